/*
 * Builds a StoredFile from one stored_file row. Revision data is read from the same row by
 * RevisionReader, the type, action, state and status ids go through their from methods, and the
 * remaining columns are assigned as fields after construction.
 */
package app.sync.dao;

import app.db.cursor.CursorRow;
import app.query.RowMapper;
import app.sync.counter.Revision;
import app.sync.counter.RevisionReader;
import app.sync.counter.StoredFile;

import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;

public final class StoredFileRowMapper extends RowMapper<StoredFile> {

    /**
     * One RevisionReader per mapper, reused for every row it maps.
     */
    public RevisionReader mapper = new RevisionReader ();
    @Override
    public  StoredFile mapRow(CursorRow rs) throws Exception {
        Revision revisable = mapper.mapRow(rs);
        StoredFile fileData = new StoredFile(
                rs.getInt("id"),
                rs.getInt("document_id"),
                rs.getInt("document_uuid"),
                CloudFileType.from(rs.getInt("type")),
                SynchroAction.from(rs.getInt("action")),
                SynchroState.from(rs.getInt("state")),
                CloudFileStatus.from(rs.getInt("status")),
                revisable
                );
        // These columns are not constructor arguments, so they are set directly on the new record.
        fileData.uuid = rs.getInt("uuid");
        fileData.mimetype = rs.getString("mimetype");
        fileData.checksum = rs.getString("checksum");
        fileData.fileSize = rs.getInt("file_size");
        fileData.identifier = rs.getString("identifier");
        return fileData;
    }

}
