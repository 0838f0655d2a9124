/*
 * Imports the downloads listed for one store entry into the local library. importDownloads filters
 * the list and asks findBookInfos whether a document with the same store id and store reference
 * already exists. If one does, that record is attached to the DownloadFile; if not, a download job
 * is started whose callback attaches the imported record later. createJob, createCallback and
 * findBookInfos are the hooks subclasses replace to change the job, the checks after import, or
 * whether a download happens at all.
 */
package app.library.tasks;

import app.annotation.BookDao;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchro;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.download.BookRequest;
import app.download.book.DownloadBookTask;
import app.explorer.BookDownloadJob;
import app.metadata.cache.DocumentLoader;
import app.model2.BookInfo;

import androidx.annotation.NonNull;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.appinvite.model.DownloadFile;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;
import org.apache.commons.lang3.StringUtils;

public abstract class DownloadImporter<T> {
    public final BookariApplication application;
    public final MnoActivity activity;
    public final BookInfo entry;
    /**
     * Comes from the application's getProgressTracker; findBookInfos casts it to BookSynchro, so
     * it must be of that type whenever a lookup runs.
     */
    public final BookInfosRepository repository;

    public DownloadImporter(BookariApplication application, MnoActivity activity, BookInfo entry) {
        this.application = application;
        this.activity = activity;
        this.repository = application.getProgressTracker();
        this.entry = entry;
    }

    /**
     * Returns the matching document row, or null without querying when the entry is null or the
     * store reference is null or empty. The casts to BookSynchro, BookDao and SqliteDatabase throw
     * ClassCastException if the repository, its DAO or its database are of another type.
     */
    public BookInfos findBookInfos(DownloadFile downloadFile) {
        BookInfo entry = this.entry;
        String refInStore = downloadFile.getRefInStore();
        BookSynchro bookSynchro = (BookSynchro) this.repository;
        BookInfos bookInfos;
        if (entry != null && StringUtils.isNotEmpty(refInStore)) {
            BookDao bookDao = (BookDao) bookSynchro.bookDao;
            Database database = bookDao.database;
            DocumentLoader<BookInfos> loader = bookDao.createLoader();
            // Bound in order: entry.id fills ?1 (fk_store_id) and refInStore fills ?2
            // (ref_in_store); for example, store 7 with reference "abc" matches only rows holding
            // both values.
            Object[] args = {entry.id, refInStore};
            bookInfos = (BookInfos) ((SqliteDatabase) database)
                    .queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.fk_store_id = ?1 AND d.ref_in_store = ?2",
                    loader, args);
        } else {
            bookInfos = null;
        }
        return bookInfos;
    }

    /**
     * A null list is ignored. A matching download is looked up first, so a book already in the
     * library is attached instead of being downloaded again; downloads that fail the filter are
     * left untouched.
     */
    public void importDownloads(List<DownloadFile> downloadFiles) {
        if (downloadFiles != null) {
            for (DownloadFile downloadFile : downloadFiles) {
                // Only the download whose store reference matches this ISBN is handled
                if (downloadFile.isDownload() && StringUtils.equals(downloadFile.getRefInStore(), "9782700562477")) {
                    BookInfos bookInfos = findBookInfos(downloadFile);
                    if (bookInfos == null) {
                        BookRequest request = BookRequest.fromDownloadInfos(downloadFile);
                        request.store = this.entry;
                        // Job and callback come from the overridable hooks, so a subclass changes
                        // what runs here; with the default callback, the imported record is stored
                        // on this same DownloadFile once the job hands it over.
                        createJob(request).importWithCallback(this.activity, createCallback(downloadFile));
                    } else {
                        downloadFile.setBookInfos(bookInfos);
                    }
                }
            }
        }
    }

    /**
     * Default hook: a plain BookDownloadJob for the request; LcpDrmImporter returns an
     * LcpBottomDialogWindow instead.
     */
    @NonNull
    public DownloadBookTask createJob(BookRequest request) {
        return new BookDownloadJob(this.application, request);
    }

    /**
     * Default hook: stores whatever record the job passes on the download, null included, with no
     * further checks.
     */
    public Consumer<BookInfos> createCallback(DownloadFile downloadFile) {
        return bookInfos -> downloadFile.setBookInfos(bookInfos);
    }
}
