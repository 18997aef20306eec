package com.tellanix.growto2048.desktop;

import com.tellanix.growto2048.DAL.DatabaseResolver;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The desktop database: SQLite through JDBC, in one file.
 */
public class DesktopDatabase extends DatabaseResolver {
    /**
     * A single connection serves every execute and query for the object's whole lifetime.
     */
    private final Connection connection;

    /**
     * Lets lambdas that throw SQLException be passed to run.
     */
    private interface SqlCall<T> {
        T call() throws SQLException;
    }

    /**
     * Any SQLException becomes a RuntimeException carrying it as its cause, so a failed statement
     * stops the caller without checked exceptions spreading through the resolver's methods.
     */
    private static <T> T run(SqlCall<T> call) {
        try {
            return call.call();
        } catch (SQLException err) {
            throw new RuntimeException(err);
        }
    }

    // The file named from database_name, in the working directory.
    public DesktopDatabase() {
        this(database_name + ".db");
    }

    /**
     * A new file gets the table and every level script, an older one the scripts above its stored
     * version; then the version is stored.
     */
    public DesktopDatabase(String path) {
        // Checked before connecting, because opening a jdbc:sqlite URL creates a missing file,
        // after which the file would always look as if it already existed.
        boolean isNew = !new File(path).exists();
        connection = run(() -> DriverManager.getConnection("jdbc:sqlite:" + path));
        if (isNew)
            onCreate();
        else
            onUpgrade();
        // Written only after create or upgrade returns, so if a script throws, the stored version
        // stays as it was.
        execute("PRAGMA user_version = " + version);
    }

    @Override
    public void execute(String sql, Object... args) {
        run(() -> {
            // Arguments are bound to placeholders in order, counting from 1. The statement closes
            // even when execution throws.
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (int i = 0; i < args.length; i++)
                    statement.setObject(i + 1, args[i]);
                return statement.execute();
            }
        });
    }

    @Override
    public void execute(String sql) {
        execute(sql, new Object[0]);
    }

    @Override
    public int executeUpdate(String sql) {
        return run(() -> {
            try (Statement statement = connection.createStatement()) {
                // Returns the number of rows changed, as JDBC reports it.
                return statement.executeUpdate(sql);
            }
        });
    }

    @Override
    public Result query(String sql) {
        return run(() -> {
            // Both resources close when this block ends, which is why SQLiteResult must copy every
            // row in its constructor.
            try (Statement statement = connection.createStatement();
                 ResultSet resultSet = statement.executeQuery(sql)) {
                return new SQLiteResult(resultSet);
            }
        });
    }

    /**
     * Holds its rows, read at once, so that no statement stays open and keeps the file locked.
     * Columns count from 1; the result starts before its first row.
     */
    private static class SQLiteResult implements Result {
        /**
         * Column labels in query order, so position i in this list is column i+1.
         */
        private final List<String> columns = new ArrayList<>();
        private final List<Object[]> rows = new ArrayList<>();
        /**
         * -1 means before the first row. A getter called before any moveToNext indexes row -1 and
         * throws.
         */
        private int row = -1;

        SQLiteResult(ResultSet resultSet) throws SQLException {
            ResultSetMetaData meta = resultSet.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++)
                columns.add(meta.getColumnLabel(i));
            while (resultSet.next()) {
                Object[] values = new Object[columns.size()];
                for (int i = 0; i < values.length; i++)
                    values[i] = resultSet.getObject(i + 1);
                rows.add(values);
            }
        }

        private Object value(int columnIndex) {
            // Shifts the 1-based column index onto the 0-based array.
            return rows.get(row)[columnIndex - 1];
        }

        // Steps onto the first row, so that a one-value query is read right after.
        @Override
        public boolean isEmpty() {
            // Because this advances the cursor, calling it a second time moves on to the second
            // row.
            return !moveToNext();
        }

        @Override
        public boolean moveToNext() {
            // Past the end, row keeps rising, so every later call also returns false.
            return ++row < rows.size();
        }

        @Override
        public int getInt(int columnIndex) {
            Object value = value(columnIndex);
            // SQL NULL reads as 0. A value that is not a Number throws ClassCastException.
            return value == null ? 0 : ((Number) value).intValue();
        }

        @Override
        public int getColumnIndex(String sIndex) {
            // An unknown name gives indexOf -1, so this returns 0, and reading column 0 throws.
            return columns.indexOf(sIndex) + 1;
        }

        @Override
        public float getFloat(int columnIndex) {
            Object value = value(columnIndex);
            return value == null ? 0 : ((Number) value).floatValue();
        }

        @Override
        public String getString(int columnIndex) {
            Object value = value(columnIndex);
            // NULL stays null rather than becoming text.
            return value == null ? null : value.toString();
        }

        @Override
        public String getString(String sIndex) {
            return getString(getColumnIndex(sIndex));
        }

        @Override
        public int getInt(String sIndex) {
            return getInt(getColumnIndex(sIndex));
        }
    }
}
