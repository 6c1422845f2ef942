/*
 * Supplies the table name that purge code logs and records on retries.
 */
package com.vmware.nsx.sa.common.lib.constants;

public interface PurgeTableName {

    String getTableName();

}
