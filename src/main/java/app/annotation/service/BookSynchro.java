/*
 * Synchronizes books with the cloud sync layer by extending the generic document service and
 * hooking into its lifecycle callbacks. Most callbacks run the superclass step first and then
 * carry the change over to the book's annotations. Those annotations are fetched through the
 * annotation service and then updated, removed or refreshed as a batch, sometimes through a task
 * run on the annotation DAO. The book file and its cached cover files are registered as stored
 * files for upload, and a deleted book has its file and cached local copies removed. Lookups find
 * books by download URL, by file name, or by the book id stored in an annotation.
 */
package app.annotation.service;

import app.annotation.BookDao;
import app.annotation.BookInfosDao;
import app.annotation.DisplayOptionsDao;
import app.metadata.cache.BaseDao;
import app.metadata.cache.DocumentDao;
import app.metadata.model.FormatMetadata;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.RemoveDocumentsTask;
import app.cache.synchro.SetSyncStateTask;
import app.sync.counter.StoredFile;
import app.sync.counter.UnsetMarker;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.DeleteMode;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import app.io.FileUtils;
import app.db.cursor.SqliteDatabase;
import app.cover.CoverStore;
import logging.core.AppLogger;
import util.text.TextUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The public fields must be set before use, and each is cast to a concrete DAO or service type
 * wherever it is used.
 */
public class BookSynchro extends GenericDocumentService<BookInfos> implements BookSynchroListener {

    /**
     * Cast to BookDao for lookups and to DocumentDao when a moved path is persisted, so the
     * assigned object must support both.
     */
    public BookInfosDao bookDao;
    public DisplayOptionsDao displayOptionsDao;
    /**
     * Cast to AnnotationServiceImpl for queries by book and to GenericDocumentService<Annotation>
     * for sync operations on annotations.
     */
    public AnnotationService annotationService;

    /**
     * A book counts as linked only while its file exists on disk.
     */
    @Override
    public boolean isLinked(BookInfos book) {
        return book.existsOnDisk();
    }

    /**
     * After the generic deletion, local files are removed only when flag is true and the book is
     * not REMOTE.
     */
    @Override
    public void onDocumentDeleted(BookInfos book, boolean flag) {
        BookInfos bookInfos = book;
        super.onDocumentDeleted(bookInfos, flag);
        if (flag && bookInfos.getSynchroState() != SynchroState.REMOTE) {
            deleteLocalCopies(bookInfos);
        }
    }

    /**
     * Runs the generic upload, then postDocumentUpdate on the same book.
     */
    @Override
    public void upload(BookInfos book) {
        super.upload(book);
        postDocumentUpdate(book);
    }

    /**
     * Reports a conflict only for FOLDER metadata on a book that already has a non-empty
     * folderKey; other metadata types never conflict.
     */
    @Override
    public boolean hasConflict(TypeMetadata typeMetadata, BookInfos book) {
        return typeMetadata == TypeMetadata.FOLDER && TextUtils2.isNotEmpty(book.folderKey);
    }

    /**
     * Rebuilds the path from the title of the first FOLDER metadata entry plus the file name, e.g.
     * title /sdcard/Books and fileName a.epub give /sdcard/Books/a.epub, and writes the document
     * back only when that path differs from the stored one.
     */
    @Override
    public void onFolderAdded(BookInfos document) {
        String folderKey = document.getFirstMetadata(TypeMetadata.FOLDER).getTitle();
        File file = new File(folderKey, document.fileName);
        if (!TextUtils2.areEqual(file.getAbsolutePath(), document.getFilePath())) {
            document.setFilePath(file.getAbsolutePath());
            ((DocumentDao) bookDao).updateDocument(document);
        }
    }

    /**
     * Deletes the book file, then its cached LOCAL_STORAGE stored files; a book without an id has
     * no stored files to look up, so only the main file is removed.
     */
    public void deleteLocalCopies(BookInfos document) {
        FileUtils.delete(document.getFile());
        Integer documentId = document.id;
        List<CloudFileType> types = Collections.singletonList(CloudFileType.LOCAL_STORAGE);
        List<StoredFile> storedFiles = documentId != null
                ? storedFileManager.storedFileStore.findByDocumentAndTypes(documentId.intValue(), types)
                : new ArrayList<>();
        for (StoredFile storedFile : storedFiles) {
            // Only entries that have a uuid and a non-local state are deleted; the others stay on
            // disk.
            if (storedFile.hasUuid() && storedFile.getSynchroState().notLocal()) {
                File cache = storedFileManager.resolveFile(storedFile);
                FileUtils.delete(cache);
            }
        }
    }

    @Override
    public void uploadBookFiles(BookInfos book) {
        File bookFile = book.getFile();
        // The cover cache folder mirrors the book's absolute path beneath
        // CoverStore.cacheDirectory.
        File coverCacheFolder = new File(CoverStore.cacheDirectory, bookFile.getAbsolutePath());
        File[] coverCache = coverCacheFolder.listFiles();
        // listFiles returns null when the folder is missing or is not a directory; in that case
        // only the book file is saved.
        if (coverCache != null) {
            for (File file : coverCache) {
                // default.png is saved as the COVER; every other cached file is saved as
                // LOCAL_STORAGE.
                CloudFileType fileType = file.getName().equals("default.png") ?
                        CloudFileType.COVER : CloudFileType.LOCAL_STORAGE;
                storedFileManager.saveFileWithMimetype(book, fileType, file, null);
            }
        }
        storedFileManager.saveFileWithMimetype(book, CloudFileType.BOOK, book.getFile(), null);
    }

    /**
     * Returns null without querying when the URL has no text; otherwise runs a single-row query on
     * download_from_bookstore_url, mapped by the DAO's loader.
     */
    public BookInfos findBookByDownloadUrl(String downloadUrlFromMetadata) {
        if (!TextUtils2.hasText(downloadUrlFromMetadata)) return null;
        BookDao dao = (BookDao) bookDao;
        return (BookInfos) ((SqliteDatabase) dao.db)
                .queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.download_from_bookstore_url = ?1",
                        dao.createLoader(), new Object[]{downloadUrlFromMetadata});
    }

    /**
     * After the generic registration, ensures the new book has a FormatMetadata entry.
     */
    @Override
    public void onNewDocument(BookInfos document) {
        super.onNewDocument(document);
        ensureMetadata(document);
    }

    /**
     * Tries the book cache first. On a miss, the database is queried only when the name contains a
     * path separator, using just its last segment, e.g. /sdcard/Books/a.epub is looked up as
     * a.epub. A bare name that misses the cache yields null.
     */
    public BookInfos findBookByFilename(String filename) {
        BookInfos book = ((BookDao) bookDao).getCachedBook(filename);
        if (book == null) {
            BookDao dao = (BookDao) bookDao;
            book = dao.getCachedBook(filename);
            if (book == null) {
                int index = filename.lastIndexOf(File.separatorChar);
                if (index > -1) {
                    filename = filename.substring(index + 1);
                    book = (BookInfos) ((SqliteDatabase) dao.db)
                            .queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.filename = ?1",
                                    dao.createLoader(), new Object[]{filename});
                }
            }
        }
        return book;
    }

    /**
     * Uses startPageIndex as the id of the owning book. When no book has that id, the field is
     * cleared on the annotation itself. A null annotation or a null index returns null.
     */
    public BookInfos findBookForAnnotation(Annotation annotation) {
        BookInfos book = null;

        if (annotation != null && annotation.startPageIndex != null) {
            book = getDocument(annotation.startPageIndex);
            if (book == null) {
                annotation.startPageIndex = null;
            }
        }
        return book;
    }

    /**
     * A missing file name or folder path is only logged. The method still goes on to add a
     * FormatMetadata derived from the file name, and merges the document, when none exists.
     */
    private void ensureMetadata(BookInfos document) {
        if (TextUtils2.isEmpty(document.fileName)
                || TextUtils2.isEmpty(document.folderPath)) {
            AppLogger.tree.debug("ensureMetadata failed, BookInfos: " + document);
            AppLogger.tree.debug("ensureMetadata failed, filename: " +
                    document.fileName + "\n folder: " + document.folderPath);
        }
        // Add a general FormatMetadata if we have none
        if (document.getFormatMetadata() == null) {
            FormatMetadata formatMetadata = FormatMetadata.forFileName(
                    document.fileName);
            document.addMetadataEntry(formatMetadata);
            merge(document);
        }
    }

    /**
     * Gets or creates the book's annotation for the given reader SDK; a NullPointerException there
     * is logged and the result becomes null. When endPageIndex is set, it serves as the
     * display_options id, and the matching row is loaded into content.
     */
    public Annotation loadDisplayOptions(BookInfos bookInfos, ReaderSDK currentReaderSdk) {
        Annotation lastDisplayOptions;

        try {
            lastDisplayOptions = ((AnnotationServiceImpl) annotationService).getOrCreateBookAnnotation(bookInfos, currentReaderSdk);
        } catch (NullPointerException e) {
            AppLogger.tree.debug("getLastDisplayOptionForBook failed for bookId: " + bookInfos.id +
                    "\n annotationService: " + annotationService, e);
            lastDisplayOptions = null;
        }

        if (lastDisplayOptions != null && lastDisplayOptions.endPageIndex != null) {
            DisplayOptionsDao dao = (DisplayOptionsDao) displayOptionsDao;
            lastDisplayOptions.content = ((SqliteDatabase) dao.database)
                    .queryObject("SELECT do.id as id, do.fontSize as fontSize, do.reflow as reflow, do.autoCrop as autoCrop, do.oddCropArea as oddCropArea, do.evenCropArea as evenCropArea, do.viewport as viewport, do.fitMode as fitMode, do.displayWidth as displayWidth, do.displayHeight as displayHeight, do.style as style, do.sharingUserIds as sharingUserIds, do.view as view FROM display_options do  WHERE do.id = ?1",
                            new DisplayOptionsDao.DisplayOptionsMapper(), new Object[]{lastDisplayOptions.endPageIndex});
        }

        return lastDisplayOptions;
    }

    /**
     * Returns the computeSynchroState result unchanged for every state.
     */
    @Override
    public SynchroState getSynchroState(BookInfos document) {
        SynchroState synchroState = computeSynchroState(document);
        if (synchroState != SynchroState.REMOTE) {
            SynchroState syncState = SynchroState.SYNC;
        }
        return synchroState;
    }

    /**
     * True for a LOCAL book whose file path is null or whose file is missing from disk.
     */
    public final boolean isPendingUpload(BookInfos document) {
        return document.getSynchroState() == SynchroState.LOCAL
                && (document.getFilePath() == null || !document.existsOnDisk());
    }

    @Override
    public boolean isSynchronized(BookInfos document) {
        return !document.existsOnDisk();
    }

    /**
     * After the generic state change, copies the book's version onto each of its annotations. It
     * then applies the same state to all of them through a SetSyncStateTask passed to
     * runInTransaction on the annotation DAO's database.
     */
    @Override
    public void setDocumentState(BookInfos document, SynchroState state) {
        BookInfos bookInfos = document;
        super.setDocumentState(bookInfos, state);

        List<Annotation> annotations = ((AnnotationServiceImpl) annotationService).findAllByBook(bookInfos);
        Iterator<Annotation> i = annotations.iterator();
        while (i.hasNext()) {
            Annotation a = i.next();
            a.version = bookInfos.version;
        }
        final GenericDocumentService<Annotation> ds = (GenericDocumentService<Annotation>) annotationService;
        DocumentDao dao = (DocumentDao) ds.documentCache;
        SetSyncStateTask task = new SetSyncStateTask(ds, annotations, state);
        ((SqliteDatabase) ((BaseDao) dao).db).runInTransaction(task);
    }

    /**
     * Acts only for DeleteMode.WITH_DEPS and does nothing for other modes. Annotations with a uuid
     * and a non-local state are only marked DELETE_FROM_CLOUD_WITHOUT_DEPS; the rest are removed
     * at once.
     */
    @Override
    public void deleteDocumentFiles(BookInfos document, DeleteMode deleteMode, boolean fire) {

        if (deleteMode == DeleteMode.WITH_DEPS) {
            List<Annotation> annotations = ((AnnotationServiceImpl) annotationService).findAllByBook(document);
            GenericDocumentService<Annotation> ds = (GenericDocumentService<Annotation>) annotationService;

            Iterator<Annotation> i = annotations.iterator();
            while (i.hasNext()) {
                Annotation a = i.next();
                if (a.hasUuid() && a.getSynchroState().notLocal()) {
                    ds.updateSynchroAction(Collections.singleton(a), SynchroAction.DELETE_FROM_CLOUD_WITHOUT_DEPS);
                } else {
                    ds.removeDocument(a, deleteMode, true);
                }
            }
        }
    }

    /**
     * Only a non-null action whose delete mode is WITH_DEPS does anything. The book's annotations
     * are then removed through a RemoveDocumentsTask that carries the same action, run by the
     * annotation DAO.
     */
    @Override
    public void updateDocumentAction(BookInfos document, SynchroAction synchroAction, boolean onlyTags) {
        BookInfos bookInfos = document;

        if (synchroAction != null && SynchroAction.getDeleteMode(synchroAction) == DeleteMode.WITH_DEPS) {
            // remove related annotations
            List<Annotation> annotations = ((AnnotationServiceImpl) annotationService).findAllByBook(bookInfos);
            GenericDocumentService<Annotation> ds = (GenericDocumentService<Annotation>) annotationService;
            DocumentDao dao = (DocumentDao) ds.documentCache;
            RemoveDocumentsTask task = new RemoveDocumentsTask(ds, annotations, synchroAction, true);
            ((BaseDao) dao).runTask(task);
        }
    }

    /**
     * Refreshes every annotation of the updated book through the annotation service.
     */
    @Override
    public void onDocumentUpdated(BookInfos document) {
        BookInfos bookInfos = document;
        List<Annotation> annotations = ((AnnotationServiceImpl) annotationService).findAllByBook(bookInfos);
        ((GenericDocumentService<Annotation>) annotationService).refreshDocuments(annotations);
    }

    /**
     * After the generic unlink, a WITH_DEPS action also handles each annotation. Those with a null
     * or UNSET version are reset, unlinked and merged when SYNC or PENDING_SYNC, re-added when
     * LOCAL, and left as they are in other states. Annotations with any other version are removed
     * along with their dependencies.
     */
    @Override
    public void unlinkDocument(BookInfos document, SynchroAction action) {
        BookInfos bookInfos = document;
        super.unlinkDocument(bookInfos, action);
        // remove related annotations too
        if (SynchroAction.getDeleteMode(action) == DeleteMode.WITH_DEPS) {
            List<Annotation> annotations = ((AnnotationServiceImpl) annotationService).findAllByBook(bookInfos);
            Iterator<Annotation> i = annotations.iterator();
            while (i.hasNext()) {
                Annotation a = i.next();
                if (a.version == null || UnsetMarker.UNSET.value == a.version) {
                    final GenericDocumentService<Annotation> ds = (GenericDocumentService<Annotation>) annotationService;
                    switch (a.getSynchroState()) {
                        case SYNC:
                        case PENDING_SYNC:
                            ((DocumentDao) ds.documentCache).resetDocument(a);
                            ds.unlinkDocument(a, SynchroAction.DELETE_EVERYWHERE_WITH_DEPS);
                            ds.merge(a);
                            break;
                        case LOCAL:
                            // After the re-add, LOCAL falls through to the default case's break.
                            ds.addDocument(a);
                        default:
                            break;
                    }
                } else {
                    ((GenericDocumentService<Annotation>) annotationService).removeDocument(a, DeleteMode.WITH_DEPS, true);
                }
            }
        }
    }
}
