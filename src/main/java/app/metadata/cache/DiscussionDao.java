/*
 * Reads and writes rows of the discussion table as DocumentSummary objects. save inserts when the
 * object has no row id and otherwise updates by that id, storing any generated key in remoteId.
 * delete records the removal with the ChecksumCalculator as a delete-everywhere without
 * dependencies, then drops the row. findById and findByDocument share one column list and build
 * each object with DiscussionRowMapper, which reads the revision through a RevisionReader before
 * the plain columns.
 */
package app.metadata.cache;

import app.cache.document.Document2;
import app.cache.document.DocumentSummary;
import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper;
import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.sync.counter.RevisionReader;
import app.sync.dao.ChecksumCalculator;
import app.util.StringBuilders;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Date;
import java.util.List;

public class DiscussionDao extends BaseDao {

    /**
     * Sets revision to zero and state to the LOCAL id on every discussion row; the WHERE variant
     * limits it to the row bound to ?1.
     */
    public static final String    RESET_STATE_SQL       =
        "UPDATE discussion SET revision = 0, state = " + SynchroState.LOCAL.id;
    public static final String    RESET_STATE_WHERE_SQL = RESET_STATE_SQL + " WHERE id = ?1";
    public final        SynchroType type;
    public final        ChecksumCalculator   linkDeleter;

    public DiscussionDao(final Database db, final SynchroType synchroObject) {
        super(db);
        type = SynchroType.DISCUSSION;
        this.linkDeleter = new ChecksumCalculator(db);
    }

    /**
     * Unlike comments, a new discussion is always inserted when remoteId is null. The UPDATE binds
     * the same ten columns in the same order and adds remoteId as ?11, so both argument lists must
     * change together.
     */
    public final void save(final DocumentSummary discussion) {
        if (discussion.remoteId == null) {
            final GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
            ((SqliteDatabase) db).insert("discussion",
                "INSERT INTO discussion (uuid, revision, state, created, updated, documentId, documentType,"
                    + " notify, private, mark)"
                    + " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10)",
                keyHolder, discussion.uuid, discussion.versionable.number, discussion.getSynchroState().id,
                discussion.createdDate.getTime(), discussion.modifiedDate.getTime(),
                discussion.pageCount, discussion.syncType.id, discussion.isReadOnly, discussion.isDirty,
                discussion.parentId);
            // With the key stored in remoteId, a later save of this object updates the row instead
            // of inserting a duplicate.
            if (keyHolder.getKey() != null) {
                discussion.remoteId = StringBuilders.keyOf(keyHolder);
            }
        }
        else {
            ((SqliteDatabase) db).execute("discussion",
                "UPDATE discussion SET uuid = ?1, revision = ?2, state = ?3, created = ?4, updated = ?5,"
                    + " documentId = ?6, documentType = ?7, notify = ?8, private = ?9, mark = ?10 WHERE id = ?11",
                discussion.uuid,
                discussion.versionable.number, discussion.getSynchroState().id, discussion.createdDate.getTime(),
                discussion.modifiedDate.getTime(), discussion.pageCount, discussion.syncType.id,
                discussion.isReadOnly, discussion.isDirty, discussion.parentId, discussion.remoteId);
        }
    }

    /**
     * The link is marked with DELETE_EVERYWHERE_WITHOUT_DEPS while the id is still available; the
     * row goes afterwards and the method returns true regardless of rows affected.
     */
    public boolean delete(final DocumentSummary discussion) {
        linkDeleter.markDeleted(discussion, type, SynchroAction.DELETE_EVERYWHERE_WITHOUT_DEPS);
        final Integer id = discussion.remoteId;
        ((SqliteDatabase) db).update("discussion", "DELETE FROM discussion WHERE id = ?1", id);
        return true;
    }

    /**
     * Looks up a single row by its primary key using the same mapper as findByDocument.
     */
    public DocumentSummary findById(final int id) {
        return ((SqliteDatabase) db).queryObject(
            "SELECT id, uuid, revision, state, created, updated, documentId, documentType, notify, private, mark"
                + " FROM discussion WHERE id = ?1", new DiscussionRowMapper(),
            id);
    }

    public final List<DocumentSummary> findByDocument(final Document2 document) {
        return ((SqliteDatabase) db).queryList(
            "SELECT id, uuid, revision, state, created, updated, documentId, documentType, notify, private, mark"
                + " FROM discussion WHERE documentId = ?1", new DiscussionRowMapper(),
            document.getId());
    }

    /**
     * Turns one discussion row into a DocumentSummary: documentId goes to pageCount, notify to
     * isReadOnly, private to isDirty and mark to parentId, mirroring the binding order in save.
     */
    public static class DiscussionRowMapper extends RowMapper<DocumentSummary> {

        public final RevisionReader mapper;

        public DiscussionRowMapper() {
            mapper = new RevisionReader();
        }

        @Override
        public DocumentSummary mapRow(final CursorRow rs) throws Exception {
            final DocumentSummary discussion = new DocumentSummary();
            discussion.versionable = mapper.mapRow(rs);
            discussion.remoteId = rs.getInt("id");
            discussion.uuid = rs.getInt("uuid");
            discussion.synchroState = SynchroState.from(rs.getInt("state"));
            discussion.createdDate = new Date(rs.getLong("created"));
            discussion.modifiedDate = new Date(rs.getLong("updated"));
            discussion.pageCount = rs.getInt("documentId");
            discussion.syncType = SynchroType.from(rs.getInt("documentType"));
            discussion.isReadOnly = rs.getBoolean("notify");
            discussion.isDirty = rs.getBoolean("private");
            // mark may be NULL; parentId then keeps the value a new DocumentSummary starts with.
            if (!rs.isNull("mark")) {
                discussion.parentId = rs.getInt("mark");
            }
            return discussion;
        }
    }
}
