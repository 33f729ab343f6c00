/*
 * Stores orders in a SQLite table through one JDBC connection with auto-commit off, so add, update
 * and delete build up inside an open transaction. Each write calls updatePending, which counts the
 * change and records when it happened. The transaction is committed when that count reaches 5000,
 * when commit() is called after 5000 ms without writes, or on close(). Reads reuse prepared
 * statements and turn rows back into Order objects through ordersOf and orderOf. Every public
 * method except close is synchronized on the instance.
 */
package io.mitenix.monet.box.orders;

import io.mitenix.alexandria.logger.Logger;
import io.mitenix.monet.engine.Order;

import java.io.Closeable;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrdersDatabase implements Closeable {

    /**
     * The numeric placeholders receive boxed Longs that may be null; String.format writes a null
     * as the text null, so a missing date is stored as SQL NULL.
     */
    public static final String INSERT = "INSERT INTO orders (id, code, input, properties, createDate, scheduleDate, dueDate) Values ('%s','%s','%s','%s',%d,%d,%d);";
    public static final String UPDATE = "UPDATE orders SET input='%s', properties='%s', scheduleDate=%d, dueDate=%d WHERE id='%s';";
    public static final String DELETE = "DELETE FROM orders WHERE id='%s';";

    final File file;
    private Connection connection;
    private Statement modifyStatement;
    private PreparedStatement queryStatement;
    private Statement queryStatementForCount;
    private PreparedStatement requestQueryStatement;
    /**
     * Writes since the last successful commit; only doCommit resets it.
     */
    private int pendingTransactions = 0;
    /**
     * Epoch millis of the latest write, which commit() compares against timeThreshold.
     */
    private long lastActivity = Instant.now().toEpochMilli();

    /**
     * Milliseconds of no writes before commit() flushes, and the write count that forces an
     * immediate flush.
     */
    private static final int timeThreshold = 5000;
    private static final int amountThreshold = 5000;

    public OrdersDatabase(File file) {
        this.file = file;
        try {
            this.connection = DriverManager.getConnection("jdbc:sqlite:" + file);
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE TABLE IF NOT EXISTS orders (id text NOT NULL PRIMARY KEY, code text, input text, properties text, createDate bigint, scheduleDate bigint, dueDate bigint);");
                statement.execute("CREATE INDEX IF NOT EXISTS idx_orders ON orders (id);");
            }
            modifyStatement = connection.createStatement();
            requestQueryStatement = connection.prepareStatement("SELECT * FROM orders WHERE id=?");
            queryStatement = connection.prepareStatement("SELECT * FROM orders");
            queryStatementForCount = connection.createStatement();
            // Auto-commit is turned off only after the schema statements have run, so table and
            // index creation are committed at once and every later write waits for doCommit.
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    // Commits pending changes only after timeThreshold ms without activity
    public synchronized void commit() {
        // Example: with writes pending and the last one at time t, a call at t+3000 returns
        // without committing, while a call at t+6000 commits.
        if (pendingTransactions == 0) return;
        if (Instant.now().toEpochMilli() - lastActivity < timeThreshold) return;
        doCommit();
    }

    public synchronized void add(Order order) {
        try {
            // Missing dates stay null rather than 0 so they reach the INSERT as NULL; missing
            // input or properties are replaced by the text {}.
            Long createDate = order.createDate() != null ? order.createDate().toEpochMilli() : null;
            Long scheduleDate = order.scheduleDate() != null ? order.scheduleDate().toEpochMilli() : null;
            Long dueDate = order.dueDate() != null ? order.dueDate().toEpochMilli() : null;
            String input = order.input() != null ? order.input() : "{}";
            String properties = order.properties() != null ? order.properties() : "{}";
            // Every text value passes through clean before formatting, and a null id or code
            // becomes an empty string.
            modifyStatement.execute(String.format(INSERT, clean(order.id()), clean(order.code()), clean(input), clean(properties), createDate, scheduleDate, dueDate));
            updatePending();
        } catch (SQLException e) {
            // Failures are logged and swallowed, and updatePending is skipped, so a failed write
            // is not counted.
            Logger.error(e);
        }
    }

    public synchronized void update(Order order) {
        try {
            Long scheduleDate = order.scheduleDate() != null ? order.scheduleDate().toEpochMilli() : null;
            Long dueDate = order.dueDate() != null ? order.dueDate().toEpochMilli() : null;
            String input = order.input() != null ? order.input() : "{}";
            String properties = order.properties() != null ? order.properties() : "{}";
            // code and createDate are never rewritten. An unknown id matches no rows, yet the
            // statement succeeds and still counts as pending.
            modifyStatement.execute(String.format(UPDATE, clean(input), clean(properties), scheduleDate, dueDate, clean(order.id())));
            updatePending();
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    public synchronized void delete(String id) {
        try {
            modifyStatement.execute(String.format(DELETE, clean(id)));
            updatePending();
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    public synchronized List<Order> getAll() {
        try (ResultSet rs = queryStatement.executeQuery()) {
            return ordersOf(rs);
        } catch (SQLException e) {
            Logger.error(e);
            return Collections.emptyList();
        }
    }

    public synchronized Order get(String id) {
        try {
            requestQueryStatement.setString(1, id);
            requestQueryStatement.execute();
            try (ResultSet rs = requestQueryStatement.getResultSet()) {
                List<Order> orderList = ordersOf(rs);
                // id is the primary key, so at most one row matches; null means either not found
                // or a failed query.
                return orderList.isEmpty() ? null : orderList.get(0);
            }
        } catch (SQLException e) {
            Logger.error(e);
            return null;
        }
    }

    public synchronized int count() {
        final String query = "SELECT count(*) AS total FROM orders";
        try (ResultSet resultSet = queryStatementForCount.executeQuery(query)) {
            return resultSet.getInt("total");
        } catch (SQLException e) {
            Logger.error("Query: " + query, e);
            return 0;
        }
    }

    private List<Order> ordersOf(ResultSet rs) throws SQLException {
        final List<Order> result = new ArrayList<>();
        while (rs.next()) result.add(orderOf(rs));
        return result;
    }

    /**
     * Columns are read by position, in the order the CREATE TABLE defines them. getLong returns 0
     * for NULL, so both NULL and a stored 0 come back as a null Instant.
     */
    private Order orderOf(ResultSet rs) throws SQLException {
        Order result = new Order(rs.getString(1), rs.getString(2));
        result.input(rs.getString(3));
        result.properties(rs.getString(4));
        result.createDate(rs.getLong(5) != 0 ? Instant.ofEpochMilli(rs.getLong(5)) : null);
        result.scheduleDate(rs.getLong(6) != 0 ? Instant.ofEpochMilli(rs.getLong(6)) : null);
        result.dueDate(rs.getLong(7) != 0 ? Instant.ofEpochMilli(rs.getLong(7)) : null);
        return result;
    }

    @Override
    public void close() {
        try {
            if (connection.isClosed()) return;
            // Buffered writes are committed before the statements and connection are released; a
            // second call returns early because the connection is already closed.
            doCommit();
            modifyStatement.close();
            requestQueryStatement.close();
            queryStatement.close();
            queryStatementForCount.close();
            connection.close();
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    private void updatePending() {
        pendingTransactions++;
        lastActivity = Instant.now().toEpochMilli();
        // Caps the size of the open transaction: the 5000th write commits immediately, however
        // recent the last activity was.
        if (pendingTransactions >= amountThreshold)
            doCommit();
    }

    private synchronized void doCommit() {
        try {
            connection.commit();
            // The count is reset only after a successful commit, so a failed commit leaves it in
            // place and a later call tries again.
            pendingTransactions = 0;
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    // Escapes single quotes for use inside SQL string literals
    private String clean(String value) {
        return value != null ? value.replace("'", "''") : "";
    }
}
