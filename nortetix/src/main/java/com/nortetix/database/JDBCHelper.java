/*
 * Runs parameterized SQL through JDBC and turns the results into Java values. Each execute method
 * takes a connection from the held DataSource and builds a forward-only, read-only
 * PreparedStatement with positional arguments. It runs the statement, then closes the statement
 * and the connection in a finally block, wrapping most SQL failures in a new SQLException that
 * carries the SQL text and arguments. Rows are mapped by a caller-supplied RowHandler, or by
 * built-in handlers that read one int or long or copy whole rows into QueryData. QueryData can be
 * viewed as a Swing table model or as read-only maps keyed by column label. When built from a
 * single Connection, the helper hands out proxies whose close does nothing, so that connection
 * survives across calls.
 */
package com.nortetix.database;

import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings changed through setLogLevel or withInitialCapacity are plain instance fields, so they
 * apply to every later call made on the same helper.
 */
public class JDBCHelper {

    /**
     * Shared by all helpers, and also returned as the parent logger of NonClosingDataSource.
     */
    private static final Logger log = Logger.getLogger(JDBCHelper.class.getName());

    /**
     * The source for retrieving connections for this helper.
     */
    @NotNull
    private final DataSource dataSource;

    /**
     * Level used by executeQuery and executeQuerySingleRow for their timing messages; null turns
     * those messages off, while executeUpdate ignores this field.
     */
    private Level logLevel = Level.FINE;

    /**
     * Starting size of the list built by executeQuery; it pre-sizes the list and does not limit
     * how many rows are read.
     */
    private int initialCapacity = 100;

    /**
     * Creates a helper from a source for connections.
     */
    public JDBCHelper(@NotNull DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Creates a helper from a connection directly. Note that the user-supplied connection will
     * <em>never</em> be closed by the helper.
     *
     * @param connection a database connection object.
     */
    public JDBCHelper(@NotNull Connection connection) {
        // Wrapping the connection means the connection.close() calls in every finally block reach
        // the proxy and leave the caller's connection open.
        this(new NonClosingDataSource(connection));
    }

    public Level getLogLevel() {
        return logLevel;
    }

    /**
     * Sets the log level for executed queries.
     */
    public void setLogLevel(@Nullable Level logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Executes an update (DDL, DML) on the database. The provided SQL can be parameterized with
     * position-dependant placeholders, represented in the SQL with the <b><code>?</code></b>
     * character - parameter values can be supplied in an array as the second argument as a
     * convenience.
     */
    public int executeUpdate(
            String sql,
            Object... args) throws SQLException {
        // Taken before the try, so if getConnection fails there is nothing to close and its
        // SQLException propagates without the SQL text added.
        Connection connection = obtainConnection();
        PreparedStatement ps = null;
        try {
            // Preparation sits outside the inner catch, so a failure here propagates unwrapped; ps
            // stays null and closeQuietly skips it.
            ps = prepareStatement(connection, sql, args);
            try {
                long startTime = System.currentTimeMillis();
                int result = ps.executeUpdate();
                // Checks Level.FINE directly rather than the logLevel field, so setLogLevel has no
                // effect on update logging.
                if (log.isLoggable(Level.FINE)) {
                    long duration = System.currentTimeMillis() - startTime;
                    log.fine("Executed update in " +
                            duration +
                            " milliseconds: " +
                            sql +
                            " with params " +
                            Arrays.asList(args));
                }
                return result;
            } catch (SQLException e) {
                // initCause keeps the driver's exception and its SQL state reachable while the
                // message adds the statement and arguments.
                final SQLException
                        sqle =
                        new SQLException(
                                "Failed to execute SQL update " + sql + " with params " +
                                        Arrays.asList(args) + "\nError: " + e.toString());
                sqle.initCause(e);
                throw sqle;
            }
        } finally {
            // The statement is closed before its connection; if connection.close() throws, that
            // exception replaces any result or exception from the try block.
            closeQuietly(ps);
            connection.close();
        }
    }

    /**
     * Executes a SELECT statement on the database, returning a list of extracted row objects.
     */
    public <E> List<E> executeQuery(
            @NotNull RowHandler<E> rowHandler,
            @NotNull String sql,
            Collection<?> args) throws SQLException {
        // Converts the collection to an array and delegates, so both overloads bind parameters the
        // same way.
        return executeQuery(rowHandler, sql, args.toArray(new Object[args.size()]));
    }

    /**
     * Executes a SELECT statement on the database, returning a list of extracted row objects.
     */
    public <E> List<E> executeQuery(
            @NotNull RowHandler<E> rowHandler,
            @NotNull String sql,
            Object... args) throws SQLException {
        Connection connection = obtainConnection();
        PreparedStatement ps = null;
        try {
            ps = prepareStatement(connection, sql, args);
            List<E> result = new ArrayList<E>(initialCapacity);
            try {
                long startTime = System.currentTimeMillis();
                ResultSet resultSet = ps.executeQuery();
                try {
                    while (resultSet.next()) {
                        E handle = rowHandler.handle(resultSet);
                        // Null results from the handler are dropped, so the list can be shorter
                        // than the number of rows read.
                        if (handle != null) {
                            result.add(handle);
                        }
                    }
                } finally {
                    // Closed before the timing check, so the logged duration covers execution,
                    // reading every row and all handler work.
                    resultSet.close();
                }
                // A null logLevel short-circuits before isLoggable, which keeps a null level from
                // reaching the logger.
                if (logLevel != null && log.isLoggable(logLevel)) {
                    long duration = System.currentTimeMillis() - startTime;
                    log.log(logLevel, "Executed query in " +
                            duration +
                            " milliseconds: " +
                            sql +
                            " with params " +
                            Arrays.asList(args) +
                            " on connection " + connection);
                }
                return result;

            } catch (SQLException e) {
                // Covers failures in execution, iteration and any SQLException thrown by the
                // handler; a RuntimeException from the handler passes through unwrapped.
                final SQLException
                        sqle =
                        new SQLException(
                                "Failed to execute SQL query " + sql + " with params " +
                                        Arrays.asList(args) +
                                        " on connection " +
                                        connection +
                                        "\nError: " +
                                        e.toString());
                sqle.initCause(e);
                throw sqle;
            }
        } finally {
            closeQuietly(ps);
            connection.close();
        }
    }

    /**
     * Catches any Throwable and only logs it, so a failed close cannot hide the method's result or
     * an exception already in flight.
     */
    private static void closeQuietly(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (Throwable e) {
                log.log(Level.WARNING, "Unable to close " + ps, e);
            }
        }
    }

    /**
     * Executes a SELECT statement on the database, returning the extracted row object that results
     * from performing the query. If the query results do not result in a single row being returned
     * then a warning will be logged, but it won't necessarily be an error condition (i.e.
     * warnings may be common).
     * <p>
     * Note this method ignores subsequent rows - for example, if your query may return more than
     * one row, it would be more efficient to issue a LIMIT clause of '1'.
     */
    @Nullable
    public <E> E executeQuerySingleRow(
            RowHandler<E> rowHandler,
            String sql,
            Object... args) throws SQLException {
        Connection connection = obtainConnection();
        PreparedStatement ps = null;
        try {
            // Unlike executeQuery, preparation is inside the try that has the catch, so a
            // preparation failure here is wrapped with the SQL text too.
            ps = prepareStatement(connection, sql, args);
            long startTime = System.currentTimeMillis();
            ResultSet resultSet = ps.executeQuery();
            try {
                if (resultSet.next()) {
                    E result = rowHandler.handle(resultSet);
                    // Advances once more only to detect extra rows; the second and later rows are
                    // never passed to the handler.
                    if (resultSet.next()) {
                        log.log(Level.WARNING, "More than one row returned for " + ps);
                    }
                    if (logLevel != null && log.isLoggable(logLevel)) {
                        long duration = System.currentTimeMillis() - startTime;
                        log.log(logLevel, "Executed query in " +
                                duration +
                                " milliseconds: " +
                                sql +
                                " with params " +
                                Arrays.asList(args) +
                                " on connection " + connection);
                    }
                    return result;
                } else {
                    // Returns null for an empty result, which callers cannot tell apart from a
                    // handler that returned null for the first row.
                    log.log(Level.WARNING, "No rows returned for " + ps);
                    return null;
                }
            } finally {
                // The result set is closed before the outer finally closes the statement and then
                // the connection.
                resultSet.close();
            }
        } catch (SQLException e) {
            final SQLException
                    sqle =
                    new SQLException(
                            "Failed to execute SQL query " + sql + " with params " +
                                    Arrays.asList(args) +
                                    " on connection " +
                                    connection +
                                    "\nError: " +
                                    e.toString());
            sqle.initCause(e);
            throw sqle;
        } finally {
            closeQuietly(ps);
            connection.close();
        }
    }

    /**
     * Obtains a database connection from the data source provided at construction.
     *
     * @return a connection instance.
     * @throws SQLException as per {@link DataSource#getConnection()}.
     */
    private Connection obtainConnection() throws SQLException {
        // Each call asks the source anew, so with a pooled source every execute method uses its
        // own connection.
        return dataSource.getConnection();
    }

    /**
     * getInt returns 0 for SQL NULL, so wasNull decides: a NULL first column gives null, a stored
     * 0 gives 0. A query with no rows also gives null.
     */
    @Nullable
    public Integer executeQuerySingleInt(String sql, Object... args) throws SQLException {
        return executeQuerySingleRow(
                new RowHandler<Integer>() {
                    public Integer handle(ResultSet currentRow) throws SQLException {
                        int result = currentRow.getInt(1);
                        return currentRow.wasNull() ? null : result;
                    }
                },
                sql,
                args);
    }


    /**
     * Same pattern as executeQuerySingleInt, using getLong and wasNull to turn SQL NULL into null.
     */
    @Nullable
    public Long executeQuerySingleLong(String sql, Object... args) throws SQLException {
        return executeQuerySingleRow(
                new RowHandler<Long>() {
                    public Long handle(ResultSet currentRow) throws SQLException {
                        long result = currentRow.getLong(1);
                        return currentRow.wasNull() ? null : result;
                    }
                },
                sql,
                args);
    }

    public QueryData executeQueryRows(@NotNull String sql, Object... args) throws SQLException {
        // One-slot holder so the anonymous handler can replace the array; it starts as a
        // zero-length array, so a query with no rows yields zero column names.
        final String[][] columnHeaders = new String[1][0];
        List<List<Object>> rows = executeQuery(
                new RowHandler<List<Object>>() {
                    // -1 marks that metadata has not been read yet, so labels and the column count
                    // are fetched once, on the first row only.
                    int columnCount = -1;

                    public List<Object> handle(ResultSet currentRow) throws SQLException {
                        if (columnCount == -1) {
                            final ResultSetMetaData metaData = currentRow.getMetaData();
                            columnCount = metaData.getColumnCount();
                            columnHeaders[0] = new String[columnCount];
                            for (int i = 0; i < columnHeaders[0].length; i++) {
                                // JDBC columns are 1-based; getColumnLabel returns the AS alias
                                // when one is given, so "SELECT id AS k" yields the header "k".
                                columnHeaders[0][i] = metaData.getColumnLabel(i + 1);
                            }
                        }
                        // Sized by columnCount, so each row list holds one value per column in
                        // header order.
                        ArrayList<Object> arrayList = new ArrayList<Object>(columnCount);
                        for (int i = 0; i < columnCount; i++) {
                            arrayList.add(currentRow.getObject(i + 1));
                        }
                        return arrayList;
                    }
                },
                sql,
                args);
        // Read after executeQuery returns, when the handler has filled the holder if any row was
        // seen.
        return new QueryData(columnHeaders[0], rows);
    }

    /**
     * Public so callers can bind arguments on their own connection; the caller then owns and must
     * close the returned statement.
     */
    public static PreparedStatement prepareStatement(Connection connection, String sql, Object[] args)
            throws SQLException {
        PreparedStatement ps = connection.prepareStatement(
                sql,
                ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
        try {
            // On failure the statement is closed before rethrowing so it is not left open; a null
            // args array fails here with a NullPointerException that gets wrapped in a new
            // RuntimeException.
            _populateArgs(ps, args);
            return ps;
        } catch (SQLException e) {
            ps.close();
            throw e;
        } catch (RuntimeException e) {
            ps.close();
            throw new RuntimeException(e);
        }
    }

    private static void _populateArgs(PreparedStatement ps, Object[] args) throws SQLException {
        for (int i = 0; i < args.length; i++) {
            // Argument i binds to placeholder i + 1, and setObject lets the driver choose the SQL
            // type from the Java value.
            ps.setObject(i + 1, args[i]);
        }
    }

    /**
     * Changes this helper in place and returns it for chaining, so the new capacity affects every
     * later executeQuery on it.
     */
    public JDBCHelper withInitialCapacity(int initialCapacity) {
        this.initialCapacity = initialCapacity;
        return this;
    }

    /**
     * Adapts one fixed Connection to the DataSource interface so the helper's connection-per-call
     * code can run unchanged.
     */
    private static final class NonClosingDataSource implements DataSource {
        final Connection connection;
        private PrintWriter logWriter;

        public NonClosingDataSource(Connection connection) {
            this.connection = connection;
        }

        /**
         * Each call builds a new proxy, but all of them forward to the same underlying connection.
         */
        public Connection getConnection() throws SQLException {
            return (Connection) Proxy.newProxyInstance(
                    JDBCHelper.class.getClassLoader(),
                    new Class[]{Connection.class},
                    new InvocationHandler() {
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            // Connection declares only one method named close, so matching by name
                            // is enough to turn the helper's close into a no-op.
                            if (method.getName().equals("close")) {
                                log.log(Level.FINE, "Not closing connection");
                                return null;
                            } else {
                                try {
                                    // Reflection wraps the target's exceptions in
                                    // InvocationTargetException; rethrowing the cause lets callers
                                    // see the driver's own SQLException.
                                    return method.invoke(connection, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                            }
                        }
                    });
        }

        /**
         * Only the no-argument getConnection is supported; this variant always throws
         * AbstractMethodError.
         */
        public Connection getConnection(String username, String password) throws SQLException {
            throw new AbstractMethodError();
        }

        /**
         * Reports a fixed timeout of 0, and setLoginTimeout below discards the value it is given.
         */
        public int getLoginTimeout() throws SQLException {
            return 0;
        }

        public PrintWriter getLogWriter() throws SQLException {
            return logWriter;
        }

        public void setLoginTimeout(int seconds) throws SQLException {
        }

        public void setLogWriter(PrintWriter out) throws SQLException {
            this.logWriter = out;
        }

        public boolean isWrapperFor(Class<?> iface) throws SQLException {
            return false;
        }

        public <T> T unwrap(Class<T> iface) throws SQLException {
            throw new AbstractMethodError();
        }

        /**
         * Returns the helper's own logger rather than a separate one.
         */
        public Logger getParentLogger() {
            return log;
        }
    }

    /**
     * Called once per row with the result set already positioned on it; implementations must not
     * advance it, since executeQuery drives next() itself and drops any null returned.
     */
    public interface RowHandler<E> {
        /**
         * Converts the current result to some object: in the database query case, typically
         * something that represents the current row.
         *
         * @param currentRow an open result set in position.
         * @return some value based on the row (or some other information such as a scalar,
         *         or nullable in the case of unknown row contents).
         * @throws SQLException if there are errors reading the result set.
         */
        @Nullable
        E handle(ResultSet currentRow) throws SQLException;
    }

    /**
     * Provides basic metadata and data for a query result set.
     */
    public static final class QueryData implements Serializable {
        /**
         * Stores the given array and list as they are; each row list is indexed in the same order
         * as these names.
         */
        final String[] columnNames;
        final List<List<Object>> rows;

        public QueryData(String[] columnNames, List<List<Object>> rows) {
            this.columnNames = columnNames;
            this.rows = rows;
        }

        /**
         * Gets the complete set of column names, in the order accessible by {@link
         * #getRows()}.
         *
         * @return an array of column names.
         */
        public String[] getColumnNames() {
            return columnNames;
        }

        /**
         * Gets the rows of the query, represented as a list containing a list for each
         * row that contained the values of each column - by implication, each nested list
         * will have the same number of elements.
         *
         * @return a list of row-specific lists containing column values.
         */
        public List<List<Object>> getRows() {
            return rows;
        }

        /**
         * The model reads rows and columnNames on every call, so it reflects the QueryData's
         * current lists rather than a copy.
         */
        public TableModel toTableModel() {
            return new AbstractTableModel() {
                public int getRowCount() {
                    return rows.size();
                }

                public int getColumnCount() {
                    return columnNames.length;
                }

                public Object getValueAt(int rowIndex, int columnIndex) {
                    return rows.get(rowIndex).get(columnIndex);
                }

                @Override
                public String getColumnName(int column) {
                    return columnNames[column];
                }
            };
        }

        /**
         * Builds the label-to-index map once and shares it across all RowMaps. With duplicate
         * labels the later index wins, so headers "id","id" give {id=1}, and the first column
         * cannot be reached by name.
         */
        public List<Map<String, Object>> toMaps() {
            LinkedHashMap<String, Integer> indexByName = new LinkedHashMap<String, Integer>();
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                indexByName.put(columnName, i);
            }
            ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>(rows.size());
            for (List<Object> eachRow : rows) {
                result.add(new RowMap(indexByName, eachRow));
            }
            return result;
        }

        /**
         * Read-only map view over one row; the four mutators always throw
         * UnsupportedOperationException.
         */
        final private static class RowMap implements Map<String, Object> {
            private LinkedHashMap<String, Integer> indexByName;
            private List<Object> values;

            public RowMap(LinkedHashMap<String, Integer> indexByName, List<Object> values) {
                this.indexByName = indexByName;
                this.values = values;
            }

            public void clear() {
                throw new UnsupportedOperationException();
            }

            public Object put(String key, Object value) {
                throw new UnsupportedOperationException();
            }

            public Object remove(Object key) {
                throw new UnsupportedOperationException();
            }

            public void putAll(Map<? extends String, ? extends Object> m) {
                throw new UnsupportedOperationException();
            }

            /**
             * Counts row values, not keys, so with duplicate labels size() can exceed
             * keySet().size().
             */
            public int size() {
                return values.size();
            }

            /**
             * Returns the backing row list itself, in column order.
             */
            public Collection<Object> values() {
                return values;
            }

            public Set<String> keySet() {
                return indexByName.keySet();
            }

            public boolean isEmpty() {
                return size() == 0;
            }

            public boolean containsKey(Object key) {
                return indexByName.containsKey(key);
            }

            public boolean containsValue(Object value) {
                return values.contains(value);
            }

            public Object get(Object key) {
                Integer index = indexByName.get(key);
                // Returns null both for an unknown label and for a SQL NULL value; containsKey
                // tells the two apart.
                return index == null ? null : values.get(index);
            }

            /**
             * Builds a new set of immutable entries on each call, in label order; later changes to
             * the row list do not affect entries already returned.
             */
            public Set<Map.Entry<String, Object>> entrySet() {
                final LinkedHashSet<Map.Entry<String, Object>>
                        result =
                        new LinkedHashSet<Map.Entry<String, Object>>(size());
                for (Map.Entry<String, Integer> eachIndexEntry : indexByName.entrySet()) {
                    result.add(
                            new AbstractMap.SimpleImmutableEntry<String, Object>(
                                    eachIndexEntry.getKey(),
                                    values.get(eachIndexEntry.getValue())));
                }
                return result;
            }
        }
    }
}
