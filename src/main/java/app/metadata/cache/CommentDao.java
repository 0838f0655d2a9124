/*
 * Reads and writes rows of the comment table as DocumentCopy objects. save inserts when the object
 * has no row id yet and otherwise updates the row with that id, writing any generated key back
 * into the object. delete first clears synchronization links through the ChecksumCalculator and
 * then drops the row. findByDocument selects every comment of one document and builds each object
 * with CommentRowMapper, which reads the revision through a RevisionReader before the plain
 * columns.
 */
package app.metadata.cache;

import app.cache.document.Document2;
import app.cache.document.DocumentCopy;
import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper;
import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.sync.counter.RevisionReader;
import app.sync.dao.ChecksumCalculator;
import app.util.StringBuilders;
import com.hw.cookie.document.model.CommentType;
import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Date;
import java.util.List;

public class CommentDao extends BaseDao {

    /**
     * Sets revision to zero and state to the LOCAL id on every comment row; the WHERE variant
     * below limits this to the row bound to ?1.
     */
    public static final String    RESET_STATE_SQL       =
        "UPDATE comment SET revision = 0, state = " + SynchroState.LOCAL.id;
    public static final String    RESET_STATE_WHERE_SQL = RESET_STATE_SQL + " WHERE id = ?1";
    /**
     * Set to SynchroType.COMMENT in the constructor and passed to the link deleter, so only links
     * of that kind are removed.
     */
    public final          SynchroType type;
    public final          ChecksumCalculator   linkDeleter;

    public CommentDao(final Database db, final SynchroType synchroObject) {
        super(db);
        type = SynchroType.COMMENT;
        this.linkDeleter = new ChecksumCalculator(db);
    }

    /**
     * A null remoteId selects the insert, any other value the update. Both statements bind the
     * same thirteen columns in the same order, and the UPDATE adds remoteId as ?14 for its WHERE
     * clause, so a column added to one list must be added to the other at the same position.
     */
    public final void save(final DocumentCopy comment) {
        if (comment.remoteId == null) {
            // A new comment whose count (bound to discussionId) is null is not inserted and keeps
            // a null remoteId.
            if (comment.count != null) {
                final GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
                ((SqliteDatabase) db).insert("comment",
                    "INSERT INTO comment (uuid, revision, state, created, updated, documentId, documentType,"
                        + " type, discussionId, answerToId, authorUuid, htmlContent, mark)"
                        + " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13)",
                    keyHolder, comment.uuid, comment.versionable.number, comment.getSynchroState().id,
                    comment.createdDate.getTime(), comment.modifiedDate.getTime(), comment.sourceId,
                    comment.syncType.id, comment.commentType.id, comment.count, comment.getDefaultId(),
                    comment.offset, comment.text, comment.pageIndex);

                // Copying the key into remoteId makes the next save of this object take the UPDATE
                // branch instead of inserting a second row.
                if (keyHolder.getKey() != null) {
                    comment.remoteId = StringBuilders.keyOf(keyHolder);
                }
            }
        }
        else {
            ((SqliteDatabase) db).execute("comment",
                "UPDATE comment SET uuid = ?1, revision = ?2, state = ?3, created = ?4, updated = ?5, documentId = ?6,"
                    + " documentType = ?7, type = ?8, discussionId = ?9, answerToId = ?10, authorUuid = ?11, htmlContent = ?12, mark = ?13 WHERE id = ?14",
                comment.uuid,
                comment.versionable.number, comment.getSynchroState().id, comment.createdDate.getTime(),
                comment.modifiedDate.getTime(), comment.sourceId, comment.syncType.id,
                comment.commentType.id, comment.count, comment.getDefaultId(), comment.offset,
                comment.text, comment.pageIndex, comment.remoteId);
        }
    }

    /**
     * Links are cleared while the comment still carries its id; only DeleteMode.WITH_DEPS is
     * passed on as true, every other mode as false. The method returns true whatever the DELETE
     * affects.
     */
    public boolean delete(final DocumentCopy comment, final DeleteMode mode) {
        linkDeleter.deleteEverywhere(comment, type, mode == DeleteMode.WITH_DEPS);
        final Integer id = comment.remoteId;
        ((SqliteDatabase) db).update("comment", "DELETE FROM comment WHERE id = ?1", id);
        return true;
    }

    public final List<DocumentCopy> findByDocument(final Document2 document) {
        return ((SqliteDatabase) db).queryList(
            "SELECT id, uuid, revision, state, created, updated, documentId, documentType, type, discussionId,"
                + " answerToId, authorUuid, htmlContent, mark FROM comment WHERE documentId = ?1", new CommentRowMapper(),
            document.getId());
    }

    /**
     * Turns one comment row into a DocumentCopy: discussionId goes to count, answerToId to
     * position, authorUuid to offset and mark to pageIndex, matching the column order save writes.
     */
    public static class CommentRowMapper extends RowMapper<DocumentCopy> {

        public final RevisionReader mapper;

        public CommentRowMapper() {
            mapper = new RevisionReader();
        }

        @Override
        public DocumentCopy mapRow(final CursorRow row) throws Exception {
            final DocumentCopy comment = new DocumentCopy();
            // The revision comes from the same row through the shared RevisionReader, before the
            // other columns are read.
            comment.versionable = mapper.mapRow(row);
            comment.remoteId = row.getInt("id");
            comment.uuid = row.getInt("uuid");
            comment.synchroState = SynchroState.from(row.getInt("state"));
            comment.createdDate = new Date(row.getLong("created"));
            comment.modifiedDate = new Date(row.getLong("updated"));
            comment.sourceId = row.getInt("documentId");
            comment.syncType = SynchroType.from(row.getInt("documentType"));
            comment.commentType = CommentType.from(row.getInt("type"));
            comment.count = row.getInt("discussionId");
            comment.position = row.getInt("answerToId");
            comment.offset = row.getInt("authorUuid");
            comment.text = row.getString("htmlContent");
            // mark may be NULL; in that case pageIndex keeps whatever value a new DocumentCopy
            // has.
            if (!row.isNull("mark")) {
                comment.pageIndex = row.getInt("mark");
            }
            return comment;
        }
    }
}
