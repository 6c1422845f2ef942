package com.vmware.nsx.sa.common.core;

import org.springframework.retry.support.RetryTemplate;

/**
 * Holds the retry template that calls are run through.
 */
public class SaRetryTemplate {

    private final RetryTemplate template;

    /**
     * The template is kept as given, with no null check.
     */
    public SaRetryTemplate(final RetryTemplate template) {
        this.template = template;
    }

    public RetryTemplate getTemplate() {
        return template;
    }
}
