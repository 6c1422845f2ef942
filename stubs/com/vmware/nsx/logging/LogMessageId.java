package com.vmware.nsx.logging;

/**
 * Stand-in for the platform's log message ids, which cannot be had here: only the id that this library uses.
 */
public enum LogMessageId {
    SECURITY
}
