/*
 * Manages the stored_file records that link books and notes to their cloud files. Lookups run SQL
 * directly against the stored file DAO's database and map each row with StoredFileRowMapper.
 * Writes funnel into finalizeStoredFile, which fills in a missing document id and account uuid
 * before saving. resolveFile turns a record back into a file on disk, choosing the book or note
 * DAO by cloud file type and repairing a stale document id as it goes. Deletion removes the row
 * first and then the matching synchro entries.
 */
package app.synchro.manager;

import app.notes.export.NoteFileStore;
import app.device.ids.ImageUtils;
import app.db.cursor.SqliteDatabase;
import app.cover.CoverCache;
import app.cover.CoverStore;
import app.ui.listener.ViewListener;
import app.bookinfos.util.BookInfosUtil;
import app.annotation.AnnotationRepository;
import app.annotation.BookInfosDao;
import app.metadata.cache.DocumentDao;
import app.metadata.cache.DocumentListener;
import app.cache.document.Document2;
import app.sync.counter.Revision;
import app.sync.counter.StoredFile;
import app.sync.counter.UnsetMarker;
import app.sync.dao.ChecksumCalculator;
import app.sync.dao.StoredFileDao;
import app.sync.dao.StoredFileRowMapper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import androidx.annotation.Nullable;

import common.AnnotationFactory;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileStatus;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.io.File;
import java.util.Map;

import util.text.TextUtils2;

public class StoredFileManager {
    public final StoredFileDao storedFileStore;
    public final BookInfosDao bookDao;
    public final AnnotationRepository annotationDao;
    /**
     * Note file store, reached by casting to NoteFileStore in resolveFile.
     */
    public final ViewListener noteStorage;
    public final ChecksumCalculator synchroChange;

    public StoredFileManager(StoredFileDao storedFileStore, BookInfosDao bookDao,
                             AnnotationRepository annotationDao, ChecksumCalculator synchroChange,
                             CoverCache coverCache,
                             ViewListener storedFileCursor) {
        this.storedFileStore = storedFileStore;
        this.bookDao = bookDao;
        this.annotationDao = annotationDao;
        this.synchroChange = synchroChange;
        this.noteStorage = storedFileCursor;
    }

    /** Called once at start-up, before the books and notes load: stored files are read from the database on demand, nothing is cached. */
    public void init() {
    }

    /**
     * A null argument is ignored. The row is deleted by its databaseId first, then
     * deleteEverywhere removes the file's STORED_FILE synchro records.
     */
    public void deleteStoredFile(StoredFile cloudFile) {
        if (cloudFile != null) {
            Object[] args = {cloudFile.databaseId};
            ((SqliteDatabase) storedFileStore.database).execute("stored_file",
                    "DELETE FROM stored_file WHERE id = ?1", args);
            storedFileStore.synchroDao.deleteEverywhere(cloudFile, SynchroType.STORED_FILE, false);
        }
    }

    /**
     * The caller's mimetype is used only when it has text and the type is an attachment file. A
     * BOOK always takes the document's format value, and every other case falls back to the type's
     * default, so a mimetype passed for any other non-attachment type is ignored.
     */
    public final String resolveMimetype(Document2 document, CloudFileType type, @Nullable String mimetype) {
        String resolvedMimetype;
        if (TextUtils2.hasText(mimetype)
                && type.isAttachmentFile()) {
            resolvedMimetype = mimetype;
        } else if (type == CloudFileType.BOOK) {
            resolvedMimetype = document.getFormatValue();
        } else {
            resolvedMimetype = type.defaultMimetypes.mimetype;
        }
        return resolvedMimetype;
    }

    /**
     * Looks up the record by its sync uuid, not its row id, selecting the same column list as the
     * other finders.
     */
    public StoredFile findByUuid(int uuid) {
        Object[] args = {uuid};
        return ((SqliteDatabase) storedFileStore.database)
                .queryObject("SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file  WHERE uuid = ?1 ",
                        new StoredFileRowMapper(), args);
    }

    /** A new stored file of the document (not saved yet), for a file known from the cloud. */
    public StoredFile createStoredFile(CloudFileType type, int documentUuid, @Nullable String identifier) {
        // documentId stays 0 here; finalizeStoredFile resolves it from documentUuid when the
        // record is saved.
        StoredFile storedFile = new StoredFile(documentUuid, type, SynchroAction.NOP, SynchroState.SYNC, CloudFileStatus.NONE);
        storedFile.identifier = identifier;
        return storedFile;
    }

    /** The stored file needs no transfer: it is in sync with the cloud. */
    public void markSynced(StoredFile cloudFile) {
        cloudFile.action = SynchroAction.NOP;
        cloudFile.state = SynchroState.SYNC;
        // Saving through finalizeStoredFile also fills in a missing document id and account uuid.
        finalizeStoredFile(cloudFile);
    }

    public Document2 getDocument(StoredFile cloudFile) {
        CloudFileType type = cloudFile.type;
        // Loads by documentUuid without the cache, so this works when only the uuid is known, as
        // for records created from the cloud.
        return ((DocumentDao) getDocumentDao(type)).loadUncached(cloudFile.documentUuid);
    }

    public final DocumentListener<? extends Document2> getDocumentDao(CloudFileType cloudFileType) {
        // Book types map to the book DAO and annotation types to the annotation DAO; any other
        // type throws IllegalArgumentException, which getDocument passes on to its caller.
        if (cloudFileType.isBookType()) {
            return bookDao;
        } else if (cloudFileType.isAnnotationType()) {
            return annotationDao;
        }
        throw new IllegalArgumentException("No DocumentDao found for cloudFileType: " + cloudFileType);
    }

    /**
     * Returns null when the owning document can't be found by id or by uuid, when a book record
     * has a documentId below 1, or when the type has no file mapping.
     */
    @Nullable
    public File resolveFile(StoredFile cloudFile) {
        CoverStore coverStore = CoverStore.instance;

        File file = null;
        if (cloudFile.type.isBookType()) {
            if (cloudFile.documentId >= 1) {
                BookInfos book = (BookInfos) ((DocumentDao) bookDao).getDocument(cloudFile.documentId);
                // A cache miss by id falls back to an uncached load by uuid; when that succeeds,
                // the record's documentId is corrected and saved so the next call finds the book
                // by id.
                if (book == null) {
                    book = (BookInfos) ((DocumentDao) bookDao).loadUncached(cloudFile.documentUuid);
                    if (book == null) {
                        return null;
                    }
                    cloudFile.documentId = book.id;
                    storedFileStore.save(cloudFile);
                }
                if (cloudFile.type == CloudFileType.BOOK) {
                    file = book.getFile();
                } else if (cloudFile.type == CloudFileType.COVER) {
                    file = coverStore.getCoverFile(book);
                }
                else if (cloudFile.resolveIdentifier() != null) {
                    File coversFolder = coverStore.getBookCoverDir(book);
                    file = new File(coversFolder, cloudFile.resolveIdentifier());
                }
            }
        }
        else if (cloudFile.type.isAnnotationType()) {
            // Unlike books, notes are looked up without any check on documentId, then fall back by
            // uuid in the same way.
            Annotation note = (Annotation) ((DocumentDao) annotationDao).getDocument(cloudFile.documentId);
            if (note == null) {
                note = (Annotation) ((DocumentDao) annotationDao).loadUncached(cloudFile.documentUuid);
                if (note == null) {
                    return null;
                }
                cloudFile.documentId = note.id;
                storedFileStore.save(cloudFile);
            }
            if (cloudFile.type == CloudFileType.NOTE_BACKGROUND) {
                file = ((NoteFileStore) noteStorage).getBackgroundFile(note.id);
            }
            else if (cloudFile.type == CloudFileType.NOTE_SKETCH) {
                file = ((NoteFileStore)noteStorage).getAttachmentFileFor(note);
            } else if (cloudFile.type == CloudFileType.NOTE_THUMBNAIL) {
                NoteFileStore noteFileStore = (NoteFileStore) noteStorage;
                int noteId = note.id;
                // The thumbnail size is fixed at 100 by 150, which gives the file name
                // thumbnail_100x150.png in the note's folder.
                Rect thumbnailRect = new Rect(0, 0, 100, 150);
                file = new File(noteFileStore.getDirFor(noteId),
                        "thumbnail_" + thumbnailRect.width() + "x" + thumbnailRect.height() + ".png");
                // Render the thumbnail only when it is not on disk yet
                if (!file.exists()) {
                    Bitmap bitmap = ImageUtils.fitInside(noteFileStore.loadNoteBitmap(noteId),
                            thumbnailRect.width(), thumbnailRect.height());
                    // A failed write is only logged; the path is still returned even though the
                    // file may not exist.
                    try {
                        ImageUtils.saveAsPng(bitmap, file);
                    } catch (Exception e) {
                        Log.e("NoteFileUtils", "Could not write cover in " + file.getAbsolutePath(), e);
                    }
                }
            }
        }

        return file;
    }

    public StoredFile findByDocumentId(CloudFileType type, int documentId, @Nullable String identifier) {
        StoredFile storedFile;
        // Attachment types can have several files per document, so they also match on identifier;
        // a null identifier then matches no row, because SQL equality with NULL is never true.
        if (!type.isAttachmentFile()) {
            Object[] args = {type.id, documentId};
            storedFile = ((SqliteDatabase) storedFileStore.database)
                    .queryObject("SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file  WHERE type = ?1 AND document_id = ?2 ",
                            new StoredFileRowMapper(), args);
        } else {
            Object[] args = {type.id, documentId, identifier};
            storedFile = ((SqliteDatabase) storedFileStore.database)
                    .queryObject("SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file  WHERE type = ?1 AND document_id = ?2 AND identifier = ?3 ",
                            new StoredFileRowMapper(), args);
        }
        return storedFile;
    }

    /**
     * Same lookup as findByDocumentId, but keyed on the document uuid instead of the local
     * document id.
     */
    public StoredFile findByDocumentUuid(CloudFileType type, int documentUuid, @Nullable String identifier) {
        StoredFile storedFile;
        if (!type.isAttachmentFile()) {
            Object[] args = {type.id, documentUuid};
            storedFile = ((SqliteDatabase) storedFileStore.database)
                    .queryObject("SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file  WHERE type = ?1 AND document_uuid = ?2 ",
                            new StoredFileRowMapper(), args);
        } else {
            Object[] args = {type.id, documentUuid, identifier};
            storedFile = ((SqliteDatabase) storedFileStore.database)
                    .queryObject("SELECT id, uuid, document_id, document_uuid, type, action, state, revision, mimetype, checksum, file_size, status, identifier FROM stored_file  WHERE type = ?1 AND document_uuid = ?2 AND identifier = ?3 ",
                            new StoredFileRowMapper(), args);
        }
        return storedFile;
    }

    /**
     * Saves with the mimetype chosen by resolveMimetype alone.
     */
    @Nullable
    public StoredFile saveFile(Document2 document, CloudFileType cloudFileType, File file) {
        return saveFileWithMimetype(document, cloudFileType, file, null);
    }

    @Nullable
    public StoredFile saveFileWithMimetype(Document2 document, CloudFileType cloudFileType,
                                           File file, @Nullable String mimetype) {
        String documentAsString = "save file: " + document;
        String infos = "save file: " + file +
                ", cloudFileType: " + cloudFileType +
                ", mimetype: " + mimetype;

        // Without a document id no record can be keyed, so the call is reported with its arguments
        // and returns null without saving anything.
        if (document.getId() == null) {
            Map<String, String> extras = ImmutableMap.<String, String>builder()
                    .put("document", BookInfosUtil.toStringSafe(document))
                    .put("cloudFileType", BookInfosUtil.toStringSafe(cloudFileType))
                    .put("file", BookInfosUtil.toStringSafe(file))
                    .put("mimetype", BookInfosUtil.toStringSafe(mimetype))
                    .build();
            Exception exception = new Exception("Try to save a StoredFile for a document with a null id");
            String msg = "extras: " + extras;
            BookInfosUtil.reportErrorWithMetadata(exception, extras);
            return null;
        }

        // The file name serves as the identifier; for non-attachment types the query ignores it.
        StoredFile storedFile = findByDocumentId(cloudFileType, document.getId(), file.getName());

        // A local document gets NOP, LOCAL and NONE; any other state gets UPLOAD, SYNC and
        // UPLOADING. These values apply only to a newly built record, except that status is also
        // set in the missing-book branch below.
        SynchroState state = document.getSynchroState();
        SynchroAction action = state.local() ? SynchroAction.NOP : SynchroAction.UPLOAD;
        SynchroState cursorState = state.local() ? SynchroState.LOCAL : SynchroState.SYNC;
        CloudFileStatus status = state.local() ? CloudFileStatus.NONE : CloudFileStatus.UPLOADING;
        if (storedFile == null) {
            storedFile = new StoredFile(null, document.getId(), document.getUuid(), cloudFileType, action,
                    cursorState, status, new Revision());
            if (cloudFileType.isAttachmentFile()) {
                storedFile.identifier = file.getName();
            }
        }
        // Mimetype, size and checksum are refreshed on every save, even for an existing record.
        storedFile.mimetype = resolveMimetype(document, cloudFileType, mimetype);
        if (file.exists()) {
            // The file length in bytes is narrowed to int.
            storedFile.fileSize = (int) file.length();
            storedFile.checksum = AnnotationFactory.checksum(file);
        }
        else if (cloudFileType == CloudFileType.BOOK) {
            BookInfos book = (BookInfos)document;
            storedFile.fileSize = book.getFileSize().intValue();
            storedFile.checksum = book.getMd5();
            storedFile.status = status;
        }

        finalizeStoredFile(storedFile);
        return storedFile;
    }

    /**
     * Fills documentId from the document found by uuid when it is 0, gives a non-local record with
     * no account uuid the UNSET marker value, then saves. getSynchroState here turns a null state
     * into LOCAL, so such a record keeps account uuid 0.
     */
    public void finalizeStoredFile(StoredFile cloudFile) {
        if (cloudFile.documentId == 0) {
            Document2 document = getDocument(cloudFile);
            if (document != null) {
                cloudFile.documentId = document.getId();
            }
        }
        if (cloudFile.getAccountUuid() == 0 && cloudFile.getSynchroState().notLocal()) {
            cloudFile.setAccountUuid(UnsetMarker.UNSET.value);
        }
        storedFileStore.save(cloudFile);
    }
}
