package com.vmware.nsx.sa.common.lib.handler;

import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;

import org.springframework.retry.RetryContext;

/**
 * To post process errors occurred during purge.
 */
public interface PurgeFailureHandler {

    /**
     * Implementers might re-throw the error if required (unrecoverable).
     * 
     * @param   retryContext    {@link RetryContext} while error occurred.
     * @param   tableName       {@link PurgeTableName}
     * 
     * @return  number of deleted records.
     */
    int onError(final RetryContext retryContext,
                final PurgeTableName tableName);

}
