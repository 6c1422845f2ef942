package com.vmware.nsx.sa.common.core;

/**
 * Error codes reported by the library's exceptions.
 */
public enum SaCommonCoreErrorCode {
    /**
     * PurgeServiceTest expects this name inside the deletion exception's message, so keep the two
     * in step.
     */
    TABLE_ENTRIES_DELETION_FAILED
}
