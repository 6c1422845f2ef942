package com.vmware.nsx.management.common.exceptions;

import java.util.Arrays;

/**
 * Stand-in for the platform's base exception, which cannot be had here: unchecked, with a message that holds
 * the error id and its params.
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseException(final Enum<?> errorId, final Object... params) {
        super(errorId + ": " + Arrays.toString(params));
    }
}
