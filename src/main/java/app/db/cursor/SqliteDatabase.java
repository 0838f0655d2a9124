/*
 * Runs SQL against a SQLite database obtained from an SQLiteOpenHelper, with statements and
 * queries serialized by synchronizing on this instance. Writes (insert, update, delete and
 * execute) compile the statement, bind arguments and run executeInsert through executeWithRetry,
 * which makes up to three attempts. Queries pass stringified arguments to rawQuery and feed each
 * row to a RowMapper2. runInTransaction wraps a task in one database transaction and lets nested
 * calls join it through the inTransaction and transactionFailed fields. Most failures are not
 * thrown: handleError logs them as a DataAccessException and reports them through BookInfosUtil,
 * and the method returns false, -1, 0, null or a partial list.
 */
package app.db.cursor;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.StatFs;

import app.bookinfos.util.BookInfosUtil;
import app.query.CloudPrefsUpdater;
import app.query.Database;
import app.query.RowCollector;
import app.query.RowMapper2;
import logging.core.AppLogger;
import app.reader.services.ReaderServices;

import com.hw.cookie.jdbc.DataAccessException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SqliteDatabase implements Database, ReaderServices.ServiceToken, app.core.library.android.tasks.BackgroundTaskExecutor {

    public final SQLiteOpenHelper openHelper;
    /**
     * Set when a task nested inside an open transaction throws; the outermost runInTransaction
     * then skips setTransactionSuccessful, so the whole transaction rolls back.
     */
    public boolean transactionFailed;
    /**
     * True while the outermost runInTransaction has a transaction open. Because runInTransaction
     * is synchronized, a call that sees it set comes from the same thread inside the running task
     * and joins that transaction.
     */
    public boolean inTransaction;

    public SqliteDatabase(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    @Override
    public synchronized boolean write(String sql) {
        // Runs the statement once with execSQL, with no arguments and no retry; it returns false
        // after reporting an SQLException.
        boolean status = true;
        try {
            getWritableDb().execSQL(sql);
        } catch (SQLException e) {
            AppLogger.Log2.d(e);
            handleError(e, sql);
            status = false;
        }
        return status;
    }

    public final void bindArgs(SQLiteStatement stmt, String sql, Object[] args) {
        // Old bindings are cleared first, and SQLite parameters are numbered from 1, so args[0]
        // binds to the first placeholder.
        stmt.clearBindings();
        if (args != null && args.length > 0) {
            int i = 1;
            for (Object p : args) {
                if (p == null) {
                    stmt.bindNull(i);
                } else if (p instanceof byte[]) {
                    stmt.bindBlob(i, (byte[]) p);
                } else if (p instanceof Date) {
                    stmt.bindLong(i, ((Date) p).getTime());
                } else if (p instanceof Double) {
                    stmt.bindDouble(i, (Double) p);
                } else if (p instanceof Number) {
                    stmt.bindLong(i, ((Number) p).longValue());
                } else if (p instanceof String) {
                    stmt.bindString(i, (String) p);
                } else if (p instanceof Boolean) {
                    stmt.bindLong(i, (Boolean) p ? 1 : 0);
                } else if (p instanceof Enum) {
                    stmt.bindString(i, ((Enum) p).name());
                } else {
                    // Unrecognized types are still bound, as their toString text, after a warning
                    // that names the SQL.
                    AppLogger.Log2.w("*** WARNING !!!: PARAM(" + p + ") OF TYPE: " + String.valueOf(p.getClass())
                            + ", sql: " + sql);
                    stmt.bindString(i, p.toString());
                }
                i++;
            }
        }
    }

    public final String[] argsToStrings(Object[] selectionArgs) {
        // rawQuery only takes strings, so each argument goes through argToString; unlike bindArgs,
        // a Double or other Number becomes its full toString text, so 2.5 stays "2.5".
        String[] s = new String[selectionArgs.length];
        int j = 0;
        for (Object a : selectionArgs) {
            s[j++] = argToString(a);
        }
        return s;
    }

    public synchronized int update(String table, String sql, Object... params) {
        return executeWithRetry(sql, new UnsupportedCollector(), params);
    }

    /**
     * Ends the transaction only when one is open and this thread holds the database lock; whether
     * it commits depends on whether setTransactionSuccessful was called. Errors are logged, not
     * thrown, so the finally block in runInTransaction still clears inTransaction.
     */
    public final synchronized void endTransactionSafely(SQLiteDatabase db) {
        try {
            if (db.inTransaction() && db.isDbLockedByCurrentThread()) {
                db.endTransaction();
            }
        } catch (SQLiteException ex) {
            AppLogger.Log2.e(ex, "Failed to close transaction: " + ex.getMessage());
        }
    }

    public synchronized void runInTransaction(CloudPrefsUpdater task) {
        if (this.inTransaction) {
            // Re-entrant call: run the task inside the transaction that is already open.
            try {
                task.execute();
            } catch (Exception ex) {
                AppLogger.Log2.d(ex);
                this.transactionFailed = true;
            }
            return;
        }

        SQLiteDatabase db;

        try {
            // If the writable database cannot be opened or is read only, the task is never run.
            db = getWritableDb();
        } catch (SQLException ex) {
            handleError(ex, "getWritableDatabase");
            return;
        }

        if (db.isReadOnly()) {
            Exception ex = new Exception("Database is read only!");
            handleError(ex, null);
            AppLogger.Log2.e(ex, "Database is read only!");
            BookInfosUtil.reportError(ex);
            return;
        }

        this.inTransaction = true;

        try {
            db.beginTransaction();
            // Reset after beginTransaction so that a failure recorded during an earlier
            // transaction cannot block this commit.
            this.transactionFailed = false;
            task.execute();
            if (!transactionFailed) {
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            AppLogger.Log2.w("exception: " + ex.getMessage(), ex);
            handleError(ex, null);
            // Error saving data to the database.
        } finally {
            endTransactionSafely(db);
            this.inTransaction = false;
        }
    }

    public synchronized <T> T runWithResult(final ReaderServices.ServiceTask<T> task) {
        // Cleared first so that, when the task is skipped because the database cannot be opened or
        // is read only, the caller gets null and not a value from an earlier run.
        task.result = null;
        runInTransaction(task);
        return task.result;
    }

    /**
     * One attempt at running a compiled statement with executeInsert. It returns 1 when SQLite
     * gives a row id other than -1 and a collector was passed, 0 when the id is -1 or the
     * collector is null, and -1 on any exception, which is what executeWithRetry retries on. Only
     * the final attempt, where attemptNo equals numAttempts, reports the error.
     */
    public final synchronized int tryExecuteInsert(int attemptNo, int numAttempts, String sql, RowCollector collector, Object... params) {
        SQLiteStatement stmt = null;
        try {
            SQLiteDatabase db = getWritableDb();

            if ("main".equals(Thread.currentThread().getName())) {
                AppLogger.Log2.v("executeUpdate[" + Thread.currentThread().getName() + "]: " + sql);
            }

            stmt = db.compileStatement(sql);
            bindArgs(stmt, sql, params);

            long insertId = stmt.executeInsert();

            if (insertId != -1 && collector != null) {
                // UnsupportedCollector marks calls that keep no ids; its getRows would throw, so
                // it is never called.
                if (!(collector instanceof UnsupportedCollector))
                    collector.getRows().add(insertId);
            }
            return (insertId != -1 && collector != null) ? 1 : 0;
        } catch (Exception e) {
            if (attemptNo == numAttempts) {
                handleError(e, sql, params);
            }
            return -1;
        } finally {
            if (stmt != null) {
                // Closed on every path, so each retry compiles a fresh statement.
                stmt.close();
            }
        }
    }

    public final SQLiteDatabase getWritableDb() {
        return openHelper.getWritableDatabase();
    }


    /**
     * The new row id is added to collector.getRows(); with a null collector a successful insert
     * still returns 0.
     */
    public synchronized int insert(String table, String sql, RowCollector collector, Object... params) {
        return executeWithRetry(sql, collector, params);
    }

    public synchronized int delete(String table, String sql, Object... params) {
        return executeWithRetry(sql, new UnsupportedCollector(), params);
    }

    /**
     * Shared by argsToStrings and formatArgs, using the same date, boolean and enum encodings as
     * bindArgs; null becomes the text "null".
     */
    public final String argToString(Object p) {
        String pStr;
        if (p == null) {
            pStr = "null";
        } else if (p instanceof Date) {
            pStr = Long.toString(((Date) p).getTime());
        } else if (p instanceof Boolean) {
            pStr = ((Boolean) p ? "1" : "0");
        } else if (p instanceof Enum) {
            pStr = ((Enum) p).name();
        } else {
            pStr = p.toString();
        }
        return pStr;
    }

    /**
     * Builds one message and reports it as a DataAccessException wrapping e. For
     * SQLiteFullException it first adds the database file size, its maximum size, its path and the
     * free and total bytes of its filesystem. Because args is varargs, calls that pass no
     * arguments still get an empty array, so the message always ends with the argument separator.
     */
    public final void handleError(Exception e, String sql, Object... args) {
        String ex = "";
        boolean fsFull = (e instanceof SQLiteFullException);
        if (fsFull) {
            StringBuilder logMsgBuilder = new StringBuilder(ex).append(" - ");
            SQLiteDatabase db = openHelper.getReadableDatabase();
            String path = db.getPath();

            File file = new File(path);
            long fTotalSize = file.length();
            long maxSize = db.getMaximumSize();

            StatFs stat = new StatFs(path);
            String availableBytes = "" + stat.getAvailableBytes();
            String totalBytes = "" + stat.getTotalBytes();


            StringBuilder dbInfo = new StringBuilder();
            dbInfo.append("db file size:").append(fTotalSize).append(", db maximumSize: ").append(maxSize);
            dbInfo.append(", location: ").append(path).append(", available space on filesystem (in bytes): ").append(availableBytes)
                .append(", (total space: ").append(totalBytes).append(")");
            ex = logMsgBuilder.append(dbInfo.toString()).toString();
        }

        if (sql != null) {
            ex += " - query = (" + sql + ")";
        }

        if (args != null) {
            ex += " -  " + formatArgs(args);
        }

        DataAccessException cex = new DataAccessException(ex, e);
        AppLogger.Log2.e(cex, ex);

        BookInfosUtil.reportError(cex);
    }

    public <T> List<T> query(String sql, final RowMapper2<T> mapper) {
        ArrayList<T> result = new ArrayList<>();
        synchronized (this) {
            queryInto(sql, mapper, result);
        }
        return result;
    }

    /**
     * call within lock!!
     *
     * @param <T>     the return type
     * @param mapper  the mapper
     * @param results the results
     * @return the resultList
     */
    public synchronized <T> List<T> queryInto(String sql, final RowMapper2<T> mapper, List<T> results, Object... args) {
        // If the database cannot be opened, the list comes back unchanged. Rows the mapper maps to
        // null are skipped; if reading or mapping fails partway, rows added before the failure
        // stay in results and the error is reported, not thrown.
        SQLiteDatabase db;

        try {
            db = openHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            handleError(e, "getReadableDatabase");
            return results;
        }

        Cursor c = null;
        long start = System.currentTimeMillis();
        try {
            if ("main".equals(Thread.currentThread().getName())) {
                AppLogger.Log2.v("query[" + Thread.currentThread().getName() + "]: " + sql);
            }

            c = db.rawQuery(sql, argsToStrings(args));
            CursorRow row = new CursorRow(c);
            // moveToFirst is false for an empty result, so in that case the mapper is never
            // called.
            if (c.moveToFirst()) {
                do {
                    T result = mapper.mapRow(row);
                    if (result != null) {
                        results.add(result);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            handleError(e, sql, args);
        } finally {
            if (c != null) {
                c.close();
            }
            long finish = System.currentTimeMillis();
        }
        return results;
    }


    public synchronized <T> List<T> queryList(String sql, final RowMapper2<T> mapper, Object... params) {
        final List<T> results = new ArrayList<>();
        return queryInto(sql, mapper, results, params);
    }

    public synchronized Integer queryInt(String sql, Object... args) {
        // Zero stands for both an empty result and a failed query, since queryObject returns null
        // in both cases.
        Integer result = queryObject(sql, new SingleColumnMapper<>(Integer.class), args);
        if (result == null) {
            result = 0;
        }
        return result;
    }

    public synchronized <T> T queryObject(String sql, final RowMapper2<T> rowMapper, Object... args) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        long start = System.currentTimeMillis();

        Cursor c = null;
        T result = null;
        try {
            if ("main".equals(Thread.currentThread().getName())) {
                AppLogger.Log2.v("queryForObject[" + Thread.currentThread().getName() + "]: " + sql);
            }

            c = db.rawQuery(sql, argsToStrings(args));
            // Only the first row is mapped; extra rows only cause a warning that lists the
            // arguments.
            if (c.getCount() > 1) {
                AppLogger.Log2.w("TOO MANY RESULTS (" + c.getCount() + ") for queryForObject(" + sql + " with " + formatArgs(args) + ")");
            }
            CursorRow row = new CursorRow(c);
            if (c.moveToFirst()) {
                result = rowMapper.mapRow(row);
            }

        } catch (Exception e) {
            handleError(e, sql, args);
        } finally {
            if (c != null) {
                c.close();
            }
            long finish = System.currentTimeMillis();
        }
        return result;
    }

    public final String formatArgs(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object a : args) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(argToString(a));
        }
        return sb.toString();
    }

    /**
     * With attempt starting at 0 and maxRetries 2, up to three tries run (0, 1 and 2), and the
     * loop stops at the first result other than -1. Passing maxRetries as numAttempts means only
     * attempt 2 reports an error, so a failure that clears on a retry is never logged.
     */
    public final synchronized int executeWithRetry(String sql, RowCollector collector, Object... params) {
        long start = System.currentTimeMillis();
        int result = -1;
        int attempt = 0;
        int maxRetries = 2;
        while (result == -1 && attempt <= maxRetries) {
            result = tryExecuteInsert(attempt, maxRetries, sql, collector, params);
            attempt++;
        }
        long finish = System.currentTimeMillis();
        return result;
    }

    /**
     * Like update and delete, this runs through executeInsert, so the result is 1 or 0 according
     * to the returned row id, not a count of changed rows.
     */
    public synchronized int execute(String table, String sql, Object... params) {
        return executeWithRetry(sql, new UnsupportedCollector(), params);
    }


    /**
     * Marker collector for writes that keep no row ids; tryExecuteInsert detects it by type and
     * never calls getRows.
     */
    public static class UnsupportedCollector implements RowCollector {
        @Override
        public List<Object> getRows() throws DataAccessException {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

}
