/*
 * Configures Spring to find PurgeService and the retry template factory by package scan. It also
 * supplies an H2 database whose table event holds ids 1 to 5, a NamedParameterJdbcTemplate over
 * it, and a transaction manager so a purge's deletions can be rolled back. main runs each
 * command-line argument as one statement, with a handler that throws when a statement still fails
 * after its retries. It then prints the counts or the error message, followed by the ids left.
 */
package example;

import com.vmware.nsx.sa.common.core.SaCommonCoreErrorCode;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;
import com.vmware.nsx.sa.common.lib.exception.TableEntriesDeletionException;
import com.vmware.nsx.sa.common.lib.service.PurgeService;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * A caller: purges the statements given from an H2 table event holding ids 1 to 5.
 */
@Configuration
@EnableTransactionManagement
@ComponentScan(basePackageClasses = {PurgeService.class, SaRetryTemplateFactory.class})
public class PurgeExample {

    // Gives the name passed to purge; the tests expect it in the retry context's table_name
    // attribute.
    public enum Table implements PurgeTableName {
        EVENT;

        @Override
        public String getTableName() {
            return "event";
        }
    }

    @Bean
    public DataSource dataSource() {
        // A unique name keeps each context's in-memory database apart, so deletions in one context
        // are not seen by another.
        return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).generateUniqueName(true).build();
    }

    @Bean
    public NamedParameterJdbcTemplate namedParameterJdbcTemplate(final DataSource dataSource) {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        // The table is created and filled while this bean is built, so every context has rows 1 to
        // 5 before any purge runs.
        jdbcTemplate.execute("create table event (id int primary key)");
        for (int id = 1; id <= 5; id++) {
            jdbcTemplate.update("insert into event (id) values (?)", id);
        }
        return new NamedParameterJdbcTemplate(jdbcTemplate);
    }

    @Bean
    public DataSourceTransactionManager transactionManager(final DataSource dataSource) {
        // Uses the same data source as the template, so the transactions enabled by
        // @EnableTransactionManagement cover the purge's deletions.
        return new DataSourceTransactionManager(dataSource);
    }

    public static List<Integer> ids(final NamedParameterJdbcTemplate template) {
        // Ids come back in ascending order, so callers can compare them with a fixed list.
        return template.getJdbcTemplate().queryForList("select id from event order by id", Integer.class);
    }

    public static void main(final String[] args) {
        // Closing the context after printing also releases the database.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(PurgeExample.class)) {
            try {
                int[] counts = context.getBean(PurgeService.class).purge(Arrays.asList(args), Table.EVENT, (retry, table) -> {
                    // A statement that keeps failing aborts the purge and is reported by the catch
                    // below.
                    throw new TableEntriesDeletionException(SaCommonCoreErrorCode.TABLE_ENTRIES_DELETION_FAILED,
                                                            table.getTableName());
                });
                System.out.println("counts: " + Arrays.toString(counts));
            } catch (TableEntriesDeletionException e) {
                System.out.println(e.getMessage());
            }
            // Printed in both outcomes, showing either the rows left after the deletions or the
            // full set kept by a rolled-back purge.
            System.out.println("ids left: " + ids(context.getBean(NamedParameterJdbcTemplate.class)));
        }
    }
}
