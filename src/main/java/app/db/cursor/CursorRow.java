/*
 * Reads the current row of an Android Cursor by column name: the constructor maps each column name
 * to its index once, and every getter looks the name up and reads from whichever row the cursor is
 * on.
 */
package app.db.cursor;

import android.database.Cursor;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CursorRow {

    public final Cursor cursor;
    public final Map<String, Integer> columnIndexes;

    public CursorRow(Cursor cursor) {
        this.cursor = cursor;
        columnIndexes = new HashMap<>();
        // If two columns share a name, the later index overwrites the earlier one in the map.
        for (int i = 0; i < cursor.getColumnNames().length; i++) {
            columnIndexes.put(cursor.getColumnName(i), i);
        }
    }

    public long getLong(String columnName) throws Exception {
        // An unknown name yields a null Integer, and unboxing it throws NullPointerException.
        return cursor.getLong(columnIndexes.get(columnName));
    }

    public String getString(String columnName) throws Exception {
        return cursor.getString(columnIndexes.get(columnName));
    }

    public int getInt(String columnName) throws Exception {
        return cursor.getInt(columnIndexes.get(columnName));
    }

    public boolean getBoolean(String colinfo_collection_id) throws Exception {
        // Only exactly 1 reads as true, so 2 or -1 give false.
        return cursor.getInt(columnIndexes.get(colinfo_collection_id)) == 1;
    }

    public boolean isNull(String columnName) throws Exception {
        return cursor.isNull(columnIndexes.get(columnName));
    }

    public Date getDate(int newDateColIndex) throws Exception {
        Date result;
        // A SQL NULL becomes a null Date; otherwise the long is taken as epoch milliseconds.
        if (!cursor.isNull(newDateColIndex)) {
            result = new Date(cursor.getLong(newDateColIndex));
        } else {
            result = null;
        }
        return result;
    }

    public Date getDate(String columnName) throws Exception {
        int index = columnIndexes.get(columnName);
        return getDate(index);
    }
}
