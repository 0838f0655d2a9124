/*
 * Stores annotations of every kind in the "note" SQLite table and maps each row back into a
 * Bookmark, Highlight or other Annotation subclass chosen by its kind column. Inserts and updates
 * go through insertDocument and updateDocumentRow, which stamp dates and sync state before
 * writing. The contentHashes map is shared by the row loader and both write paths: each load or
 * write records the content hash, and updateModifiedDate compares against it to decide whether
 * lastSyncDate moves. Sketch notes also flag their background, sketch and thumbnail files for
 * upload or download through the onInsert and onUpdate hooks.
 */
package app.annotation;

import app.metadata.cache.DocumentDao;
import app.metadata.cache.DocumentLoader;
import app.metadata.cache.EntityCache;
import app.cache.synchro.SynchroListener;
import app.cache.document.Document2;
import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.model2.PageNoteCount;
import app.sync.counter.Revision;
import app.sync.counter.RevisionReader;
import app.sync.counter.UnsetMarker;

import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper2;
import app.sync.dao.ChecksumCalculator;
import app.sync.dao.StoredFileDao;
import app.util.StringBuilders;
import common.AnnotationFactory;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.ebookreader.model.Bookmark;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.Date;
import java.util.List;

/**
 * Database table for all annotations (bookmarks, highlights, notes and reading positions)
 */
public class AnnotationDao extends DocumentDao implements AnnotationRepository {

    /**
     * Every statement below targets this table, including the fk_reply_to foreign key, which
     * points back into it.
     */
    private static final String TABLE_NAME = "note";

    /**
     * The parent's TABLE_SCHEMA columns come first and the annotation columns are appended; the
     * owner column is what the loader and the write paths treat as the annotation's version.
     */
    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " ( " +
            TABLE_SCHEMA +
            // extra columns
            "kind int NOT NULL default 0, " +
            "content_type int NOT NULL default 0, " +
            "background_type int NOT NULL default 0, " +
            "ade_uuid varchar(255) default NULL, " +
            "start_pos varchar(64) default NULL, " +
            "end_pos varchar(64) default NULL, " +
            "text_snippet text default NULL, " +
            "color int default NULL, " +
            "highlight_style int default 0, " +
            "page_num float default 0, " +
            "content text default NULL, " +
            "owner int default NULL, " +
            "fk_document_id int default NULL, " +
            "fk_dictionary_id int default NULL, " +
            "fk_display_options int default NULL, " +
            "fk_reply_to int default NULL, " +
            "FOREIGN KEY (fk_document_id) REFERENCES document (id), " +
            "FOREIGN KEY (fk_dictionary_id) REFERENCES dictionary (id), " +
            "FOREIGN KEY (fk_display_options) REFERENCES display_options" +
            " (id), " +
            "FOREIGN KEY (fk_reply_to) REFERENCES " + TABLE_NAME + " (id))";

    /**
     * Keeps a row if its content type is not EMPTY, or if it is a highlight whatever its content,
     * so an empty highlight still counts. Spaces on both sides let it be spliced into other
     * statements.
     */
    public static final String contentFilterSql = " (content_type" +
            " != " + ContentType.EMPTY.id + " OR " +
            "kind = " + AnnotationKind.HIGHLIGHT.id + ") ";

    /**
     * Used only by findFiltered, so filtered listings skip empty non-highlight rows; loadById,
     * loadUncached and findModifiedSince do not apply this filter.
     */
    public static final String selectQuery =
            "SELECT a.id, a.title, a.created, a.last_access, a.last_edit, a.kind, a.content_type, a" +
                    ".background_type, a.ade_uuid, a.start_pos, a.end_pos, a.text_snippet, a.color, a.highlight_style, " +
                    "a.page_num, a.content, a.uuid, a.owner, a.state, a.revision, a.fk_document_id, a.fk_dictionary_id, a" +
                    ".fk_display_options, a.fk_reply_to, a.reader_sdk FROM " +
                    TABLE_NAME + " a WHERE " + contentFilterSql;

    /**
     * Counts filtered annotations per document and skips rows with no document; each result row is
     * meant for NoteCountMapper.
     */
    public static final String countByDocumentSql =
            "SELECT fk_document_id, COUNT(id) as count" +
                    " FROM " + TABLE_NAME +
                    " WHERE fk_document_id IS NOT NULL AND " + contentFilterSql +
                    " GROUP BY fk_document_id";

    /**
     * Deliberately left open after "IN (": a caller must append the owner values and the closing
     * parenthesis before it is valid SQL.
     */
    public static final String countByOwnerSql =
            "SELECT fk_document_id, COUNT(id) as count" +
                    " FROM " + TABLE_NAME +
                    " WHERE " + contentFilterSql + " AND owner IN ( ";

    /**
     * Removes synchro rows of the annotation type whose local_id belongs to a note of document ?1
     * and owner ?2; the join sits in a subquery because SQLite's DELETE cannot join directly.
     */
    public static final String deleteSynchroSql = "DELETE FROM synchro" +
            " WHERE id IN (" +
            "SELECT s.id FROM synchro s INNER JOIN " + TABLE_NAME + " n" +
            " ON s.type = " + SynchroType.ANNOTATION.id +
            " AND s.local_id = n.id" +
            " AND n.fk_document_id = ?1" +
            " AND n.owner = ?2" +
            ")";

    /**
     * Keeps track of the content hash for each of the annotation to avoid changing the lastSyncDate on each save to
     * database.
     */
    public final SparseIntArray contentHashes = new SparseIntArray();

    /**
     * Only deleteDocument uses this, casting it to DisplayOptionsDao to reach that table's
     * database.
     */
    public final Dao displayOptionsStore;
    /**
     * Holds no state, so one instance can serve every count query.
     */
    public final NoteCountMapper countMapper;

    public AnnotationDao(Database db, Dao displayOptionsDaoImpl, ChecksumCalculator fileUtils, StoredFileDao revisionServer) {
        super(db, SynchroType.ANNOTATION, fileUtils, revisionServer);
        this.displayOptionsStore = displayOptionsDaoImpl;
        countMapper = new NoteCountMapper();
    }

    /**
     * Find the position note with the highest edit date from the DB.
     */
    public Annotation findPosition(int documentId, ReaderSDK sdk) {
        // Sorting by last_edit descending with LIMIT 1 returns just the most recently edited
        // position for this document and reader SDK; older positions stay in the table.
        return (Annotation) ((SqliteDatabase) db).queryObject("SELECT a.id, a.title, a.created, a.last_access, a.last_edit, a.kind, " +
                        "a.content_type, a.background_type, a.ade_uuid, a.start_pos, a.end_pos, a.text_snippet, a.color, " +
                        "a.highlight_style, a.page_num, a.content, a.uuid, a.owner, a.state, a.revision, a.fk_document_id, " +
                        "a.fk_dictionary_id, a.fk_display_options, a.fk_reply_to, a.reader_sdk" +
                        " FROM " + TABLE_NAME + " a WHERE a.fk_document_id = ?1 AND a.kind = ?2 AND a.reader_sdk" +
                        " = ?3" + " ORDER BY a.last_edit DESC LIMIT 1", createLoader(),
                new Object[]{documentId, AnnotationKind.POSITION.id, sdk.id
                });
    }

    /**
     * Inserts or updates the annotation and its synchro link.
     */
    public boolean save(Annotation annotation) {
        // Delegates to the parent's saveDocument with an UPDATE synchro action, which calls back
        // into insertDocument or updateDocumentRow.
        return saveDocument(annotation, SynchroAction.UPDATE, false);
    }

    /**
     * Does nothing inside a transaction or for an entity without an id. Otherwise lastSyncDate
     * moves to now when the content hash differs from the recorded one. SparseIntArray.get returns
     * 0 for an unknown id, so an annotation never loaded or written also gets a fresh date, as
     * does one whose real hash happens to be 0.
     */
    public final void updateModifiedDate(Annotation entity, boolean txn) {
        int contetHash = entity.computeHashCode();
        if (!txn && entity.id != null) {
            int previousHash = contentHashes.get(entity.id);
            if (previousHash == 0 || contetHash != previousHash) {
                entity.lastSyncDate = new Date();
            }
        }
    }

    /**
     * Applies only to annotations that have a uuid and are not sketches; sketches keep their
     * state, presumably because their files still have to travel.
     */
    public final void markSynced(Annotation annotation) {
        if (annotation.hasUuid() && annotation.getContentType() != ContentType.SKETCH) {
            if (annotation.getSynchroState() != SynchroState.SYNC) {
                annotation.syncState = SynchroState.SYNC;
            }
        }
    }

    /**
     * Uses the UnsetMarker value as the owner that survives. First it evicts every cached
     * annotation whose non-null version differs from that value. It then deletes rows owned by
     * anything other than NULL, 0 or the marker, rewrites marker-owned rows to owner 0, and
     * mirrors that reset on cached objects before the parent sync runs.
     */
    @Override
    public void synchronize() {
        final UnsetMarker temp = UnsetMarker.UNSET;
        final int currentRevision = temp.value;
        for (Annotation annotation : (List<Annotation>) getAllDocuments()) {
            if (annotation.version != null && currentRevision != annotation.version) {
                ((EntityCache) cache).remove(annotation);
            }
        }

        ((SqliteDatabase) db).update(TABLE_NAME,
                "DELETE FROM " + TABLE_NAME + " WHERE (owner IS NOT NULL) AND ("
                        + "owner != 0) AND (" +
                        "owner != ?1)", currentRevision);
        // Reads the same marker value again, so the rows kept by the DELETE above are exactly the
        // ones reset here.
        final int TEMPORARY_REVISION = temp.value;
        ((SqliteDatabase) db).execute(TABLE_NAME,
                "UPDATE " + TABLE_NAME + " SET owner = 0 WHERE " +
                        "owner = ?1", TEMPORARY_REVISION);
        // Keeps cached objects consistent with the UPDATE just run, since the cache is not
        // reloaded.
        for (Annotation annotation : (List<Annotation>) getAllDocuments()) {
            if (annotation.version != null && TEMPORARY_REVISION == annotation.version) {
                annotation.version = 0;
            }
        }
        super.synchronize();
    }

    /**
     * A sketch note arriving with a uuid is flagged to fetch its background and sketch files;
     * other kinds and notes without a uuid need no files.
     */
    @Override public void onInsert(Document2 entity) {
        Annotation annotation = (Annotation) entity;
        if (annotation.hasUuid() && annotation.getContentType() == ContentType.SKETCH) {
            markDownloading(annotation, CloudFileType.NOTE_BACKGROUND);
            markDownloading(annotation, CloudFileType.NOTE_SKETCH);
        }
    }

    /**
     * After an update a sketch note pushes its sketch and thumbnail, and its background only when
     * the background is an image.
     */
    @Override public void onUpdate(Document2 entity) {
        Annotation annotation = (Annotation) entity;
        if (annotation.hasUuid() && annotation.getContentType() == ContentType.SKETCH) {
            if (annotation.getBackgroundType() == BackgroundType.IMAGE) {
                markUploading(annotation, CloudFileType.NOTE_BACKGROUND);
            }
            markUploading(annotation, CloudFileType.NOTE_SKETCH);
            markUploading(annotation, CloudFileType.NOTE_THUMBNAIL);
        }
    }

    @Override public EntityCache<Annotation> createCache() {
        return new AnnotationCache();
    }

    /**
     * The loader returned here builds the annotation objects for findFiltered and records each
     * row's content hash.
     */
    @Override public DocumentLoader createFilteredLoader(final SynchroListener synchroListener) {
        return new DocumentLoader(cache, synchroListener, pendingLoader, getFileLoader()) {

            // One reader per loader turns the revision columns of each row into the annotation's
            // Revision.
            public final RevisionReader revisionReader = new RevisionReader();

            @NonNull @Override public Document2 newDocument(CursorRow rs) throws Exception {

                AnnotationKind kind = AnnotationKind.fromId(rs.getInt("kind"));
                ContentType contentType = ContentType.fromId(rs.getInt("content_type"));
                BackgroundType backgroundType = BackgroundType.fromId(rs.getInt("background_type"));
                Annotation annotation;
                // Branches on the enum's ordinal, not on its stored id: ordinal 0 becomes a
                // Bookmark, 1 a Highlight, 3 picks a class from the content type, and any other
                // ordinal goes through AnnotationFactory.forKind.
                switch (kind.ordinal()) {
                    case 0:
                        annotation = new Bookmark();
                        break;
                    case 1:
                        annotation = new Highlight();
                        Highlight hl = (Highlight) annotation;
                        // Forces a fully opaque alpha onto the stored value, for example 0x00FF00
                        // becomes 0xFF00FF00.
                        hl.color = 0xFF000000 | rs.getInt("color");
                        hl.style = HighlightStyle.from(rs.getInt("highlight_style"));
                        break;
                    case 3:
                        annotation = AnnotationFactory.forNoteContent(contentType);
                        break;
                    default:
                        annotation = AnnotationFactory.forKind(kind);
                }
                annotation.id = rs.getInt("id");
                annotation.annotationStore = revisionReader.mapRow(rs);
                annotation.chapterTitle = rs.getString("ade_uuid");
                annotation.setStartPosition(rs.getString("start_pos"));
                annotation.endPosition = rs.getString("end_pos");
                // page_num is a float column, so it is read straight from the Android cursor
                // through the column-index map instead of the int and string helpers.
                annotation.pageNumber = rs.cursor.getFloat(rs.columnIndexes.get("page_num").intValue());
                annotation.contentText = rs.getString("content");
                // These nullable columns are read through readNullableInt so that SQL NULL stays
                // null instead of becoming 0.
                annotation.version = readNullableInt(rs, "owner");
                annotation.sectionId = rs.getString("text_snippet");
                annotation.startPageIndex = readNullableInt(rs, "fk_document_id");
                annotation.pageIndex = readNullableInt(rs, "fk_dictionary_id");
                annotation.contentType = contentType;
                annotation.backgroundType = backgroundType;
                // The display-options id is set only when present, so endPageIndex stays at the
                // object's default for rows without one.
                if (!rs.isNull("fk_display_options")) {
                    annotation.endPageIndex = rs.getInt("fk_display_options");
                }
                // Recording the hash at load time lets a later save that changes nothing leave
                // lastSyncDate alone.
                final int contentHash = annotation.computeHashCode();
                contentHashes.put(annotation.id, contentHash);
                return annotation;
            }

            // Accepts every row; any filtering happens in the SQL.
            @Override public boolean accept(Document2 entity) {
                Annotation annotation = (Annotation) entity;
                return true;
            }
        };
    }

    /**
     * Delete display options associated with annotation before deleting annotation
     */
    @Override
    public boolean deleteDocument(Document2 entity) {
        // endPageIndex holds this annotation's fk_display_options id, so that display_options row
        // is removed first, through the display-options DAO's own database, and the annotation row
        // afterwards.
        Annotation n = (Annotation) entity;
        Integer displayOptionsId = n.endPageIndex;
        if (displayOptionsId != null) {
            Database displayOptionsDb = ((DisplayOptionsDao) displayOptionsStore).db;
            ((SqliteDatabase) displayOptionsDb).update("display_options",
                    "DELETE FROM display_options WHERE id = ?1", displayOptionsId.intValue());
        }

        /* delete the annotation itself */
        super.deleteDocument(n);
        // Reports success whatever the parent delete did.
        return true;
    }

    @Override
    public List findFiltered(SynchroListener synchroListener) {
        return ((SqliteDatabase) db).query(selectQuery, createFilteredLoader(synchroListener));
    }

    @Override
    public Document2 loadById(Integer id) {
        // Looks up by primary key with no content filter, so empty notes are returned as well.
        return (Document2) ((SqliteDatabase) db).queryObject("SELECT a.id, a.title, a.created, a.last_access, a.last_edit, a.kind, " +
                "a.content_type, a.background_type, a.ade_uuid, a.start_pos, a.end_pos, a.text_snippet, a.color, " +
                "a.highlight_style, a.page_num, a.content, a.uuid, a.owner, a.state, a.revision, a.fk_document_id, " +
                "a.fk_dictionary_id, a.fk_display_options, a.fk_reply_to, a.reader_sdk FROM " + TABLE_NAME +
                " a WHERE a.id = ?1", createLoader(), id);
    }

    @Override
    public Document2 loadUncached(Integer id) {
        // Matches the given value against the uuid column rather than the id column.
        return (Document2) ((SqliteDatabase) db).queryObject("SELECT a.id, a.title, a.created, a.last_access, a.last_edit, a.kind, " +
                "a.content_type, a.background_type, a.ade_uuid, a.start_pos, a.end_pos, a.text_snippet, a.color, " +
                "a.highlight_style, a.page_num, a.content, a.uuid, a.owner, a.state, a.revision, a.fk_document_id, " +
                "a.fk_dictionary_id, a.fk_display_options, a.fk_reply_to, a.reader_sdk FROM " + TABLE_NAME +
                " a WHERE a.uuid = ?1", createLoader(), id);
    }

    @Override
    public List<Annotation> findModifiedSince(Date lastSyncDate) {
        // The comparison is inclusive, so a row edited exactly at lastSyncDate is returned again.
        return ((SqliteDatabase) db).queryList("SELECT a.id, a.title, a.created, a.last_access, a.last_edit, a.kind, " +
                "a.content_type, a.background_type, a.ade_uuid, a.start_pos, a.end_pos, a.text_snippet, a.color, " +
                "a.highlight_style, a.page_num, a.content, a.uuid, a.owner, a.state, a.revision, a.fk_document_id, " +
                "a.fk_dictionary_id, a.fk_display_options, a.fk_reply_to, a.reader_sdk FROM " + TABLE_NAME +
                " a WHERE a.last_edit >= ?1", createLoader(), lastSyncDate);
    }

    @Override
    public boolean insertDocument(Document2 entity, boolean txn) {
        final Annotation annotation = (Annotation) entity;

        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        // An epoch-zero last-opened date marks an annotation never saved before.
        if (annotation.getLastOpenedDate().getTime() == 0) {
            // that is a new one, set the last opened date to now
            annotation.setLastOpenedDate(new Date());
        }
        updateModifiedDate(annotation, txn);
        markSynced(annotation);

        Revision revision = annotation.annotationStore;
        // Without an ade_uuid value the URN is stored in that column instead.
        if (annotation.chapterTitle == null) {
            annotation.chapterTitle = annotation.getUrn();
        }
        // The 24 placeholders follow the column list in order; fk_reply_to is always written as
        // NULL here.
        int modified = ((SqliteDatabase) db).insert(TABLE_NAME,
                "INSERT INTO " + TABLE_NAME + " (title, created, last_access, " +
                        "last_edit, kind, content_type, " +
                        "background_type, ade_uuid, " +
                        "start_pos, end_pos, text_snippet, color, " +
                        "highlight_style, " +
                        "page_num, content, uuid, owner" +
                        ", state, revision, fk_document_id" +
                        ", fk_dictionary_id, fk_display_options, fk_reply_to, reader_sdk)" +
                        " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13, ?14, ?15, ?16, ?17, ?18, ?19, ?20, ?21, ?22, ?23, ?24)",
                keyHolder,
                annotation.title, annotation.getAddedDate(), annotation.getLastOpenedDate(), annotation.getLastSyncDate(),
                annotation.kind.id, annotation.getContentType().id, annotation.getBackgroundType().id,
                annotation.chapterTitle, annotation.startPosition, annotation.endPosition,
                annotation.sectionId,
                annotation.getColorValue(),
                annotation.getHighlightStyle().id, annotation.pageNumber,
                annotation.contentText, annotation.uuid, annotation.version, annotation.getSynchroState().id, revision.number,
                annotation.startPageIndex, annotation.pageIndex, annotation.endPageIndex, null, annotation.getReaderSdk().id
        );

        // The id is assigned and its hash recorded only when the database returned a key; without
        // one the insert reports failure even if a row was written.
        if (keyHolder.getKey() != null) {
            annotation.id = StringBuilders.generatedId(keyHolder);
            contentHashes.put(annotation.id, annotation.computeHashCode());
            return modified == 1;
        }
        return false;
    }

    @Override
    public boolean updateDocumentRow(Document2 entity, boolean txn) {
        final Annotation annotation = (Annotation) entity;

        Revision revision = annotation.annotationStore;
        // Outside a transaction every update counts as opening the annotation now.
        if (!txn) {
            annotation.setLastOpenedDate(new Date());
        }
        updateModifiedDate(annotation, txn);
        markSynced(annotation);
        // The WHERE id is placeholder 22, after the 21 SET values; fk_reply_to is again written as
        // NULL.
        int modified = ((SqliteDatabase) db).execute(TABLE_NAME,
                "UPDATE " + TABLE_NAME + " SET title = ?1, content = ?2, " +
                        "last_access = ?3, last_edit = ?4, start_pos = ?5, " +
                        "end_pos = ?6, text_snippet = ?7, " +
                        "color = ?8, highlight_style = ?9, " +
                        "page_num = ?10, content_type = ?11, background_type = ?12, " +
                        "uuid = ?13, owner = ?14, state = ?15, " +
                        "revision = ?16, fk_document_id = ?17, " +
                        "fk_dictionary_id = ?18, fk_display_options = ?19, fk_reply_to = ?20, " +
                        "reader_sdk = ?21" +
                        " WHERE id = ?22",
                annotation.title, annotation.contentText, annotation.getLastOpenedDate(), annotation.getLastSyncDate(),
                annotation.startPosition, annotation.endPosition, annotation.sectionId,
                annotation.getColorValue(),
                annotation.getHighlightStyle().id, annotation.pageNumber, annotation.getContentType().id, annotation.getBackgroundType().id,
                annotation.uuid, annotation.version, annotation.getSynchroState().id, revision.number, annotation.startPageIndex,
                annotation.pageIndex, annotation.endPageIndex, null, annotation.getReaderSdk().id, annotation.id
        );

        // The hash is stored even when no row matched, so the next save compares against this
        // content.
        contentHashes.put(annotation.id, annotation.computeHashCode());
        return modified == 1;
    }

    @Override
    public CloudFileType[] getFileTypes() {
        // These are the three files a sketch note may own, the same types marked in onInsert and
        // onUpdate.
        return new CloudFileType[]{CloudFileType.NOTE_BACKGROUND, CloudFileType.NOTE_SKETCH, CloudFileType.NOTE_THUMBNAIL};
    }

    @Override public String getTableName() {
        return TABLE_NAME;
    }

    @Override public DocumentType getDocumentType() {
        return DocumentType.ANNOTATION;
    }

    /**
     * Turns a row of the count queries into a PageNoteCount, keeping a NULL document id as null
     * and reading the aliased "count" column.
     */
    private static class NoteCountMapper implements RowMapper2 {
        @Override public Object mapRow(CursorRow rs) throws Exception {
            Integer documentId = null;
            if (!rs.isNull("fk_document_id")) {
                documentId = rs.getInt("fk_document_id");
            }
            int count = rs.getInt("count");
            return new PageNoteCount(documentId, count);
        }
    }
}
