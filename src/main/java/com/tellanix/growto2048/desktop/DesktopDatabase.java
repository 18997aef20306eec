package com.tellanix.growto2048.desktop;

import com.tellanix.growto2048.DAL.DatabaseResolver;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The desktop database: SQLite through JDBC, in one file.
 */
public class DesktopDatabase extends DatabaseResolver {
    private final Connection connection;

    private interface SqlCall<T> {
        T call() throws SQLException;
    }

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
        boolean isNew = !new File(path).exists();
        connection = run(() -> DriverManager.getConnection("jdbc:sqlite:" + path));
        if (isNew)
            onCreate();
        else
            onUpgrade();
        execute("PRAGMA user_version = " + version);
    }

    @Override
    public void execute(String sql, Object... args) {
        run(() -> {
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
                return statement.executeUpdate(sql);
            }
        });
    }

    @Override
    public Result query(String sql) {
        return run(() -> {
            Statement statement = connection.createStatement();
            // The statement closes with its result.
            statement.closeOnCompletion();
            return new SQLiteResult(statement.executeQuery(sql));
        });
    }

    /**
     * Columns count from 1; the result starts before its first row.
     */
    private static class SQLiteResult implements Result {
        private final ResultSet resultSet;

        SQLiteResult(ResultSet resultSet) {
            this.resultSet = resultSet;
        }

        // Steps onto the first row, so that a one-value query is read right after.
        @Override
        public boolean isEmpty() {
            return !moveToNext();
        }

        @Override
        public boolean moveToNext() {
            return run(resultSet::next);
        }

        @Override
        public int getInt(int columnIndex) {
            return run(() -> resultSet.getInt(columnIndex));
        }

        @Override
        public int getColumnIndex(String sIndex) {
            return run(() -> resultSet.findColumn(sIndex));
        }

        @Override
        public float getFloat(int columnIndex) {
            return run(() -> resultSet.getFloat(columnIndex));
        }

        @Override
        public String getString(int columnIndex) {
            return run(() -> resultSet.getString(columnIndex));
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
