package com.vmware.nsx.logging;

import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's logger, which cannot be had here: hands each message on to SLF4J.
 */
public final class Logger {

    private final org.slf4j.Logger delegate;

    private Logger(final org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public static Logger getLogger(final LogMessageId logMessageId) {
        return new Logger(LoggerFactory.getLogger(logMessageId.name()));
    }

    public void info(final String format, final Object... args) {
        delegate.info(format, args);
    }
}
