/*
 * Checks PurgeService against an H2 table event that starts with ids 1 to 5, covering one count
 * per statement, a failing statement that is retried and then recovered by the handler, and
 * rollback when the handler throws. Each test builds its own context from PurgeExample and closes
 * it afterwards.
 */
package com.vmware.nsx.sa.common.lib.service;

import static example.PurgeExample.Table.EVENT;
import static example.PurgeExample.ids;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.vmware.nsx.sa.common.core.SaCommonCoreErrorCode;
import com.vmware.nsx.sa.common.lib.exception.TableEntriesDeletionException;

import example.PurgeExample;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.retry.RetryContext;

public class PurgeServiceTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own context and,
     * through generateUniqueName, its own database seeded with ids 1 to 5.
     */
    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(PurgeExample.class);
    private final PurgeService purgeService = context.getBean(PurgeService.class);

    @After
    public void close() {
        // Closing the context releases its beans, among them the embedded database.
        context.close();
    }

    @Test
    public void purgeReturnsOneCountPerStatementInOrder() {
        // The empty string and the null entry are expected to count 0 each rather than raise an
        // error.
        int[] counts = purgeService.purge(Arrays.asList("delete from event where id <= 2", "", null,
                                                        "delete from event where id = 5"), EVENT, null);
        // id <= 2 removes ids 1 and 2, giving 2, and id = 5 removes one row, giving 1.
        assertArrayEquals(new int[] {2, 0, 0, 1}, counts);
        assertEquals(List.of(3, 4), ids(purgeService.getNamedParameterJdbcTemplate()));
    }

    @Test
    public void failingStatementIsRetriedThenHandlerGivesItsCount() {
        List<RetryContext> failures = new ArrayList<>();
        int[] counts = purgeService.purge(Arrays.asList("delete from missing", "delete from event where id = 1"), EVENT,
                                          (retryContext, tableName) -> failures.add(retryContext) ? 7 : 0);
        assertArrayEquals(new int[] {7, 1}, counts);
        assertEquals(1, failures.size());
        RetryContext failure = failures.get(0);
        // Three failed attempts are expected before the handler is called.
        assertEquals(3, failure.getRetryCount());
        // The context is expected to carry the verb and the table name taken from the enum
        // constant.
        assertEquals("delete", failure.getAttribute("sql_verb"));
        assertEquals("event", failure.getAttribute("table_name"));
        // Only id 1 is gone, so recovering the first statement did not stop the second from
        // running.
        assertEquals(List.of(2, 3, 4, 5), ids(purgeService.getNamedParameterJdbcTemplate()));
    }

    @Test
    public void unrecoverableFailureRollsBackEarlierDeletions() {
        TableEntriesDeletionException e = assertThrows(TableEntriesDeletionException.class, () -> purgeService.purge(
                Arrays.asList("delete from event where id <= 2", "delete from missing"), EVENT, (retryContext, tableName) -> {
                    // Throwing instead of returning a count makes the failure unrecoverable.
                    throw new TableEntriesDeletionException(SaCommonCoreErrorCode.TABLE_ENTRIES_DELETION_FAILED, "event");
                }));
        assertTrue(e.getMessage().contains("TABLE_ENTRIES_DELETION_FAILED"));
        // All five ids remain, so ids 1 and 2, deleted by the first statement, are expected to be
        // rolled back with the failed purge.
        assertEquals(List.of(1, 2, 3, 4, 5), ids(purgeService.getNamedParameterJdbcTemplate()));
    }
}
