/*
 * Stores and synchronises reader annotations (highlights, sketches and reading positions) on top
 * of GenericDocumentService. saveAnnotation is the central write path: it writes any attached
 * display options to their own table, decides the annotation's sync state, then hands it to the
 * base merge; merge, persistAnnotation and getOrCreateBookAnnotation all route through it. Whether
 * an annotation may sync depends on the subscription held in a field that onSubscriptionChanged
 * replaces, except for reading positions, which always may. State changes, unlinks and deletions
 * are passed on to the annotation's discussions and comments held by the comment service, and
 * attachment files live in a per-annotation directory of the note file store.
 */
package app.annotation.service;

import android.util.Log;

import app.bookinfos.util.BookInfosUtil;
import app.db.GeneratedKeyHolder;
import app.metadata.cache.CommentDao;
import app.metadata.cache.DiscussionDao;
import app.metadata.cache.DocumentDao;
import app.cache.document.Document2;
import app.cache.document.DocumentCopy;
import app.cache.document.DocumentSummary;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.annotation.AnnotationDao;
import app.display.options.Area;
import app.display.options.DisplayOptions;
import app.sync.counter.SynchroChange;
import app.cloud.CloudServiceBase;
import app.cloud.SubscriptionListener;
import app.sync.pref.SyncBooksSetting;
import app.db.cursor.SqliteDatabase;
import app.notes.export.NoteFileStore;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import common.AnnotationFactory;
import app.io.FileUtils;

import java.io.File;
import java.util.List;

public class AnnotationServiceImpl extends GenericDocumentService<Annotation> implements AnnotationService, SubscriptionListener {

    private static final String TAG = "AnnotationServiceImpl";

    public AnnotationDao dao;
    public NoteFileStore fileStore;
    public SyncBooksSetting syncPolicy;
    /**
     * Starts as a fresh subscription object until onSubscriptionChanged supplies the current one;
     * canSyncAnnotation reads its features on every save.
     */
    public EndUserSubscription subscription = new EndUserSubscription();
    public CloudServiceBase network;
    public BookSynchroListener syncHelper;

    /**
     * Only highlights can lose their note: any other annotation is returned unchanged. Content,
     * content type and background are reset, and because content becomes null, the save that
     * follows skips the display-options step of saveAnnotation.
     */
    public void clearNoteContent(Annotation annotation) {
        if (!annotation.isHighlight()) {
            String message = "deleteNote: pas valide car l'annotation n'est pas un highlight. " + annotation;
            return;
        }

        annotation.content = null;
        annotation.contentType = ContentType.EMPTY;
        annotation.backgroundType = BackgroundType.NONE;
        AnnotationServiceImpl.this.persistAnnotation(annotation);
    }

    /**
     * Returns true only for sketch annotations whose file store reports missing files; every other
     * content type yields false.
     */
    @Override
    public boolean isSynchronized(Annotation document) {
        Annotation annotation = (Annotation) document;
        ContentType contentType = annotation.getContentType();
        return contentType == ContentType.SKETCH && ((NoteFileStore) fileStore).hasMissingFiles(annotation);
    }

    /**
     * Uploads, through the base class's stored file manager, each attachment file present in the
     * annotation's directory, named by each cloud file type listed for the annotation's type;
     * absent files are skipped. Needs a non-null id, since the directory is keyed by it.
     */
    @Override
    public void uploadBookFiles(Annotation document) {
        Annotation annotation = (Annotation) document;

        if (annotation.getContentType().hasAttachmentFiles()) {
            final NoteFileStore store = (NoteFileStore) fileStore;
            final File dir = new File(store.getDirFor(annotation.id.intValue()));
            for (CloudFileType type : CloudFileType.getAllByDocumentType(annotation.type)) {
                File file = new File(dir, type.getFileIdentifier());
                if (file.exists()) {
                    storedFileManager.saveFileWithMimetype(annotation, type, file, null);
                }
            }
        }
    }

    /**
     * A REMOTE annotation being saved becomes SYNC. The display options in content are written
     * first so their row id can be stored on the annotation. A new annotation then gets
     * PENDING_SYNC when its book is synced or all books sync. Finally LOCAL is forced whenever
     * canSyncAnnotation refuses, overriding any earlier state.
     */
    public Annotation saveAnnotation(Annotation annotation) {
        if (annotation.getSynchroState() == SynchroState.REMOTE) {
            annotation.syncState = SynchroState.SYNC;
        }

        final DisplayOptions displayOptions = annotation.content;
        if (displayOptions != null) {
            // Save display options to database and update annotation
            BookSynchro listener = (BookSynchro) syncHelper;
            // No id means the options were never stored, so they are inserted and the generated
            // key is read back. If the database returns no key, the id stays null and so does
            // endPageIndex below.
            if (displayOptions.id == null) {
                GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
                Area viewport = displayOptions.viewport;
                // A missing viewport is stored as NULL, while both crop areas, fitMode and view
                // are dereferenced and must be non-null. Packing keeps four decimals per side,
                // e.g. Area(0, 0, 1, 0.5) packs to 0x27101388: right 1 becomes 10000 = 0x2710 and
                // bottom 0.5 becomes 5000 = 0x1388.
                Long packedViewport = viewport != null ? Long.valueOf(viewport.pack()) : null;
                Object[] args = {displayOptions.fontSize, displayOptions.reflow, displayOptions.autoCrop,
                        displayOptions.oddCropArea.pack(), displayOptions.evenCropArea.pack(), packedViewport,
                        displayOptions.fitMode.id, displayOptions.displayWidth, displayOptions.displayHeight,
                        displayOptions.style, displayOptions.sharingUserIds, displayOptions.view.name};
                ((SqliteDatabase) listener.displayOptionsDao.db).insert("display_options",
                        "INSERT INTO display_options (fontSize, reflow, autoCrop, oddCropArea, evenCropArea, viewport, fitMode, displayWidth, displayHeight, style, sharingUserIds, view) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12)",
                        keyHolder, args);
                if (keyHolder.getKey() != null) {
                    displayOptions.id = keyHolder.getKey().intValue();
                }
            } else {
                // Existing options row: the same twelve values, with the id bound as the
                // thirteenth parameter for the WHERE clause.
                Area viewport = displayOptions.viewport;
                Long packedViewport = viewport != null ? Long.valueOf(viewport.pack()) : null;
                Object[] args = {displayOptions.fontSize, displayOptions.reflow, displayOptions.autoCrop,
                        displayOptions.oddCropArea.pack(), displayOptions.evenCropArea.pack(), packedViewport,
                        displayOptions.fitMode.id, displayOptions.displayWidth, displayOptions.displayHeight,
                        displayOptions.style, displayOptions.sharingUserIds, displayOptions.view.name,
                        displayOptions.id};
                ((SqliteDatabase) listener.displayOptionsDao.db).execute("display_options",
                        "UPDATE display_options SET fontSize = ?1, reflow = ?2, autoCrop = ?3, oddCropArea = ?4, evenCropArea = ?5, viewport = ?6, fitMode = ?7, displayWidth = ?8, displayHeight = ?9, style = ?10, sharingUserIds = ?11, view = ?12 WHERE id = ?13 ",
                        args);
            }
            // Links the annotation to the display-options row through endPageIndex.
            annotation.endPageIndex = displayOptions.id;
        }

        // Only a first save decides whether the annotation joins synchronisation; later saves keep
        // its state unless the check below forces LOCAL.
        if (annotation.id == null) {
            boolean isMemorised = false;
            // startPageIndex holds the book id here, as getOrCreateBookAnnotation sets it. The
            // book counts as synced only if exactly one synchro row matches its local id and
            // document type; zero rows or duplicates leave it false.
            Integer bookId = annotation.startPageIndex;
            if (bookId != null) {
                DocumentDao bookDao = (DocumentDao) ((GenericDocumentService) syncHelper).documentCache;
                Object[] args = {bookId, bookDao.documentType.id};
                isMemorised = ((SqliteDatabase) bookDao.linkDeleter.db)
                        .queryInt("SELECT count(id) FROM synchro WHERE local_id = ?1 AND type = ?2 ", args)
                        .intValue() == 1;
            }
            // If the book is synchronized or sync policy is to synchronize every book, annotation can be synchronized
            if (isMemorised ||
                    network.hasSyncNotesFeature() && syncPolicy.syncsAllBooks()) {
                // The condition reads as isMemorised || (feature && policy), since && binds
                // tighter than ||.
                annotation.syncState = SynchroState.PENDING_SYNC;
            }
        }

        // Runs on every save, new or not, so losing the sync-notes feature demotes even SYNC or
        // PENDING_SYNC annotations to LOCAL; positions are exempt.
        if (!canSyncAnnotation(annotation)) {
            annotation.syncState = SynchroState.LOCAL;
        }

        // Calls the base merge directly, because this.merge is overridden to call saveAnnotation
        // and would recurse without end.
        super.merge(annotation);
        return annotation;
    }

    @Override
    public void onSubscriptionChanged(EndUserSubscription subscription) {
        // Later saves and state changes see the new features through canSyncAnnotation;
        // annotations already saved keep their state until saved again.
        this.subscription = subscription;
    }

    /**
     * Saves an annotation whose row may have been removed meanwhile. If its id matches no row, its
     * remaining links are removed with deleteCascade WITHOUT_DEPS and its document id is cleared,
     * before it is saved through saveAnnotation and then the DAO.
     */
    public void persistAnnotation(Annotation annotation) {
        DocumentDao annotationDao = (DocumentDao) this.dao;

        // Verify the annotation still exists
        if (annotation.getId() != null) {
            // The table name is substituted as text because SQL parameters can bind values, not
            // identifiers.
            String query = "SELECT COUNT(id) FROM @@document@@ WHERE id = ?1".replace("@@document@@", annotationDao.getTableName());
            Object[] args = {annotation.getId()};
            boolean exists = ((SqliteDatabase) annotationDao.db).queryInt(query, args).intValue() > 0;
            if (!exists) {
                annotationDao.deleteCascade(annotation, DeleteMode.WITHOUT_DEPS);
                annotation.setDocumentId(null);
            }
        }
        saveAnnotation(annotation);
        ((AnnotationDao) dao).save(annotation);
    }

    /**
     * Reading positions (POSITION kind) may sync whatever the subscription; every other kind needs
     * the sync-notes feature.
     */
    public final boolean canSyncAnnotation(Annotation annotation) {
        return subscription.getFeatures().isSyncNotes() || annotation.kind == AnnotationKind.POSITION;
    }

    /**
     * Routes base-class merges through saveAnnotation so the display-options write and the
     * sync-state rules apply to them too.
     */
    @Override
    public Annotation merge(Annotation document) {
        return saveAnnotation((Annotation) document);
    }

    /**
     * Linked means the file store finds no missing files for the annotation.
     */
    @Override
    public boolean isLinked(Annotation document) {
        return !((NoteFileStore) fileStore).hasMissingFiles((Annotation) document);
    }

    /**
     * Lists every note row whose fk_document_id equals the book's id, each row turned into an
     * Annotation by the DAO's loader.
     */
    public List<Annotation> findAllByBook(BookInfos info) {
        String query = "all annotations from book : " + info;
        AnnotationDao annotationDao = (AnnotationDao) dao;
        Object[] args = {info.id};
        return ((SqliteDatabase) annotationDao.db)
                .queryList("SELECT a.id, a.title, a.created, a.last_access, a.last_edit, a.kind, a.content_type, a.background_type, a.ade_uuid, a.start_pos, a.end_pos, a.text_snippet, a.color, a.highlight_style, a.page_num, a.content, a.uuid, a.owner, a.state, a.revision, a.fk_document_id, a.fk_dictionary_id, a.fk_display_options, a.fk_reply_to, a.reader_sdk FROM note a WHERE a.fk_document_id = ?1",
                        annotationDao.createLoader(), args);
    }

    /** The saved reading position of the book for the reader SDK (or one saved without a known SDK), or null. */
    public Annotation getLastPosition(BookInfos infos, ReaderSDK readerSdk) {
        Annotation annotation = ((AnnotationDao) dao).findPosition(infos.id, readerSdk);
        // The fallback is skipped when UNKNOWN was already requested, since it would repeat the
        // same query.
        if (annotation == null && readerSdk != ReaderSDK.UNKNOWN) {
            annotation = ((AnnotationDao) dao).findPosition(infos.id, ReaderSDK.UNKNOWN);
        }
        return annotation;
    }

    /**
     * Returns the book's reading position for a known SDK, creating and saving one when none
     * exists. The lock on this service keeps two concurrent callers from each creating a position
     * for the same book.
     */
    public Annotation getOrCreateBookAnnotation(BookInfos infos, ReaderSDK readerSdk) {
        Integer bookId = infos.id;
        synchronized (this) {
            // Callers must pass a concrete SDK; UNKNOWN marks positions saved without one and is
            // rejected here.
            if (readerSdk == ReaderSDK.UNKNOWN) {
                throw new IllegalStateException("MRA-953 >>> ReaderSDK is UNKNOWN for book: " + bookId);
            }
            Annotation annotation = ((AnnotationDao) dao).findPosition(bookId, readerSdk);
            if (annotation == null) {
                // Fall back to an annotation saved without a known reader SDK
                annotation = ((AnnotationDao) dao).findPosition(bookId, ReaderSDK.UNKNOWN);
                if (annotation != null) {
                    // Adopts the SDK-less position for this SDK in memory only; this method does
                    // not save the change.
                    annotation.evtaTra = readerSdk;
                }
            }
            if (annotation == null) {
                // The new position carries the book id in startPageIndex, which saveAnnotation
                // uses for its synced-book check; as a POSITION it is never forced LOCAL.
                annotation = AnnotationFactory.create(AnnotationKind.POSITION);
                annotation.startPageIndex = bookId;
                annotation.evtaTra = readerSdk;
                saveAnnotation(annotation);
            }
            return annotation;
        }
    }

    /**
     * Passes a sync state to the note's discussions and comments before setting it on the note
     * itself. Notes with QUESTION content are logged and left unchanged, and notes that cannot
     * sync return silently.
     */
    @Override
    public void setDocumentState(Annotation document, SynchroState state) {
        final Annotation note = (Annotation) document;
        if (note.getContentType() == ContentType.QUESTION) {
            Log.e(TAG, "Can't sync scratchpads - failed to sync " + note.title);
            return;
        }
        if (!canSyncAnnotation(note)) {
            return;
        }

        CommentServiceImpl commentService = (CommentServiceImpl) documentStore;
        for (DocumentSummary d : commentService.discussionDao.findByDocument(note)) {
            d.synchroState = state;
            commentService.discussionDao.save(d);
            commentService.discussionDao.linkDeleter.upsert(d, commentService.discussionDao.type, SynchroAction.UPDATE);
            // A discussion's synchro row is re-pointed to the note's version when its stored
            // reference is unset, zero or already equal: with version 42, a pageCount of 0 or 42
            // is updated and a pageCount of 7 is left alone. A missing change row is skipped.
            if (d.pageCount == null || d.pageCount == 0 || BookInfosUtil.equalsNullSafe(d.pageCount, note.version)) {
                SynchroChange change = commentService.discussionDao.linkDeleter.findByLocalId(d.remoteId, commentService.discussionDao.type);
                if (change != null) {
                    change.documentId = note.version;
                    commentService.discussionDao.linkDeleter.updateRow(change);
                }
            }
        }
        for (DocumentCopy d : commentService.commentDao.findByDocument(note)) {
            d.synchroState = state;
            commentService.commentDao.save(d);
            commentService.commentDao.linkDeleter.upsert(d, SynchroType.COMMENT, SynchroAction.UPDATE);
            // Same rule for comments, with sourceId as the stored reference and the COMMENT
            // synchro type.
            if (d.sourceId == null || d.sourceId == 0 || BookInfosUtil.equalsNullSafe(d.sourceId, note.version)) {
                SynchroChange change = commentService.commentDao.linkDeleter.findByLocalId(d.remoteId, SynchroType.COMMENT);
                if (change != null) {
                    change.documentId = note.version;
                    commentService.commentDao.linkDeleter.updateRow(change);
                }
            }
        }
        super.setDocumentState(note, state);
    }

    /**
     * Ignores the action and the updateDependencies flag: for a note with an id it deletes all its
     * comments through the comment service; a note with a null id is left alone.
     */
    @Override
    public void updateDocumentAction(Annotation document, SynchroAction action, boolean updateDependencies) {
        final Annotation note = (Annotation) document;
        if (note.id != null) {
            ((CommentServiceImpl) documentStore).deleteAll(note);
        }
    }

    /**
     * Same body as updateDocumentAction; mode and withDependencies are not read.
     */
    @Override
    public void deleteDocumentFiles(Annotation document, DeleteMode mode, boolean withDependencies) {
        final Annotation note = (Annotation) document;
        if (note.id != null) {
            ((CommentServiceImpl) documentStore).deleteAll(note);
        }
    }

    /**
     * Deletes the note's attachment directory, whose path is keyed by the id, so notes without an
     * id are skipped.
     */
    @Override
    public void onDocumentUpdated(Annotation document) {
        final Annotation note = (Annotation) document;
        NoteFileStore store = (NoteFileStore) fileStore;
        if (note.id != null) {
            FileUtils.delete(new File(store.getDirFor(note.id.intValue())));
        }
    }

    /**
     * The base unlink runs first. Then each comment and each discussion loses its synchro row and
     * has its state reset by its DAO's reset statement, bound to its remoteId.
     */
    @Override
    public void unlinkDocument(Annotation document, SynchroAction action) {
        Annotation annotation = (Annotation) document;
        super.unlinkDocument(annotation, action);
        CommentServiceImpl commentService = (CommentServiceImpl) documentStore;
        for (DocumentCopy comment : commentService.commentDao.findByDocument(annotation)) {
            commentService.commentDao.linkDeleter.deleteByLocalId(comment, SynchroType.COMMENT);
            Object[] args = {comment.remoteId};
            ((SqliteDatabase) commentService.commentDao.db).execute("comment", CommentDao.RESET_STATE_WHERE_SQL, args);
        }
        for (DocumentSummary discussion : commentService.discussionDao.findByDocument(annotation)) {
            commentService.discussionDao.linkDeleter.deleteByLocalId(discussion, commentService.discussionDao.type);
            Object[] args = {discussion.remoteId};
            ((SqliteDatabase) commentService.discussionDao.db).execute("discussion", DiscussionDao.RESET_STATE_WHERE_SQL, args);
        }
    }
}
