/*
 * Signals a failed deletion of table entries, passing an error code and message parameters to the
 * base exception.
 */
package com.vmware.nsx.sa.common.lib.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.sa.common.core.SaCommonCoreErrorCode;

public class TableEntriesDeletionException extends BaseException {

    private static final long serialVersionUID = 1L;

    public TableEntriesDeletionException(SaCommonCoreErrorCode errorId, Object ... params) {
        super(errorId, params);
    }

}
