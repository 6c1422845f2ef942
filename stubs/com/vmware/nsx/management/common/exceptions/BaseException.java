package com.vmware.nsx.management.common.exceptions;

import java.util.Arrays;

/**
 * Stand-in for the platform's base exception, which cannot be had here.
 */
public class BaseException extends RuntimeException {

    public BaseException(final Enum<?> errorId, final Object... params) {
        super(errorId + ": " + Arrays.toString(params));
    }
}
