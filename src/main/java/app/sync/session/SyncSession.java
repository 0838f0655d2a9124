/*
 * Holds the services and sync state used to synchronise one folder uuid. The constructor pulls
 * services from ReaderServices and wires two SyncSetup objects, one for books and one for
 * annotations, each with its own handler and JSON converter. State that depends on the user's
 * subscription is created later by onSubscriptionReady, and syncActionFor picks an upload listener
 * by comparing an account uuid with that subscription.
 */
package app.sync.session;

import app.cloud.sync.CloudHolder;
import app.cloud.sync.CloudSubscriptionStore;
import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.sync.pref.SyncBooksSetting;
import app.cloud.share.CloudShareService;
import app.files.AndroidContext;
import app.cover.CoverCache;
import app.reader.services.ReaderServices;
import app.sync.CloudSyncState;
import app.sync.FileDownloader;
import app.sync.FileUploader;
import app.sync.GroupState;
import app.sync.SyncSetup;
import app.sync.SynchroUrls;
import app.sync.SyncTaskCallback;
import app.sync.handlers.AnnotationSynchronizer;
import app.sync.handlers.BookSynchronizer;
import app.sync.handlers.StoredFileSyncHandler;
import app.synchro.SyncAnnotation;
import app.synchro.SyncBook;
import app.synchro.SyncFile;
import app.sync.json.AnnotationJsonConverter;
import app.sync.json.BookJsonConverter;
import app.sync.json.DeleteSync;
import app.sync.json.RemoteSyncRequester;
import app.sync.json.SyncFileConverter;
import app.sync.json.SyncHandlerImpl;
import app.core.sync.tasks.send.OwnerSyncListener;
import app.cloud.share.task.SyncRevisionListener;
import app.ui.listener.ViewListener;
import app.metadata.model.FolderMetadata2;
import app.cache.synchro.CachedResolver;
import app.cache.synchro.SynchroSource;
import app.annotation.service.AnnotationService;
import app.annotation.service.BookSynchroListener;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.library.services.readerengines.ReaderSDK;

public class SyncSession {
    public final ReaderServices.ServiceToken bookCache;
    public CloudSyncState subscriptionInfo;
    public final CloudServiceBase accountStore;

    /**
     * Holds the disableSync argument as given; onSubscriptionReady copies it into
     * subscriptionInfo.
     */
    public final boolean syncEnabled;
    public GroupState contactsSync;
    public final SyncBooksSetting clock;

    public final CloudHolder fileTransfer;
    public final SyncSetup<BookInfos, SyncBook> bookSyncSet;
    public final SyncSetup<Annotation, SyncAnnotation> annotationSyncSet;
    public final SyncHandlerImpl bookRequests;
    public final StoredFileSyncHandler readerDataStore;
    public SyncTaskCallback syncQueue;
    public final AndroidContext progressListener;
    public final RemoteSyncRequester<SyncFile> revisionCache;
    public final ReaderServices settings;
    public final BookInfos bookInfos;
    public final DeleteSync annotationRequests;
    public final SynchroUrls reader;
    public final FileDownloader responseHandler;
    public final CloudShareService localStore;
    public FileUploader syncer;
    public CloudClient accountSync;
    /**
     * subscription, accountSync, subscriptionInfo, contactsSync and syncer are null until
     * onSubscriptionReady sets them, and each later call replaces all five.
     */
    public EndUserSubscription subscription;

    public SyncSession(String folderUUID,
                       ReaderServices service,
                       SynchroUrls reader,
                       FolderMetadata2.PathTransform transform,
                       CoverCache coverCache,
                       ViewListener viewListener,
                       ReaderSDK deviceConfiguration,
                       boolean disableSync,
                       BookInfos bookInfos) {

        this.settings = service;
        this.bookCache = settings.getThemeManager();

        this.accountStore =  service.getPrinter();
        this.localStore = service.getLayoutManager();
        this.progressListener = settings.getSettings();
        this.syncEnabled = disableSync;
        this.bookInfos = bookInfos;
        this.bookRequests = new SyncHandlerImpl(folderUUID, reader, transform, coverCache, settings.getSettings());
        this.annotationRequests = new DeleteSync(settings.getSettings(), reader);
        this.readerDataStore = new StoredFileSyncHandler(settings.getSyncManager());

        // Uses progressListener, so that field must be assigned above this line.
        this.revisionCache = new RemoteSyncRequester<>(reader, SynchroType.STORED_FILE, new SyncFileConverter(), progressListener);
        // The printer service must also be a CloudSubscriptionStore, or this cast throws
        // ClassCastException.
        this.fileTransfer = new CloudHolder((CloudSubscriptionStore) service.getPrinter());
        this.clock = settings.getImageLoader();
        this.reader = reader;
        // Each setup is given three synchro types: BOOK, METADATA_BOOK and METADATA_BOOK_LINK for
        // books, and the matching ANNOTATION types for annotations.
        this.bookSyncSet = new SyncSetup<>(SynchroType.BOOK, SynchroType.METADATA_BOOK, SynchroType.METADATA_BOOK_LINK, folderUUID, settings.getSettings());
        this.annotationSyncSet = new SyncSetup<>(SynchroType.ANNOTATION, SynchroType.METADATA_ANNOTATION, SynchroType.METADATA_ANNOTATION_LINK, folderUUID, settings.getSettings());
        BookSynchroListener searchEngine = settings.getSearchEngine();
        AnnotationService bookmarkStore = settings.getBookmarkStore();
        // The book setup gets a BookSynchronizer and a BookJsonConverter, the annotation setup an
        // AnnotationSynchronizer and an AnnotationJsonConverter; both share folderUUID, reader and
        // transform.
        bookSyncSet.bookSync = new BookSynchronizer(folderUUID, searchEngine, bookmarkStore, transform, coverCache);
        bookSyncSet.init(folderUUID, searchEngine, reader, new BookJsonConverter(folderUUID, transform, coverCache), settings.getBookList(), transform);
        // The search engine must also be a SynchroSource of BookInfos for this cast; the
        // CachedResolver wraps it for the annotation handler.
        annotationSyncSet.bookSync = new AnnotationSynchronizer(bookmarkStore, new CachedResolver<>((SynchroSource<BookInfos>) searchEngine), deviceConfiguration);
        annotationSyncSet.init(folderUUID, bookmarkStore, reader, new AnnotationJsonConverter(), settings.getAnnotationList(), transform);
        // The last argument tells the downloader whether a BookInfos was supplied.
        this.responseHandler = new FileDownloader(settings, reader, coverCache, viewListener, bookInfos != null);
    }

    /**
     * With account uuid 42, syncActionFor(42) gives an OwnerSyncListener for this session and
     * syncActionFor(7) a SyncRevisionListener for uuid 7; onSubscriptionReady must have run first.
     */
    public FileUploader.UploadListener syncActionFor(int uuid) {
        return subscription.getAccountUuid() == uuid ? new OwnerSyncListener(this) : new SyncRevisionListener(this, uuid);
    }

    /**
     * Builds the CloudClient, sync state, group state and file uploader from the new subscription;
     * the uploader always reports through an OwnerSyncListener.
     */
    public void onSubscriptionReady(EndUserSubscription subscription) {
        this.subscription = subscription;
        this.accountSync = new CloudClient(subscription.getAccountUuid(), accountStore);
        this.subscriptionInfo = new CloudSyncState(subscription);
        this.subscriptionInfo.syncEnabled = syncEnabled;
        this.contactsSync = new GroupState();
        this.syncer = new FileUploader(settings, revisionCache, reader, new OwnerSyncListener(this));
    }
}
