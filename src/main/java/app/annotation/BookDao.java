/*
 * Persists books as rows of an SQLite table named document, turning each row into a BookInfos and
 * each BookInfos back into a row. Reads go through DocumentLoader instances: the filtered loader
 * maps every column in newDocument, and findFiltered feeds it the whole table in pages of 250
 * rows, while the single-row and date queries use the base createLoader. Writes go through
 * insertDocument and updateDocumentRow, which bind the same fields that newDocument reads. The
 * cache is a DocumentMapCache, and getCachedBook reads its byName map directly. The onInsert and
 * onUpdate hooks mark the book's cloud file types as downloading or uploading.
 */
package app.annotation;

import app.cache.document.Document2;
import app.cache.document.FileDocument;
import app.cache.synchro.SynchroListener;
import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.db.cursor.CursorRow;
import app.db.cursor.SqliteDatabase;
import app.metadata.cache.DocumentDao;
import app.metadata.cache.DocumentLoader;
import app.metadata.cache.DocumentMapCache;
import app.metadata.cache.EntityCache;
import app.metadata.model.FolderMetadata2;
import app.model2.IndexHolder;
import app.sync.counter.Revision;
import app.sync.counter.RevisionReader;
import app.sync.dao.ChecksumCalculator;
import app.sync.dao.StoredFileDao;
import app.util.StringBuilders;
import app.bookinfos.util.BookInfosUtil;

import androidx.annotation.NonNull;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookDao extends DocumentDao implements BookInfosDao {
    /**
     * DDL for the book table: the shared TABLE_SCHEMA columns from the base DAO come first, then
     * the book-specific columns, then a foreign key to store(id). Because of IF NOT EXISTS, a
     * table that already exists is left as it is, so columns added to this string do not reach it.
     */
    public static final String CREATE_TABLE_SQL = StringBuilders.concat(StringBuilders.newBuilder("CREATE TABLE IF NOT EXISTS document ("),
            TABLE_SCHEMA,
            "size int(11) DEFAULT NULL, " +
                    "last_ade_sync TIMESTAMP default NULL, " +
                    "publishing_date TIMESTAMP default NULL, " +
                    "filename varchar(255) default NULL, " +
                    "folder varchar(255) default NULL, " +
                    "original_uri text," +
                    "local_uri text," +
                    "protection text default NULL, " +
                    "summary text default NULL," +
                    "expiration_date TIMESTAMP default NULL," +
                    "nb_pages int(32) default 0," +
                    "last_read_page int(32) default 0, " +
                    "md5 varchar(32) default NULL, " +
                    "isbn varchar(32) default NULL, " +
                    "drm int(32) default 0, " +
                    "has_copyright BOOLEAN NOT NULL default 0, " +
                    "recommendation BOOLEAN NOT NULL default 0, " +
                    "download_from_bookstore_url varchar(255) default NULL, " +
                    "adept_id varchar(255) default NULL, " +
                    "ref_in_store varchar(255) default NULL, " +
                    "file_identifier varchar(255) default NULL, " +
                    "file_metadata varchar(255) default NULL, " +
                    "returnable BOOLEAN NOT NULL default 0," +
                    "fulfillment_id varchar(255) default NULL, " +
                    "permissions INT NOT NULL default 0, " +
                    "fk_store_id int(32) default NULL, " +
                    "drm_account varchar(255) default NULL, " +
                    "drm_vendor varchar(255) default NULL, " +
                    "drm_secondary_id varchar(255) default NULL, " +
                    "FOREIGN KEY (fk_store_id) REFERENCES store (id)" +
                    ")");

    /**
     * Must stay a DocumentMapCache, because getCachedBook casts the inherited cache to that type
     * to reach its byName map.
     */
    @Override
    public EntityCache createCache() {
        return new DocumentMapCache<>();
    }

    public BookDao(Database db, ChecksumCalculator syncService, StoredFileDao syncNotifier) {
        super(db, SynchroType.BOOK, syncService, syncNotifier);
    }

    /**
     * Corrupted DRM account data is reported but does not stop the save. The book is still handed
     * to the base saveDocument, and its result is returned unchanged.
     */
    @Override
    public boolean saveDocument(Document2 doc, SynchroAction action, boolean writeToDownloadPath) {
        final BookInfos book = (BookInfos) doc;
        DrmInfo drmInfo = book.getDrmInfo();

        if (drmInfo.isCorrupted()) {
            // The message includes the DRM info, uuid, title and account uuid so the report
            // identifies the book. Only a report is made; no exception is thrown here.
            BookInfosUtil.reportError(new Exception("URMS book with corrupted account infos: " + drmInfo + " document " + book.getUuid() + "title " + book.title + " account " + book.getAccountUuid()));
        }

        return super.saveDocument(book, action, writeToDownloadPath);
    }

    /**
     * Looks up the cached document whose byName key equals the given absolute path and casts it to
     * BookInfos. An entry of another document type would throw a ClassCastException.
     */
    public BookInfos getCachedBook(String absolutePath) {
        FileDocument file = (FileDocument) ((DocumentMapCache) cache).byName.get(absolutePath);
        return (BookInfos) file;
    }

    /**
     * Books without a uuid are skipped entirely. Otherwise both the BOOK and LOCAL_STORAGE file
     * types are marked as downloading.
     */
    @Override
    public void onInsert(Document2 document) {
        final BookInfos book = (BookInfos) document;

        if (!book.hasUuid()) {
            return;
        }

        markDownloading(book, CloudFileType.BOOK);
        markDownloading(book, CloudFileType.LOCAL_STORAGE);
    }

    /**
     * Unlike onInsert, there is no uuid check here. COVER, BOOK and LOCAL_STORAGE are all marked
     * as uploading on every update.
     */
    @Override
    public void onUpdate(Document2 document) {
        final BookInfos book = (BookInfos) document;
        markUploading(book, CloudFileType.COVER);
        markUploading(book, CloudFileType.BOOK);
        markUploading(book, CloudFileType.LOCAL_STORAGE);
    }

    /**
     * Builds an anonymous loader over the shared cache, the listener, pendingLoader and the file
     * loader. The loader owns one RevisionReader that is reused for every row it maps.
     */
    @Override
    public DocumentLoader<BookInfos> createFilteredLoader(SynchroListener listener) {
        return new DocumentLoader<BookInfos>(cache, listener, pendingLoader, getFileLoader()) {
            public final RevisionReader revisionReader = new RevisionReader();

            @Override
            @NonNull
            public BookInfos newDocument(CursorRow cursor) throws Exception {
                final BookInfos book = new BookInfos();

                // The revision data read from the row by the reader is stored in annotationStore.
                book.annotationStore = revisionReader.mapRow(cursor);
                book.fileName = cursor.getString("filename");
                book.folderKey = cursor.getString("folder");
                // The display path is derived from the stored folder key, so the two stay
                // consistent; only folderKey is written back to the database.
                book.folderPath = FolderMetadata2.identityCodec.toDisplay(book.folderKey);
                book.fileSize = cursor.getLong("size");
                book.publishingDate = cursor.getString("publishing_date");
                book.setSummary(cursor.getString("summary"));
                // ERROR_NONE is passed as the fallback value for the protection column.
                // insertDocument writes this column from drmError.toString(); updateDocumentRow
                // never writes it.
                book.drmError = RmsdkErrorType.valueOf(cursor.getString("protection"), RmsdkErrorType.ERROR_NONE);
                // last_ade_sync is written only by updateDocumentRow, from lastModified; a freshly
                // inserted row keeps the column's NULL default.
                book.lastModified = cursor.getDate("last_ade_sync");
                book.expirationDate = cursor.getDate("expiration_date");
                book.pageCount = cursor.getInt("nb_pages");
                book.currentPage = cursor.getInt("last_read_page");
                book.setMd5(cursor.getString("md5"));
                book.sourceName = cursor.getString("isbn");
                // The stored integer is turned back into a DRM value; insert and update write
                // getDrm().id into this column.
                book.drm = DRM.from(cursor.getInt("drm"));
                book.locked = cursor.getBoolean("has_copyright");
                book.valid = cursor.getBoolean("recommendation");
                book.fileName2 = cursor.getString("download_from_bookstore_url");
                book.drmContentId = cursor.getString("adept_id");
                book.refInStore = cursor.getString("ref_in_store");
                book.languageCode = cursor.getString("file_identifier");
                book.setPageLabel(cursor.getString("file_metadata"));
                book.expirable = cursor.getBoolean("returnable");
                book.fileTitle = cursor.getString("fulfillment_id");
                book.pageTotal = cursor.getInt("fk_store_id");
                // The permissions integer is wrapped in an IndexHolder; on write,
                // getTextSettings().index is stored back into the same column.
                int permissions = cursor.getInt("permissions");
                book.textSettings = new IndexHolder(permissions);
                book.drmLicenseId = cursor.getString("drm_account");
                book.drmRights = cursor.getString("drm_vendor");
                book.formatLabel = cursor.getString("drm_secondary_id");

                return book;
            }

            // Returns true for every document, so this loader filters nothing out, whatever the
            // DRM check finds.
            @Override
            public boolean accept(BookInfos document) {
                final BookInfos book = (BookInfos) document;
                DrmInfo drmInfo = book.getDrmInfo();

                if (drmInfo.isCorrupted()) {
                    Exception ex = new Exception("URMS book with corrupted account infos: " + drmInfo + ", book: " + book);
                }
                return true;
            }
        };
    }

    /**
     * Counts the rows once and then reads pages of 250 until the offset reaches that count. With
     * 600 rows, the offsets are 0, 250 and 500, giving three queries. With 0 rows no page is read
     * and an empty list is returned. Rows added after the count are not read.
     */
    @Override
    public List<BookInfos> findFiltered(SynchroListener listener) {
        long startTime = System.currentTimeMillis();

        // Later pages are bounded by this count, taken before any page is read.
        final int totalValue = ((SqliteDatabase) db).queryInt("SELECT COUNT(*) from document");

        // One loader serves every page, so all pages share its RevisionReader and cache.
        final DocumentLoader<BookInfos> documentLoader = createFilteredLoader(listener);
        int pageSize = 250;
        final List<BookInfos> list = new ArrayList<>();
        // Rows are read page by page while holding the database lock
        for (int offset = 0; offset < totalValue; ) {
            // SQLite's "LIMIT offset, count" form is used here. The query has no ORDER BY, so the
            // row order across pages is whatever SQLite returns.
            String query = "SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d "
                    + " LIMIT " + offset + ", " + pageSize;
            // The lock is taken separately for each page, so other code synchronizing on db can
            // run between two pages.
            synchronized (db) {
                ((SqliteDatabase) db).queryInto(query, documentLoader, list);
                // The offset moves on by a full page even when fewer rows come back, which ends
                // the loop once it passes totalValue.
                offset += pageSize;
            }
        }

        final int bookCount = list.size();
        long endTime = System.currentTimeMillis();

        return list;
    }

    /**
     * Uses the base createLoader rather than the filtered loader. It returns the row whose id
     * column equals bookId, cast to BookInfos.
     */
    @Override
    public BookInfos loadById(Integer bookId) {
        return (BookInfos) ((SqliteDatabase) db).queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.id = ?1", createLoader(), bookId);
    }

    /**
     * Same column list as loadById, but the given value is matched against the uuid column instead
     * of id.
     */
    @Override
    public BookInfos loadUncached(Integer bookUuid) {
        return (BookInfos) ((SqliteDatabase) db).queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.uuid = ?1", createLoader(), bookUuid);
    }

    /**
     * The comparison is inclusive, so a row whose last_edit equals lastSyncDate exactly is
     * returned again.
     */
    @Override
    public List<BookInfos> findModifiedSince(Date lastSyncDate) {
        return ((SqliteDatabase) db).queryList("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.last_edit >= ?1", createLoader(), lastSyncDate);
    }

    /**
     * Inserts every column except last_ade_sync. created, last_access and last_edit come from the
     * added, last-opened and last-sync dates, revision comes from the Revision number, and the SQL
     * needs exactly one affected row to count as success.
     */
    @Override
    public boolean insertDocument(Document2 doc, boolean writeToDownloadPath) {
        final BookInfos book = (BookInfos) doc;
        final GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        final Revision rev = book.getVersionable();
        final boolean ok = ((SqliteDatabase) db).insert("document", "INSERT INTO document (title, size, created, last_access, last_edit, publishing_date, filename, folder, protection, summary, expiration_date, nb_pages, last_read_page, md5, isbn, uuid, revision, state, drm, reader_sdk, has_copyright, recommendation, download_from_bookstore_url, adept_id, ref_in_store, file_identifier, file_metadata, returnable, fulfillment_id, permissions, fk_store_id, drm_account, drm_vendor, drm_secondary_id) VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13, ?14, ?15, ?16, ?17, ?18, ?19, ?20, ?21, ?22, ?23, ?24, ?25, ?26, ?27, ?28, ?29, ?30, ?31, ?32, ?33, ?34)", keyHolder, book.title, book.getFileSize(), book.getAddedDate(), book.getLastOpenedDate(), book.getLastSyncDate(), book.publishingDate, book.fileName, book.folderKey, book.drmError.toString(), book.summary, book.expirationDate, book.pageCount, book.currentPage, book.md5, book.sourceName, book.getUuid(), rev.number, book.getSynchroState().id, book.getDrm().id, book.evtaTra.id, book.locked, book.valid, book.fileName2, book.drmContentId, book.refInStore, book.languageCode, book.getPageLabel(), book.expirable, book.fileTitle, book.getTextSettings().index, book.pageTotal, book.drmLicenseId, book.drmRights, book.formatLabel) == 1;
        // Only reported as inserted when a generated id came back
        boolean inserted = false;
        // The generated row id is copied into book.id before the result is returned, so the
        // caller's object then carries its database id.
        if (keyHolder.getKey() != null) {
            book.id = StringBuilders.getGeneratedKey(keyHolder);
            inserted = ok;
        }
        return inserted;
    }

    /**
     * Updates the row matched by book.id and succeeds only when exactly one row changes.
     * protection, publishing_date and created are not in the SET list, so their stored values are
     * kept.
     */
    @Override
    public boolean updateDocumentRow(Document2 doc, boolean writeToDownloadPath) {
        final BookInfos book = (BookInfos) doc;
        final Revision rev = book.getVersionable();
        // Column order differs from insertDocument, for example summary is bound last, as ?32,
        // before the id, so the argument list must be kept aligned with the numbered placeholders.
        final boolean updated = ((SqliteDatabase) db).execute("document", "UPDATE document SET title = ?1, size = ?2, filename = ?3, folder = ?4, last_access = ?5, last_edit = ?6, last_ade_sync = ?7, nb_pages = ?8, last_read_page = ?9, md5 = ?10, uuid = ?11, revision = ?12, state = ?13, isbn = ?14, drm = ?15, reader_sdk = ?16, has_copyright = ?17, recommendation = ?18, download_from_bookstore_url = ?19, adept_id = ?20, ref_in_store = ?21, file_identifier = ?22, file_metadata = ?23, returnable = ?24, fulfillment_id = ?25, expiration_date = ?26, fk_store_id = ?27, permissions = ?28, drm_account = ?29, drm_vendor = ?30, drm_secondary_id = ?31, summary = ?32 WHERE id = ?33", book.title, book.getFileSize(), book.fileName, book.folderKey, book.getLastOpenedDate(), book.getLastSyncDate(), book.lastModified, book.pageCount, book.currentPage, book.md5, book.getUuid(), rev.number, book.getSynchroState().id, book.sourceName, book.getDrm().id, book.evtaTra.id, book.locked, book.valid, book.fileName2, book.drmContentId, book.refInStore, book.languageCode, book.getPageLabel(), book.expirable, book.fileTitle, book.expirationDate, book.pageTotal, book.getTextSettings().index, book.drmLicenseId, book.drmRights, book.formatLabel, book.summary, book.id) == 1;
        return updated;
    }

    /**
     * Only BOOK and COVER are listed here, although onInsert and onUpdate also mark LOCAL_STORAGE.
     */
    @Override
    public CloudFileType[] getFileTypes() {
        return new CloudFileType[]{CloudFileType.BOOK, CloudFileType.COVER};
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.BOOK;
    }

    /**
     * Must match the table name used in CREATE_TABLE_SQL and in every query above, all of which
     * hard-code document.
     */
    @Override
    public String getTableName() {
        return "document";
    }
}
