/*
 * Extends SqlWriter with ways to run a statement (plainly, with bound arguments, or quietly) and a
 * query that returns a CursorWrapper, a minimal row cursor moved with moveToFirstRow and
 * moveToNextRow and released with close.
 */
package app.database.migration;

import app.query.SqlWriter;

public interface VendorListener extends SqlWriter {

    void exec(String query);

    void execWithArgs(String query, Object... args);

    void execQuietly(String query);

    CursorWrapper query(String query, String... params);

    interface CursorWrapper {

        boolean moveToFirstRow();

        boolean moveToNextRow();

        String getString(int columnIndex);

        int getInt(int columnIndex);

        int getColumnIndex(String columnName);

        int getCount();

        void close();
    }
}
