package com.tellanix.growto2048.DAL;

public abstract class DatabaseResolver
{
    /**
     * Cursor-like view of a query result: rows are reached by calling moveToNext, and columns by
     * index or by name.
     */
    public interface Result
    {
        boolean isEmpty();
        boolean moveToNext();

        int getInt(int columnIndex);
        int getColumnIndex(String sIndex);

        float getFloat(int columnIndex);

        String getString(int columnIndex);
        String getString(String sIndex);

        int getInt(String sIndex);
    }

    protected static DatabaseResolver instance = null;

    protected static String database_name = "growto2048";
    protected static int version = 2;

    public abstract void execute(String sql, Object... args);
    public abstract void execute(String sql);

    public abstract int executeUpdate(String sql);

    public abstract Result query(String sql);

    public void onCreate() {
        execute("CREATE  TABLE \"panel\" (\n" +
                "\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , \n" +
                "\"best\" INTEGER NOT NULL  DEFAULT 0, \n" +
                "\"threestar\" INTEGER DEFAULT 1, \n" +
                "\"twostar\" INTEGER DEFAULT 2, \n" +
                "\"tile\" TEXT, \"star\" INTEGER DEFAULT 0, \n" +
                "\"icon\" TEXT,\"size\" INTEGER NOT NULL DEFAULT 4)");

        // The bound is inclusive, so with version 2 this runs scripts 0, 1 and 2 right after the
        // table is created.
        for (int i = 0; i <= version; i++) {
            String[] sqls = UpdateTable.getUdpate(i);

            for (int z = 0; z < sqls.length; z++)
                execute(sqls[z]);
        }
    }

    public void onUpgrade() {
        int current = 0;

        Result q = query("PRAGMA user_version");
        if (!q.isEmpty()) current = q.getInt(1);

        this.onUpgrade(current);
    }

    public void onUpgrade(int current) {
        if (current != version) {

            // Runs only the missing steps: a stored 0 with version 2 runs scripts 1 and 2. When
            // current is above version, the loop body never runs.
            for (int i = current + 1; i <= version; i++) {
                String[] sqls = UpdateTable.getUdpate(i);

                for (int z = 0; z < sqls.length; z++)
                    execute(sqls[z]);
            }

            System.out.println("DB Upgrade maded because I changed DataBase.version on code");
        }
    }

}
