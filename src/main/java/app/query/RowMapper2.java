/*
 * Contract for converting the current cursor row into one T.
 */
package app.query;

import app.db.cursor.CursorRow;

public interface RowMapper2<T> {
	T mapRow(CursorRow cursor) throws Exception;
}
