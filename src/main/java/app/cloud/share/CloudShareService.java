/*
 * Keeps the local record of books shared through the cloud account in step with the server, and
 * resolves the people named in those sharings. getSession creates the CloudClient on demand, or
 * replaces it when the subscription's account uuid has changed, and calls updateMe first so the
 * user's own member row exists. refreshSharedBooks fetches the shared-book list and builds
 * SharedBook objects whose entries are sorted by SharingComparator. saveSharedBooks then compares
 * them, book by book, against the book_sharing rows. Member lookups try memberCache before
 * GroupMemberDao, and the constructor links the sharing DAO and the member DAO back to this
 * service.
 */
package app.cloud.share;

import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.drm.util.DrmMarker;
import app.sync.share.SharePicker;
import app.files.AndroidContext;
import app.files.UrlBuilder;
import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.sync.SynchroUrls;
import app.annotation.AnnotationDao;
import app.db.cursor.SqliteDatabase;
import app.annotation.StoreDao;
import app.model2.BookInfo;
import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationServiceImpl;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.StoreManager;
import app.annotation.service.StoreSource;
import app.metadata.cache.DocumentDao;
import app.cache.synchro.CollectionContainer;
import app.cache.synchro.GenericDocumentService;
import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;
import app.bookinfos.util.BookInfosUtil;

import android.net.Uri;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.cloud.share.ShareRelation;
import com.ixrovel.json.JSONException;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;
import com.ixrovel.util.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CloudShareService implements ShareServiceContract, GroupMemberOwner {
    private static final String LOG_TAG = "CloudShareService";
    public final AnnotationRepository sharingDao;
    public final BookInfosRepository bookDao;
    public final GroupMemberDao memberDao;
    public final StoreSource storeDao;
    public final SharePicker remoteService;
    public final DrmMarker preferences;
    public final EvtaTraProvider readerEngines;
    public final AndroidContext appContext;
    public final CloudServiceBase accountProvider;
    /**
     * Order used when building each SharedBook's entries: copies first, originals last, and
     * otherwise by sharer name.
     */
    public final Comparator<SharingEntry> entryOrder = new SharingComparator();
    /**
     * Keyed by member uuid. Entries are only added, in findMember, so a member stays cached for
     * the life of the service.
     */
    public final Map<Integer, GroupMember> memberCache = new HashMap<>();
    /**
     * Starts at the epoch and is set to the current time after each refresh that parses
     * successfully.
     */
    public Date lastRefresh = new Date(0);
    public CloudClient session;
    /**
     * Account the current session was opened for; -1 until getSession runs, so the first call
     * always opens a session.
     */
    public int accountUuid = -1;
    /**
     * Keyed by SharedBook.bookId; syncBookSharings stores null for each book it has just
     * synchronised.
     */
    public HashMap<Integer, List<BookSharing>> pendingByBook = new HashMap<>();
    public final BookSharingDao store;

    public CloudShareService(BookSharingDao store, GroupMemberDao memberDao, CloudServiceBase accountProvider,
                             BookInfosRepository bookDao, AnnotationRepository sharingDao, CollectionContainer<Annotation> daoContainer,
                             StoreSource storeDao, SharePicker remoteService, DrmMarker preferences,
                             EvtaTraProvider readerEngines, AndroidContext appContext)
    {
        this.store = store;
        this.memberDao = memberDao;
        this.accountProvider = accountProvider;
        this.bookDao = bookDao;
        this.sharingDao = sharingDao;
        this.storeDao = storeDao;
        this.remoteService = remoteService;
        this.preferences = preferences;
        this.readerEngines = readerEngines;
        this.appContext = appContext;
        // These back-references must be in place before getMember or updateMe run, because both
        // reach this service through memberDao.owner.
        store.userDao = this;
        memberDao.owner = this;
    }

    /**
     * Resolves the store a book came from, keyed by the base of its url, records the store's id
     * and the url on the book, and merges the book. The base is the scheme, "://" and host, plus
     * ":" and the port only when getPort is not -1.
     */
    public BookInfo fetchStore(BookInfos bookinfo, String url, String name) {
        Uri parse = Uri.parse(url);
        StringBuilder baseURLBuilder = new StringBuilder(parse.getScheme());
        baseURLBuilder.append("://").append(parse.getHost());
        if (parse.getPort() != -1) {
            baseURLBuilder.append(":").append(parse.getPort());
        }
        String storeUrl = baseURLBuilder.toString();
        // With no name given, the base url doubles as the store name.
        if (name == null) {
            name = storeUrl;
        }
        BookInfo store2 = null;
        BookInfo store = new BookInfo();
        String r = null;
        // The server is asked only on wifi and with a valid subscription; otherwise r stays null
        // and the local table is used.
        if (NetworkUtils.instance.isWifiConnected() && accountProvider.hasValidSubscription()) {
            UrlBuilder builder = new UrlBuilder(SynchroUrls.cloudUrl);
            builder.appendPath("store/provideStore");
            builder.addParam("name", name);
            builder.addParam("url", storeUrl);
            r = getSession().getQuietly(SynchroUrls.toUrl(builder));
        }
        // Local path: the store is matched by name, ignoring case, and a new row holding the name
        // and base url is inserted when none matches.
        if (r == null) {
            // erreur réseau : on fait avec les données locales
            StoreManager storeManager = (StoreManager) storeDao;
            StoreDao dao = storeManager.storeDao;
            store2 = ((SqliteDatabase) dao.db).queryObject(
                    "SELECT  m.id as id,  m.name as name, m.url as url, m.uuid as uuid, m.description as description, m.logo_url as logo_url, m.logo_in_bookshelf as logo_in_bookshelf, m.logo_url_dark_bg as logo_url_dark_bg  FROM store m  WHERE LOWER(m.name) = LOWER(?1)",
                    dao.getStoreQueryCache(), name);
            if (store2 == null) {
                store2 = new BookInfo();
                store2.name = name;
                store2.url = storeUrl;
                storeManager.storeDao.insertStore(store2);
            }
        } else {
            try {
                JsonObject jStore = new JsonObject(r);
                store.name = jStore.getString("name");
                store.url = jStore.getString("url");
                store.uuid = jStore.getInteger("uuid");
                // A store already known by this uuid keeps its local id, so it is saved over the
                // existing row.
                BookInfo s = ((StoreManager) storeDao).storeDao.getStoreByUuid(store.uuid);

                if (s != null) {
                    // store already referenced, let's keep it's local id
                    store.id = s.id;
                }
                ((StoreManager) storeDao).saveStore(store);
                store2 = store;
            } catch (JSONException e) {
                // After a parse error store2 stays null: pageTotal is left alone, but the url is
                // still written and the book merged.
                BookInfosUtil.reportError(e);
            }
        }
        if (store2 != null) {
            // The store's local id is kept in the book's pageTotal field.
            bookinfo.pageTotal = store2.id;
        }

        bookinfo.fileName2 = url;
        bookDao.merge(bookinfo);
        return store2;
    }

    /**
     * Only with a valid subscription: fills the shared GroupMember.ME object with the account's
     * uuid and name and the current time as picture date. It saves that object only if no member
     * with that uuid is found in the cache or the database. Setting memberDao.accountUuid also
     * makes GroupMemberMapper return ME for that row.
     */
    public final void updateMe() {
        if(accountProvider.getSubscription().isValid()){
            int useruuid;
            useruuid = accountProvider.getSubscription().getAccountUuid();
            memberDao.accountUuid = useruuid;
            GroupMember me = GroupMember.ME;
            me.setUuid(useruuid);
            me.setPseudo(accountProvider.getSubscription().getAccountName());
            me.setLastPictureDate(new Date());

            if(((CloudShareService) memberDao.owner).findMember(memberDao.accountUuid) == null){
                memberDao.saveMember(me);
            }
        }
    }

    /** The signed url of the page listing the shares waiting for the user. */
    public String getPendingSharesUrl(boolean showMore, int max) {
        return accountProvider.buildSignedUrl(showMore, max);
    }

    /**
     * A cache miss that the database also misses is not cached, so later lookups of that uuid
     * query the database again.
     */
    public GroupMember findMember(Integer uuid) {
        GroupMember member = memberCache.get(uuid);
        if (member == null) {
            member = memberDao.findByUuid(uuid);
            if (member != null) {
                memberCache.put(member.getUuid(), member);
            }
        }
        return member;
    }

    public GroupMember getMember(Integer memberId) {
        return ((CloudShareService) memberDao.owner).findMember(memberId);
    }

    /**
     * Returns an empty list for a null book or a book without a uuid.
     */
    public List<BookSharing> getSharings(BookInfos book) {
        if (book != null && book.hasUuid()) {
            return querySharingsForBook(book.uuid);
        }

        return Collections.emptyList();
    }

    /**
     * Returns a new list holding only the entries whose isCopy is true.
     */
    public List<BookSharing> getActiveSharings(BookInfos book) {
        List<BookSharing> rawSharings = getSharings(book);
        List<BookSharing> sharedList = new ArrayList<>();
        // on ne retourne que les 'active copies'
        for (BookSharing se : rawSharings) {
            if (se.isCopy()) {
                sharedList.add(se);
            }
        }
        return sharedList;
    }

    /**
     * Synchronized on the service, the same lock saveSharedBooks takes. A null or 0 uuid gives an
     * empty list; otherwise it returns rows where the uuid is either the original or the copy.
     */
    public final synchronized List<BookSharing> querySharingsForBook(Integer uuid) {
        if (uuid != null && uuid.intValue() != 0) {
            return ((SqliteDatabase) store.db).queryList(
                    "SELECT s.id, s.uuid, s.shared_by, s.shared_to, s.shared_to_email, s.original_uuid, s.copy_uuid, s.unique_book_id, s.synchro_type, s.revision, s.relation FROM book_sharing s  WHERE s.original_uuid = ?1 or s.copy_uuid = ?1",
                    store.getRowMapper(), uuid);
        }
        return Collections.emptyList();
    }

    /**
     * For a copy, first clears the other member's synchro records, cached annotations and notes
     * from the local document. The sharing row is then deleted in every case, including when the
     * entry is not a copy or the document is not found.
     */
    public final void deleteSharing(BookSharing entry) {
        if (entry.isCopy()) {
            // The local document is the original when the user shared it, and the copy otherwise.
            Integer originUuid = entry.relation == ShareRelation.SharedByMe ? entry.originalUuid : entry.copyUuid;
            Integer otherUuid = entry.getOtherUuid();
            AnnotationServiceImpl annotationService = (AnnotationServiceImpl) sharingDao;
            BookInfos book = (BookInfos) ((DocumentDao) ((GenericDocumentService) annotationService.syncHelper).documentCache)
                    .loadUncached(originUuid);

            if (book != null) {
                Integer documentId = book.id;
                AnnotationDao annotationDao = annotationService.dao;
                ((SqliteDatabase) annotationDao.db).execute("synchro", AnnotationDao.deleteSynchroSql, documentId, otherUuid);
                // drop the other member's annotations of this document from the cache
                for (Annotation annotation : new ArrayList<Annotation>(annotationDao.getAllDocuments())) {
                    if (annotation != null && BookInfosUtil.equalsNullSafe(documentId, annotation.startPageIndex)
                            && BookInfosUtil.equalsNullSafe(otherUuid, annotation.version)) {
                        annotationDao.cache.remove(annotation);
                    }
                }
                ((SqliteDatabase) annotationDao.db).execute("note", "DELETE FROM note WHERE fk_document_id = ?1 AND owner = ?2",
                        documentId, otherUuid);
            }
        }
        store.delete(entry);
    }

    /**
     * Returns null when the server gives no response or the JSON fails to parse, and lastRefresh
     * is then left unchanged. A reply without a "sharedBooks" array still yields an empty result,
     * which is saved, so every local row ends up in the leftover set.
     */
    public SharedBooksResult refreshSharedBooks() {
        // demande refresh
        CloudClient session = getSession();
        final String r = session.getQuietly(SynchroUrls.pathUrl("sync/share/sharedBooks"));
        if (r != null) {
            try {
                JsonObject jResult = new JsonObject(r);
                JsonArray jBooks = jResult.optArray("sharedBooks");
                Comparator<SharingEntry> entryOrder = this.entryOrder;
                SharedBooksResult refreshResult = new SharedBooksResult();
                if (jBooks != null) {

                    for (int i = 0; i < jBooks.length(); i++) {
                        SharedBook book = SharedBook.fromJson(this, jBooks.getObject(i), entryOrder);
                        refreshResult.list.add(book);
                        // byId is keyed by bookId: when two books share a bookId, the later one
                        // wins here while list keeps both.
                        refreshResult.byId.put(book.bookId, book);
                    }
                }
                saveSharedBooks(refreshResult);
                lastRefresh = new Date();
                return refreshResult;
            } catch (JSONException e) {
                BookInfosUtil.reportError(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Loads every book_sharing row and groups the rows by uniqueBookId, the same id
     * SharedBook.fromJson puts on each entry. Each returned book takes its group out of the map
     * and is synchronised. Groups left in the map belong to books missing from the server's list
     * and are handed to SharingSaveAction in one transaction.
     */
    public final void saveSharedBooks(final SharedBooksResult refreshResult) {
        synchronized (this) {
            List<BookSharing> currentEntries = ((SqliteDatabase) store.db).query(
                    "SELECT s.id, s.uuid, s.shared_by, s.shared_to, s.shared_to_email, s.original_uuid, s.copy_uuid, s.unique_book_id, s.synchro_type, s.revision, s.relation FROM book_sharing s ",
                    store.getRowMapper());

            MultiValueMap<Integer, BookSharing> currentBookEntries = ListMultiValueMap.createHashed();
            for (BookSharing entry : currentEntries) {
                currentBookEntries.put(entry.uniqueBookId, entry);
            }

            final List<SharedBook> bookList = Collections.unmodifiableList(refreshResult.list);
            for (SharedBook b : bookList) {
                // A book with no local rows may yield null here; syncBookSharings treats null as
                // an empty collection.
                Collection<BookSharing> entries = currentBookEntries.removeKey(b.uniqueBookId);

                syncBookSharings(b, entries);
            }

            // entries of books the server did not return
            Collection<BookSharing> remaining = currentBookEntries.allValues();
            if (remaining.size() > 0) {
                ((SqliteDatabase) store.db).runInTransaction(new SharingSaveAction(this, remaining));
            }
        }
    }

    /**
     * Pairs local and server entries by sharing uuid; local entries with a null uuid end up in
     * neither list. A matched pair is written only when mergeFrom reports a change, and the server
     * entry takes the local id and revision. Unmatched server entries are inserted, and unmatched
     * local ones go to SharingRefreshAction.
     */
    public final void syncBookSharings(SharedBook book, Collection<BookSharing> currentEntries) {
        if (currentEntries == null) {
            currentEntries = new ArrayList<>();
        }
        HashMap<Integer, BookSharing> entries = new HashMap<>();
        for (BookSharing entry : currentEntries) {
            if (entry.uuid != null) {
                entries.put(entry.uuid, entry);
            }
        }
        ArrayList<SharingEntry> upsertList = new ArrayList<>();

        // mise à jour
        for (BookSharing refreshedEntry : book.getEntries()) {
            BookSharing syncedEntry = entries.remove(refreshedEntry.uuid);
            if (syncedEntry != null) {
                // on besoin de mettre à jour la base car une info à changé (copyUuid ou sharedTo)
                if(syncedEntry.mergeFrom(refreshedEntry)){upsertList.add(syncedEntry);}
                // Update with id and rev
                refreshedEntry.localId = syncedEntry.localId;
                // getEntries copies only the list, so these assignments change the BookSharing
                // objects held in the SharedBook itself.
                refreshedEntry.revision = syncedEntry.revision;
            } else {
                // un nouveau sharing
                upsertList.add(refreshedEntry);
            }
        }

        // local entries the server did not return
        Collection<? extends SharingEntry> deleteList = entries.values();

        // synchronisation base
        if (upsertList.size() > 0) {
            ((SqliteDatabase) store.db).runInTransaction(new BookSharingSyncAction(this, upsertList));
        }
        if (deleteList.size() > 0) {
            ((SqliteDatabase) store.db).runInTransaction(new SharingRefreshAction(this, deleteList));
        }
        // Runs after both transactions, even when nothing changed.
        pendingByBook.put(book.bookId, null);
    }

    /** The sharings of the book (by its cloud uuid) held locally. */
    public final List<BookSharing> findSharedBook(Integer bookUuid) {
        return querySharingsForBook(bookUuid);
    }

    /** Saves the sharings of a book as the server returned them, in place of the local ones. */
    public final void replaceSharedBook(SharedBook book, Collection<BookSharing> currentEntries) {
        syncBookSharings(book, currentEntries);
    }

    /**
     * On each call, compares the subscription's account uuid with the session's. For example, if
     * the session was opened for account 7 and the subscription now reports 9, the old client is
     * shut down and a new one is created for 9 after updateMe.
     */
    public final CloudClient getSession() {
        final int useruuid = accountProvider.getSubscription().getAccountUuid();

        if(session != null && accountUuid != useruuid){
            session.shutdown();
            session = null;
        }

        if(session == null) {
            accountUuid = useruuid;
            updateMe();
            session = new CloudClient(accountUuid, accountProvider);
        }

        return session;
    }

    /**
     * Any copy sorts before any original. In every other pairing the entries are ordered by
     * sharerName, compared as strings.
     */
    public class SharingComparator implements Comparator<SharingEntry> {

        @Override
        public int compare(SharingEntry left, SharingEntry right) {
            if (left.isCopy() && right.isOriginal()) {
                return -1;
            }
            if (left.isOriginal() && right.isCopy()) {
                return +1;
            }

            String leftName = sharerName(CloudShareService.this, left);
            String rightName = sharerName(CloudShareService.this, right);
            return leftName.compareTo(rightName);
        }

    }

    /**
     * Uses the display name of the member at getOtherUuid, and falls back to sharedToEmail when no
     * such member is found.
     */
    public static String sharerName(CloudShareService service, SharingEntry left) {
        GroupMember sharer = service.getMember(left.getOtherUuid());
        return sharer != null ? sharer.getDisplayName() : left.sharedToEmail;
    }

    /**
     * Callbacks for the two outcomes of a shared-books refresh: a failure, or the full result.
     */
    public static interface SharedBooksListener {
        public void onRefreshSharedBooksFailed();
        public void onRefreshSharedBooks(CloudShareService loader, SharedBooksResult allSharedBooks);
    }

}
