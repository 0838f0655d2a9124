/*
 * Synchronizes books and keeps each book's annotations in step with it. findLocalDocument matches
 * a remote SyncBook first by file path, then by checksum or, for two DRM kinds, by adept id, and
 * may copy a matched file into the remote path. toSyncObject builds the outgoing SyncBook,
 * rewriting the folder relative to rootPath. Adding a book marks its annotations SYNC;
 * unsynchronizing it reverts them to LOCAL and removes their synchro records.
 */
package app.sync.handlers;

import app.util.StringBuilders;
import app.db.cursor.SqliteDatabase;
import app.cover.CoverCache;
import app.synchro.SyncBook;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncItem;
import app.cache.document.Document2;
import app.metadata.model.FolderMetadata2.PathTransform;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.AnnotationService;
import app.annotation.service.AnnotationServiceImpl;
import app.annotation.service.BookSynchro;
import app.annotation.service.BookSynchroListener;
import app.annotation.BookDao;
import app.sync.counter.SynchroChange;
import app.sync.counter.SynchroEntity;

import android.util.Log;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class BookSynchronizer extends DocumentSyncHandler {

    public final String rootPath;
    public final BookSynchroListener readerService;
    /**
     * Cover cache handed to every SyncBook built here and to copyTo when a matched book file is
     * copied.
     */
    public final CoverCache syncListener;
    public final PathTransform pathResolver;
    public final AnnotationService manager;

    public BookSynchronizer(final String rootPath, final BookSynchroListener readerService, final AnnotationService manager, final PathTransform pathResolver, final CoverCache syncListener) {
        // readerService is passed to the base class as its document store and is also cast to
        // BookSynchro to reach the book DAO, so it must fit both uses.
        super(readerService);
        this.rootPath = rootPath;
        this.readerService = readerService;
        this.manager = manager;
        this.pathResolver = pathResolver;
        this.syncListener = syncListener;
    }

    @Override
    public SynchroType getSynchroType() {
        return SynchroType.BOOK;
    }

    @Override
    public void onObjectAdded(SynchroEntity localObj) {
        // onObjectAdded, addObject and onDocumentAdded all route to onBookAdded, so annotation
        // state is updated whichever hook is called.
        onBookAdded((BookInfos) localObj);
    }

    @Override
    public void addObject(Object localObj) {
        onBookAdded((BookInfos) localObj);
    }

    @Override
    public SyncItem createSyncObject(SynchroEntity localRecord, SynchroAction action) {
        final BookInfos bookInfos = (BookInfos) localRecord;
        return toSyncObject(bookInfos);
    }

    @Override
    public void unsynchronize(SynchroEntity localRecord) {
        unsynchronizeBook((BookInfos) localRecord);
    }

    @Override
    public void onDocumentAdded(Document2 localObj) {
        onBookAdded((BookInfos) localObj);
    }

    @Override
    public Document2 findLocalDocument(final SyncItem remoteObj) {
        final SyncBook remoteBook = (SyncBook) remoteObj;
        // The remote folder string is turned back into a directory, and the remote file name is
        // appended to it to form the expected local path.
        final String bookPath = remoteBook.folderPathConverter.fromRootUri(remoteBook.folder);
        final File localBookFile = new File(bookPath, remoteBook.filename);
        final BookDao bookDao = (BookDao) ((BookSynchro) readerService).bookDao;
        // First attempt: the cached book stored at that exact path.
        BookInfos localBook = bookDao.getCachedBook(localBookFile.getAbsolutePath());
        // a book found by path only matches when it has no uuid yet or the remote one
        if (localBook != null && localBook.uuid != null && localBook.uuid.intValue() != 0 && localBook.uuid.intValue() != remoteBook.uuid) {
            localBook = null;
        }

        if (localBook == null) {
            // two DRM kinds are looked up by adept id, all others by checksum
            final int drmOrdinal = DRM.from(remoteBook.drm).ordinal();
            // Ordinals 2 and 3 also need a non-empty adeptId; without one, no database lookup runs
            // and the method returns null.
            if (drmOrdinal != 2 && drmOrdinal != 3) {
                // Both queries accept only rows whose uuid is null, 0 or the remote uuid, the same
                // rule as the path check above.
                localBook = (BookInfos) ((SqliteDatabase) bookDao.database).queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.md5 LIKE ?1 AND (uuid IS NULL OR uuid = 0 OR uuid = ?2)",
                        bookDao.createLoader(), new Object[]{remoteBook.checksum, remoteBook.uuid});
            } else if (StringUtils.isNotEmpty(remoteBook.adeptId)) {
                localBook = (BookInfos) ((SqliteDatabase) bookDao.database).queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.adept_id = ?1 AND (uuid IS NULL OR uuid = 0 OR uuid = ?2)",
                        bookDao.createLoader(), new Object[]{remoteBook.adeptId, remoteBook.uuid});
            }

            // A book found by checksum or adept id is copied to the path the remote expects, but
            // only when the remote filename is one plain name, so the copy lands directly in the
            // remote folder.
            if (localBook != null && isPlainFileName(remoteBook.filename)) {
                try {
                    localBook.copyTo(localBookFile.getAbsolutePath(), syncListener);
                } catch (IOException e) {
                    // A failed copy is only logged; the matched book is still returned.
                    Log.e("BookSyncService", "" + e.getMessage(), e);
                }
            }
        }
        return localBook;
    }

    /**
     * True only for a single path component: non-empty, not "." or "..", free of '/' and '\\', and
     * unchanged by File.getName. For example, "book.epub" passes, while "sub/book.epub" and ".."
     * fail.
     */
    private static boolean isPlainFileName(String filename) {
        return filename != null && !filename.isEmpty() && !filename.equals(".") && !filename.equals("..")
                && filename.indexOf('/') < 0 && filename.indexOf('\\') < 0 && filename.equals(new File(filename).getName());
    }

    @Override
    public void unsynchronizeDocument(Document2 localObj) {
        unsynchronizeBook((BookInfos) localObj);
    }

    public void onBookAdded(BookInfos bookInfos) {
        // Base bookkeeping runs first; then all annotations of the book are switched to SYNC in
        // one setDocumentsState call.
        super.onDocumentAdded(bookInfos);
        ((GenericDocumentService) manager).setDocumentsState(((AnnotationServiceImpl) manager).findAllByBook(bookInfos), SynchroState.SYNC);
    }

    public SyncBook toSyncObject(BookInfos bookInfos) {
        // Each SyncBook carries rootPath, the path transform and the cover cache.
        final SyncBook syncBook = new SyncBook(rootPath, pathResolver, syncListener);
        SyncDocumentBase.fillBase(bookInfos, syncBook);

        syncBook.filename = bookInfos.fileName;
        if (bookInfos.folderPath == null) {
            Log.w("NULL", "Null folder path for " + bookInfos.getTitle());
        }
        String folderPrefix = rootPath.endsWith("/") ? rootPath : StringBuilders.appendTrailing(rootPath, '/');
        String displayPath = bookInfos.folderPath != null ? pathResolver.toDisplay(bookInfos.folderPath).replace(folderPrefix, "root://") : "root://";
        if (displayPath.equals("root:///")) displayPath = "root://";
        syncBook.folder = displayPath;
        // Several fields below are filled from BookInfos fields with other names (isbn from
        // sourceName, adeptId from drmContentId, fileIdentifier from languageCode, downloadUrl
        // from fileName2); checksum and adeptId are the keys findLocalDocument matches a SyncBook
        // on.
        syncBook.setChecksum(bookInfos.getMd5());
        syncBook.isbn = bookInfos.sourceName;
        syncBook.nbPages = bookInfos.pageCount;
        syncBook.lastReadPage = bookInfos.currentPage;
        syncBook.summary = bookInfos.summary;
        syncBook.size = bookInfos.getFileSize();
        syncBook.drm = bookInfos.getDrm().id;
        syncBook.hasCopyright = bookInfos.locked;
        syncBook.recommendation = bookInfos.valid;
        syncBook.adeptId = bookInfos.drmContentId;
        syncBook.drmVendor = bookInfos.drmRights;
        syncBook.drmAccount = bookInfos.drmLicenseId;
        syncBook.fileIdentifier = bookInfos.languageCode;
        syncBook.fileMetadata = bookInfos.getPageLabel();
        syncBook.downloadUrl = bookInfos.fileName2;
        syncBook.refInStore = bookInfos.refInStore;
        return syncBook;
    }

    public void unsynchronizeBook(BookInfos bookInfos) {
        // Base unsynchronization runs first; then each annotation of the book is set LOCAL and
        // merged before its synchro record is looked up and deleted.
        super.unsynchronizeDocument(bookInfos);
        for (Annotation annotation : ((AnnotationServiceImpl) manager).findAllByBook(bookInfos)) {
            annotation.syncState = SynchroState.LOCAL;
            ((GenericDocumentService) manager).merge(annotation);
            final SynchroChange linkDeletion = ((GenericDocumentService) manager).getSynchroRecord(annotation);
            ((GenericDocumentService) manager).deleteSynchroRecord(linkDeletion);
        }
    }
}
