/*
 * Per-row callback that deletes the link named by the row's document_id and metadata_id through
 * MetadataDao.deleteLink; the returned -1 carries no data.
 */
package app.metadata.cache;

import app.query.RowMapper2;
import app.db.cursor.CursorRow;

public final class LinkRemover implements RowMapper2 {

    public final MetadataDao metadataDao;

    public LinkRemover(final MetadataDao metadataDao) {
        this.metadataDao = metadataDao;
    }

    @Override
    public final Integer mapRow(final CursorRow row) throws Exception {
        metadataDao.deleteLink(row.getInt("document_id"), row.getInt("metadata_id"));
        return -1;
    }
}
