package com.nortetix.database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.jupiter.api.Test;

class JDBCHelperTest {

    @Test
    void updatesAndQueriesThroughAConnection() throws SQLException {
        // A named in-memory H2 database lives only while a connection to it is open. Closing this
        // connection at the end drops the table.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:helper")) {
            JDBCHelper db = new JDBCHelper(connection);
            db.executeUpdate("create table item(id int primary key, name varchar(20), size bigint)");
            // Returns the number of rows changed. Parameters bind in order to the ? marks.
            assertEquals(1, db.executeUpdate("insert into item values(?, ?, ?)", 1, "pen", 10L));
            // A null parameter binds SQL NULL.
            db.executeUpdate("insert into item values(?, ?, ?)", 2, "ink", null);
            // A helper built on a Connection leaves that connection open after each call.
            assertFalse(connection.isClosed());
            assertEquals(List.of("pen", "ink"), db.executeQuery(row -> row.getString("name"), "select name from item order by id"));
            // Here the parameters come as one List instead of separate arguments.
            assertEquals(List.of("ink"), db.executeQuery(row -> row.getString(1), "select name from item where id > ?", List.of(1)));
            assertEquals(2, db.executeQuerySingleInt("select count(*) from item"));
            assertEquals(10L, db.executeQuerySingleLong("select size from item where id = ?", 1));
            // A NULL column gives null rather than 0, as does a query with no rows.
            assertNull(db.executeQuerySingleLong("select size from item where id = ?", 2));
            assertNull(db.executeQuerySingleInt("select id from item where id = 9"));
            // Only the first row is mapped.
            assertEquals("pen", db.executeQuerySingleRow(row -> row.getString(1), "select name from item order by id"));
            JDBCHelper.QueryData data = db.executeQueryRows("select id, name from item order by id");
            // H2 reports unquoted names in upper case, so both the column names and the map keys
            // are ID and NAME.
            assertArrayEquals(new String[] {"ID", "NAME"}, data.getColumnNames());
            assertEquals("ink", data.toMaps().get(1).get("NAME"));
            assertEquals("pen", data.toTableModel().getValueAt(0, 1));
            assertEquals("NAME", data.toTableModel().getColumnName(1));
            // A query that returns no rows gives no column names at all, not even the selected
            // column.
            assertEquals(0, db.executeQueryRows("select id from item where id > 9").getColumnNames().length);
            // with no log level the queries log nothing
            db.setLogLevel(null);
            assertEquals("ink", db.executeQuerySingleRow(row -> row.getString(1), "select name from item where id = 2"));
            assertEquals(2, db.executeQueryRows("select id from item").toMaps().size());
            // the connection's own failures stay SQLExceptions
            assertThrows(SQLException.class, () -> db.executeUpdate("insert nothing"));
        }
    }

    @Test
    void dataSourceConnectionsAndFailures() throws SQLException {
        // DB_CLOSE_DELAY=-1 keeps the database alive between calls, because each call takes a
        // pooled connection and hands it back.
        JdbcConnectionPool source = JdbcConnectionPool.create("jdbc:h2:mem:source;DB_CLOSE_DELAY=-1", "", "");
        JDBCHelper db = new JDBCHelper(source);
        db.executeUpdate("create table t(n int primary key)");
        // The row n = 0 makes "1 / n" below divide by zero.
        db.executeUpdate("insert into t values(?)", 0);
        assertEquals(0, db.executeQuerySingleInt("select n from t"));
        // failures while executing are wrapped with the statement and its parameters
        SQLException update = assertThrows(SQLException.class, () -> db.executeUpdate("insert into t values(?)", 0));
        assertTrue(update.getMessage().startsWith("Failed to execute SQL update insert into t values(?) with params [0]"));
        assertNotNull(update.getCause());
        SQLException query = assertThrows(SQLException.class, () -> db.executeQueryRows("select 1 / n from t"));
        assertTrue(query.getMessage().startsWith("Failed to execute SQL query select 1 / n from t with params []"));
        assertThrows(SQLException.class, () -> db.executeQuerySingleInt("select 1 / n from t"));
        // statements that do not prepare fail too, and give their connection back
        assertThrows(SQLException.class, () -> db.executeQuerySingleInt("select nothing"));
        assertThrows(SQLException.class, () -> db.executeUpdate("insert nothing"));
        // Every failure path handed its pooled connection back.
        assertEquals(0, source.getActiveConnections());
    }
}
