/*
 * Maps a link row to a pair of document_id and metadata_id; INSTANCE holds no state, so one object
 * serves every query.
 */
package app.metadata.cache;

import app.query.RowMapper2;
import app.db.cursor.CursorRow;
import app.files.Pair2;

public final class IdPairRowMapper implements RowMapper2 {

    public static final IdPairRowMapper INSTANCE = new IdPairRowMapper();

    @Override
    public final Pair2<Integer, Integer> mapRow(final CursorRow row)
        throws Exception {
        return new Pair2<>(row.getInt("document_id"), row.getInt("metadata_id"));
    }
}
