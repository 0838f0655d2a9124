/*
 * Produces the purchases list as an Observable source in two phases. First the sync service
 * reports local books through BookInfoConsumer. Then, when the subscription allows it, the remote
 * purchases endpoint is fetched and each returned book is matched to a local BookInfos row where
 * possible. Every resulting PurchaseItem is emitted, but only filter-accepted ones join the shared
 * items list that the URMS duplicate check reads. onComplete is signalled once after both phases;
 * an exception thrown on the way leaves subscribe, which Observable.create reports as onError.
 */
package app.purchases.sync;

import app.annotation.BookDao;
import app.annotation.service.BookSynchro;
import app.bookinfos.util.BookInfosUtil;
import app.cloud.CloudServiceBase;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.query.RowMapper;
import app.purchases.item.BookInfosPurchaseItem;
import app.purchases.item.BookPurchaseItem;
import app.purchases.item.PurchaseItem;
import app.sync.SyncChunkReport;
import org.apache.commons.lang3.StringUtils;

import com.google.gson.Gson;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.purchases.model.Book;
import com.ixrovel.android.purchases.model.MyPurchasesResponse;
import com.ixrovel.cloud.model.BookariStorePurchases;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.util.network.MnoHttpClient;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

/**
 * Import purchase books from synchro service.
 */
public final class PurchaseSyncLoader implements ObservableOnSubscribe {

    public final MyPurchasesPresenter presenter;

    public PurchaseSyncLoader(MyPurchasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void subscribe(ObservableEmitter callback) {
        final MyPurchasesPresenter myPurchasesPresenter = this.presenter;

        BookInfoConsumer consumer = new BookInfoConsumer(myPurchasesPresenter, callback);
        // The sync service is handed BookInfoConsumer, which emits one item per BookInfos it
        // receives.
        BookariApplication.instance.getSyncService().processAllBooks(consumer, new SyncChunkReport(), true);

        // Holds the response body. It stays null when the subscription or its store-purchases
        // entry is invalid; isNotEmpty below then skips the whole remote phase, so only local
        // items precede onComplete.
        String s = null;
        CloudServiceBase cloudServiceBase = myPurchasesPresenter.cloudService;
        EndUserSubscription subscription = cloudServiceBase.getSubscription();
        if (subscription.isValid()) {
            BookariStorePurchases bookariStorePurchases = subscription.getBookariStorePurchases();
            if (BookariStorePurchases.isValid(bookariStorePurchases)) {
                String s2 = bookariStorePurchases.getMyPurchases();
                // Auth headers for the subscription's account UUID must be added to the request
                // before its text is read.
                MnoHttpClient.ClientRequest client = MnoHttpClient.getInstance().request(s2);
                cloudServiceBase.addAuthHeaders(subscription.getAccountUuid(), client);
                s = client.getText();
            }
        }

        // A null or empty body means no remote books. Otherwise the body is parsed as
        // MyPurchasesResponse, and a null books list is treated like an empty one.
        if (StringUtils.isNotEmpty(s)) {
            Gson gson = new Gson();
            MyPurchasesResponse myPurchasesResponse = gson.fromJson(s, MyPurchasesResponse.class);
            if (myPurchasesResponse.getBooks() != null) {
                List<Book> books = myPurchasesResponse.getBooks();
                for (Book book : books) {
                    BookInfos bookInfos;
                    DRM drm = book.getDrm();
                    // How a remote book is matched to a local row depends on its DRM. URMS books
                    // use content id, vendor and account; ADOBE and LCP books use the store
                    // reference. Any other DRM gets no lookup and always becomes a
                    // BookPurchaseItem.
                    if (drm == DRM.URMS) {
                        // Check if the book is already in the list.
                        boolean lContains = false;
                        // Only URMS books get this check. A match needs the same DRM and a
                        // drmContentId equal to the book's ccid, compared null-safe, and the book
                        // is then skipped without being emitted. Because the list holds only
                        // filter-accepted items, a local copy the filter rejected is not found
                        // here. For example, if the response lists one ccid twice and the first
                        // resolved to a local row that passed the filter, the second is skipped.
                        for (PurchaseItem purchaseItem : myPurchasesPresenter.items) {
                            if (purchaseItem instanceof BookInfosPurchaseItem) {
                                BookInfos bookInfos2 = (BookInfos) purchaseItem.getItem();
                                if (bookInfos2.getDrm() == book.getDrm() && BookInfosUtil.equalsNullSafe(bookInfos2.drmContentId, book
                                        .getCcid())) {
                                    lContains = true;
                                    break;
                                }
                            }
                        }

                        if (!lContains) {
                            String ccid = book.getCcid();
                            String vendor = book.getVendor();
                            String username = book.getUsername();
                            // All three values must be non-empty; if any is missing, no query runs
                            // and the book becomes a BookPurchaseItem.
                            BookSynchro bookInfosManager = (BookSynchro) myPurchasesPresenter.bookStore;
                            // Look up the local copy by DRM content id, vendor and account.
                            if (StringUtils.isNotEmpty(ccid) && StringUtils.isNotEmpty(vendor) && StringUtils.isNotEmpty(username)) {
                                BookDao bookDao = (BookDao) bookInfosManager.bookDao;
                                Database database = bookDao.database;
                                RowMapper<BookInfos> mapper = bookDao.createLoader();
                                Object[] args = {ccid, vendor, username};
                                // The query binds ccid to adept_id, vendor to drm_vendor and
                                // username to drm_account by position, and maps the row with the
                                // DAO's loader; a null result also leads to a BookPurchaseItem.
                                bookInfos = ((SqliteDatabase) database)
                                        .queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.adept_id = ?1 AND drm_vendor = ?2 AND drm_account = ?3",
                                                mapper, args);
                            } else {
                                bookInfos = null;
                            }
                        } else {
                            continue;
                        }
                    } else if (drm != DRM.ADOBE && drm != DRM.LCP) {
                        bookInfos = null;
                    } else {
                        String refInStore = book.getRefInStore();
                        BookSynchro bookInfosManager = (BookSynchro) myPurchasesPresenter.bookStore;
                        // Look up the local copy by its store reference.
                        if (StringUtils.isNotEmpty(refInStore)) {
                            BookDao bookDao = (BookDao) bookInfosManager.bookDao;
                            Database database = bookDao.database;
                            RowMapper<BookInfos> mapper = bookDao.createLoader();
                            Object[] args = {refInStore};
                            // Uses the same column list, filtered on ref_in_store alone.
                            bookInfos = ((SqliteDatabase) database)
                                    .queryObject("SELECT d.id as id, d.title as title, d.size as size, d.filename as filename, d.folder as folder, d.publishing_date as publishing_date, d.summary as summary, d.nb_pages as nb_pages, d.last_read_page as last_read_page, d.last_ade_sync as last_ade_sync, d.protection as protection, d.md5 as md5, d.uuid as uuid, d.revision as revision, d.expiration_date as expiration_date, d.isbn as isbn, d.created as created, d.last_access as last_access, d.last_edit as last_edit, d.state as state, d.has_copyright as has_copyright, d.recommendation as recommendation, d.drm as drm, d.reader_sdk as reader_sdk, d.download_from_bookstore_url as download_from_bookstore_url, d.adept_id as adept_id, d.ref_in_store as ref_in_store, d.file_identifier as file_identifier, d.file_metadata as file_metadata, d.returnable as returnable, d.fulfillment_id as fulfillment_id, d.permissions as permissions,d.fk_store_id as fk_store_id, d.drm_account as drm_account, d.drm_vendor as drm_vendor, d.drm_secondary_id as drm_secondary_id FROM document d  WHERE d.ref_in_store = ?1",
                                            mapper, args);
                        } else {
                            bookInfos = null;
                        }
                    }

                    PurchaseItem purchaseItem;
                    // A local row takes precedence: the item wraps the stored BookInfos with the
                    // remote store name; otherwise it wraps the remote Book itself.
                    if (bookInfos != null) {
                        purchaseItem = new BookInfosPurchaseItem(bookInfos, book.getStoreName());
                    } else {
                        purchaseItem = new BookPurchaseItem(book);
                    }

                    // Same rule as BookInfoConsumer: only accepted items enter the shared list,
                    // but every item is emitted.
                    if (myPurchasesPresenter.itemFilter.matches(purchaseItem)) {
                        myPurchasesPresenter.items.add(purchaseItem);
                    }
                    ((ObservableEmitter) callback).onNext(purchaseItem);
                }
            }
        }
        ((ObservableEmitter) callback).onComplete();
    }
}
