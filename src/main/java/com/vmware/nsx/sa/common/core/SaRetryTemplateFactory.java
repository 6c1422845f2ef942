/*
 * Builds retry templates for database calls: up to three attempts with a fixed 100 ms pause
 * between them, retrying only when a Spring DataAccessException is thrown.
 */
package com.vmware.nsx.sa.common.core;

import org.springframework.dao.DataAccessException;
import org.springframework.retry.support.RetryTemplate;
import org.springframework.stereotype.Component;

/**
 * Creates the retry templates that database calls are run through.
 */
@Component
public class SaRetryTemplateFactory {

    private static final int DATABASE_MAX_ATTEMPTS = 3;
    private static final long DATABASE_BACK_OFF_MILLIS = 100;

    public SaRetryTemplate getDatabaseRetryTemplate() {
        // Each call builds a new template, and any other exception ends the call after its first
        // attempt.
        return new SaRetryTemplate(RetryTemplate.builder().maxAttempts(DATABASE_MAX_ATTEMPTS)
                .fixedBackoff(DATABASE_BACK_OFF_MILLIS).retryOn(DataAccessException.class).build());
    }
}
