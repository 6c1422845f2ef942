package com.vmware.nsx.logging;

/**
 * Stand-in for the platform's log message ids, which cannot be had here.
 */
public enum LogMessageId {
    SECURITY
}
