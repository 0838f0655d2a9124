/*
 * Turns one database cursor row into a Revision whose number is read from the row's integer
 * revision column.
 */
package app.sync.counter;

import app.db.cursor.CursorRow;
import app.query.RowMapper;

public class RevisionReader extends RowMapper<Revision> {
    @Override
    public Revision mapRow(CursorRow cursor) throws Exception {
        return new Revision(cursor.getInt("revision"));
    }
}
