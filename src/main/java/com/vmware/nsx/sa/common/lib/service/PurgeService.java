/*
 * Runs a list of delete statements in one transaction, each through a database retry template, and
 * returns the affected-row count for each statement. For each non-empty statement, delete tags the
 * retry context with the verb and table name and then runs the SQL. Once retries are exhausted,
 * the caller's failure handler supplies the count or throws. Null or empty statements are skipped
 * and leave a zero in the result.
 */
package com.vmware.nsx.sa.common.lib.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;
import com.vmware.nsx.sa.common.lib.handler.PurgeFailureHandler;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Generic purge service which runs delete statements against a table with retries and logs.
 */
@Component
public class PurgeService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private SaRetryTemplate saRetryTemplate;
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    public PurgeService(SaRetryTemplateFactory saRetryTemplateFactory,
                        NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        // The retry policy is the factory's database template, fixed here unless replaced through
        // the setter.
        this.saRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Transactional
    public int[] purge(final List<String> deleteStatements,
                       final PurgeTableName tableName,
                       final PurgeFailureHandler purgeFailureHandler) {
        // Result slots line up with statement indexes, so statements [s1, "", s3] give [n1, 0,
        // n3].
        int [] resp = new int[deleteStatements.size()];
        logger.info("Trying to delete records from table : {} by using statements: {}", tableName.getTableName(),
                                                                                        deleteStatements);
        for (int i=0; i<deleteStatements.size(); i++) {
            String stmt = deleteStatements.get(i);
            if (StringUtils.isNotEmpty(stmt)) {
                // The recovery callback runs only after retries are exhausted; its return value
                // becomes this slot's count, and anything it throws propagates out of purge.
                resp[i] = saRetryTemplate.getTemplate().execute(retryContext -> delete(stmt, tableName, retryContext),
                                                                retryContext -> purgeFailureHandler.onError(retryContext,
                                                                                                            tableName));
                logger.info("Deleted {} records from table {}", resp[i], tableName.getTableName());
            }
        }
        return resp;
    }

    private int delete (final String statement, final PurgeTableName tableName, final RetryContext retryContext) {
        // Set on every attempt so the failure handler can read which operation and table failed.
        retryContext.setAttribute("sql_verb", "delete");
        retryContext.setAttribute("table_name", tableName.getTableName());
        // Runs the raw SQL through the plain JdbcTemplate without named parameters; the update
        // count is the number of rows deleted.
        return this.namedParameterJdbcTemplate.getJdbcTemplate().update(statement);
    }

    public SaRetryTemplate getSaRetryTemplate() {
        return saRetryTemplate;
    }

    public NamedParameterJdbcTemplate getNamedParameterJdbcTemplate() {
        return namedParameterJdbcTemplate;
    }

    public void setSaRetryTemplate(final SaRetryTemplate saRetryTemplate) {
        this.saRetryTemplate = saRetryTemplate;
    }

    public void setNamedParameterJdbcTemplate(final NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }
}
