package app.db.migration;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.database.migration.VendorListener;

/**
 * Utils methods for database handling
 */
public class DbUtils implements VendorListener {
    private static final String TAG = "DbUtils";

    public final SQLiteDatabase database;

    /**
     * @param db the opened SQLiteDatabase
     */
    public DbUtils(SQLiteDatabase db) {
        this.database = db;
    }

    @Override
    public boolean write(String query) {
        try {
            exec(query);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    public CursorWrapper query(String query, String... params) {
        Log.i(TAG, query);
        return new CursorWrapper(database.rawQuery(query, params));
    }

    /**
     * Executes the query string
     *
     * @param query sql string
     */
    public void exec(String query) {
        Log.i(TAG, query);
        this.database.execSQL(query);
    }

    public void execWithArgs(String query, Object... args) {
        Log.i(TAG, query);
        this.database.execSQL(query, args);
    }

    /**
     * Executes the query string, ignoring errors.
     *
     * @param query statement
     */
    public void execQuietly(String query) {
        try {
            exec(query);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Checks if the specified column exists in its table
     *
     * @param table  table name
     * @param column column
     * @return true if the column exists, false if not.
     */
    public boolean hasColumn(String table, String column) {
        Cursor c = this.database.rawQuery("PRAGMA table_info(" + table + ")", new String[]{});
        boolean b = false;
        if (c.moveToFirst()) {
            // table_info lists one row per column, with its name in the "name" column
            int col = c.getColumnIndex("name");
            do {
                if (column.equals(c.getString(col))) {
                    b = true;
                    break;
                }
            } while (c.moveToNext());
        }
        c.close();
        return b;
    }

    public class CursorWrapper implements VendorListener.CursorWrapper {

        public Cursor cursor;

        public CursorWrapper(Cursor cursor) {
            this.cursor = cursor;
        }

        public boolean moveToFirstRow() {
            return cursor.moveToFirst();
        }

        public boolean moveToNextRow() {
            return cursor.moveToNext();
        }

        public byte[] getBytes(int columnIndex) {
            return cursor.getBlob(columnIndex);
        }

        public String getString(int columnIndex) {
            return cursor.getString(columnIndex);
        }

        public int getInt(int columnIndex) {
            return cursor.getInt(columnIndex);
        }

        public int getCount() {
            return cursor.getCount();
        }

        public int getColumnIndex(String columnName) {
            return cursor.getColumnIndex(columnName);
        }

        public void close() {
            cursor.close();
        }
    }
}
