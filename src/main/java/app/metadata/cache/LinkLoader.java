package app.metadata.cache;

import app.db.cursor.CursorRow;
import app.query.RowMapper2;

/**
 * Reads a document/metadata link row into the metadata cache.
 */
public final class LinkLoader implements RowMapper2 {

    public final MetadataDao metadataDao;

    public LinkLoader(final MetadataDao metadataDao) {
        this.metadataDao = metadataDao;
    }

    @Override
    public final Integer mapRow(final CursorRow row) throws Exception {
        metadataDao.metadataCache.addLink(row.getInt("document_id"), row.getInt("metadata_id"));
        return -1;
    }
}
