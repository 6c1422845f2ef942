/*
 * Pairs a purge table with delete statements generated from a maximum deletable id.
 */
package com.vmware.nsx.sa.common.lib.dao;

import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;

import java.util.List;

public interface PurgeSql {

    PurgeTableName getTableName();

    List<String> getDeleteSqls (long maxDeletableId);
}
