/*
 * Builds and wires the app's data layer on top of one SQLite database. The constructor only sets
 * the database file and helper. initServices then creates every DAO and service and links them to
 * one another, and initialize runs once under a lock to load preferences, migrate folders and
 * notes, load data and start the background service; both use fields set earlier, so the order is
 * constructor, initServices, initialize. loadOtherData is a one-time later step that sets up cloud
 * and DRM state. The class also reports enabled and available sync services. Its inner
 * DatabaseHelper creates the schema on first open and reconciles the version SQLite reports with
 * one stored in device_metadata before migrating or refusing an older app.
 */
package app.download;


import app.drm.activation.DownloadFailureHandler;
import app.annotation.AnnotationDao;
import app.util.VersionTracker;
import app.annotation.BookDao;
import app.annotation.DisplayOptionsDao;
import app.annotation.DrmAccountDao;
import app.annotation.StoreDao;
import app.annotation.service.AnnotationService;
import app.annotation.service.AnnotationServiceImpl;
import app.annotation.service.BookSynchro;
import app.annotation.service.StoreManager;
import app.billing.PurchaseDatabase;
import app.billing.PurchaseSession;
import app.bookinfos.util.BookInfosUtil;
import app.branding.BrandingManager;
import app.cloud.sync.CloudSubscriptionStore;
import app.sync.token.CloudTokenDao;
import app.cloud.share.BookSharingDao;
import app.cloud.share.GroupMemberDao;
import app.cloud.sync.CloudStoreFactory;
import app.ui.rx.SharedBooksManager;
import app.ui.avatar.AvatarUtils;
import app.cover.CoverStore;
import app.db.cursor.SqliteDatabase;
import app.db.migration.DbMigrations;
import app.db.migration.DbUtils;
import app.evtatra.EvtaTraFactory;
import app.drm.activation.DrmManager;
import app.drm.activation.DrmSystem;
import app.drm.info.DrmInfoRetriever;
import app.drm.lcp.LcpDrmPlugin;
import app.eula.MathUtils;
import app.files.AndroidContext;
import app.files.Logger2;
import app.library.LibraryDataManagerBase;
import app.library.request.DeviceInfo;
import app.license.LicenseManager;
import license.state.AbstractLicenseHandler;
import app.login.LoginSession;
import app.login.model.ValidationCallback;
import marketing.MarketingOperationManager;
import app.metadata.cache.CommentDao;
import app.metadata.cache.MetadataDao;
import app.metadata.cache.DiscussionDao;
import app.metadata.model.FolderMetadata2;
import app.notes.export.NoteFileStore;
import app.opds.catalog.CatalogRepository;
import app.opds.store.OpdsDao;
import app.prefs.SharedPrefsStoreFactory;
import app.prefs.SqlPreferences;
import app.dictionary.service.DatabaseDictionaryService;
import app.dictionary.service.CachingDictionaryService;
import app.sync.share.SharePicker;
import app.dictionary.db.DictionaryStore;
import app.startup.PostInitTasksManager;
import app.sync.dao.ChecksumCalculator;
import app.sync.dao.StoredFileDao;
import app.synchro.manager.StoredFileManager;
import app.sync.SynchroUrls;
import app.sync.api.SyncServiceProvider;
import app.sync.handlers.AnnotationSynchronizer;
import app.sync.handlers.BookSynchronizer;
import app.sync.pref.SyncBooksSetting;
import app.cache.synchro.CachedResolver;
import app.sync.SynchroHandler;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.CollectionTree;
import app.device.ids.DialogHost;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceDataStore;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.TooRecentDatabaseException;
import com.ixrovel.android.license.IxrovelService;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.preferences.SyncBookPref;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LibraryDataManager extends LibraryDataManagerBase implements SyncServiceProvider {
   public BrandingManager inAppService;
   public final SQLiteOpenHelper dbHelper;
   public final LicenseManager library;
   public SqlPreferences preferences;
   /**
    * Set once by loadOtherData so its body runs only on the first call.
    */
   public boolean otherDataLoaded;
   public final BookariApplication application;
   /**
    * Written through setFullscreen and read through isDataReady.
    */
   public boolean dataReady;
   public LoginSession fileUtils;
   /**
    * Holds the callback only while initialize runs; onUpgrade uses it to post a status message and
    * then clears it.
    */
   public PostInitTasksManager pendingCallback;
   public PurchaseSession dataMigrator;
   public MarketingOperationManager noteStorage;
   /**
    * Null until initialize creates it.
    */
   public SyncBooksSetting syncCache;
   public PurchaseDatabase purchaseDatabase;
   public DrmInfoRetriever settings;
   /**
    * Created by initServices only when still null.
    */
   public DrmManager synchroManager;

   /**
    * Opens nothing itself; SQLiteOpenHelper defers the open, and with it onCreate or onUpgrade,
    * until the database is first requested.
    */
   public LibraryDataManager(BookariApplication application) {
      super(NoteFileStore.instance);
      this.application = application;
      // Static field, so this codec applies to every FolderMetadata2 user in the process.
      FolderMetadata2.identityCodec = ExternalPathConverter.INSTANCE;
      this.library = application.component;
      this.library.initialize();
      this.dbFile = application.getDatabasePath("assimil-ru-en_UK.db");
      // SQLite compares 94 with the stored schema version; a lower stored version goes to
      // onUpgrade and a higher one to onDowngrade.
      this.dbHelper = new DatabaseHelper(application, "assimil-ru-en_UK.db", null, 94);
   }

   /**
    * Order matters: each DAO takes the database and objects built just before it, e.g.
    * storedFileDao must exist before the annotation and book DAOs, which take its synchroDao.
    */
   public void initServices() {
      SqliteDatabase database = new SqliteDatabase(this.dbHelper);
      this.database = database;
      DeviceInfo deviceInfo = DeviceInfo.getInstance();
      this.sdkHandle = new ChecksumCalculator(database);
      this.storedFileDao = new StoredFileDao(database, this.sdkHandle);
      this.displayOptionsDao = new DisplayOptionsDao(database);
      this.annotationDao = new AnnotationDao(database, this.displayOptionsDao, this.storedFileDao.synchroDao, this.storedFileDao);
      this.annotationStateDao = new DiscussionDao(database, SynchroType.ANNOTATION);
      this.annotationDeletionDao = new CommentDao(database, SynchroType.ANNOTATION);
      this.annotationTracker = new CommentServiceImpl<>(this.annotationStateDao, this.annotationDeletionDao);
      AnnotationServiceImpl annotationService = new AnnotationServiceImpl();
      this.annotationService = annotationService;
      // the service and its dao reference each other
      annotationService.dao = this.annotationDao;
      // Both the pending and the fallback loader point back to the same service.
      this.annotationDao.pendingLoader = annotationService;
      this.annotationDao.fallbackLoader = annotationService;
      annotationService.documentCache = this.annotationDao;
      // Annotations use the note_metadata, note and note_metadata_link tables; books use metadata,
      // document and document_metadata below.
      this.annotationMetadataDao = new MetadataDao<>(SynchroType.METADATA_ANNOTATION, database, "note_metadata", "note", "note_metadata_link");
      annotationService.metadataStore = this.annotationMetadataDao;
      annotationService.documentStore = this.annotationTracker;
      this.annotationRequest = new CollectionTree<>(annotationService);
      this.bookDao = new BookDao(database, this.storedFileDao.synchroDao, this.storedFileDao);
      this.storeDao = new StoreDao(database);
      this.drmAccountDao = new DrmAccountDao(database);
      StoreManager storeManager = new StoreManager();
      this.storeManager = storeManager;
      storeManager.storeDao = this.storeDao;
      storeManager.storeCache = this.drmAccountDao;
      this.bookStateDao = new DiscussionDao(database, SynchroType.BOOK);
      this.bookDeletionDao = new CommentDao(database, SynchroType.BOOK);
      this.bookTracker = new CommentServiceImpl<>(this.bookStateDao, this.bookDeletionDao);
      this.bookSynchro = new BookSynchro();
      this.bookMetadataDao = new MetadataDao<>(SynchroType.METADATA_BOOK, database, "metadata", "document", "document_metadata");
      // Book synchro is wired the same way as the annotation service, with its DAO and itself
      // referencing each other.
      BookSynchro bookSynchro = this.bookSynchro;
      BookDao bookDao = this.bookDao;
      bookSynchro.bookDao = bookDao;
      bookDao.pendingLoader = bookSynchro;
      bookDao.fallbackLoader = bookSynchro;
      bookSynchro.documentCache = bookDao;
      bookSynchro.metadataStore = this.bookMetadataDao;
      bookSynchro.documentStore = this.bookTracker;
      bookSynchro.displayOptionsDao = this.displayOptionsDao;
      bookSynchro.annotationService = this.annotationService;
      this.bookInfosRequest = new CollectionTree<>(bookSynchro);
      // Set after bookSynchro is fully wired so the annotation service gets a complete helper.
      annotationService.syncHelper = bookSynchro;
      // One StoredFileManager instance is shared by the book synchro and the annotation service.
      this.storedFileManager = new StoredFileManager(this.storedFileDao, this.bookDao, this.annotationDao, this.sdkHandle, CoverStore.INSTANCE, this.appConfig);
      bookSynchro.storedFileManager = this.storedFileManager;
      annotationService.storedFileManager = this.storedFileManager;
      this.opdsDao = new OpdsDao(database);
      this.contactDao = new CloudTokenDao(database);
      this.groupMemberDao = new GroupMemberDao(database);
      this.bookSharingDao = new BookSharingDao(database);
      this.docStore = new DictionaryStore(database);
      DatabaseDictionaryService sharedBookService = new DatabaseDictionaryService(this.docStore, annotationService);
      // The database-backed dictionary service is wrapped in a caching one, and both receive the
      // annotation service.
      this.syncContext = new CachingDictionaryService(sharedBookService, annotationService);
      this.catalogRepository = new CatalogRepository(this.opdsDao);
      // onCreate reads this object's table name when it builds the preferences table.
      this.preferences = new SqlPreferences(database, "default");
      this.settings = new DrmInfoRetriever(EvtaTraFactory.getInstance());
      this.purchaseDatabase = new PurchaseDatabase(database, "mno");
      this.dataMigrator = new PurchaseSession(this.purchaseDatabase);
      this.inAppService = new BrandingManager(this.application);
      this.noteStorage = new MarketingOperationManager(this.application);
      // The cloud store factory is built on the SQL preferences and book synchro, and the in-app
      // service is registered to hear the cloud service's notifications.
      this.cloudService = new CloudSubscriptionStore(this.application, this.contactDao, new SynchroUrls(deviceInfo), new CloudStoreFactory(this.preferences, this.application, this.bookSynchro), this.application);
      this.cloudService.listeners.add(this.inAppService);
      this.cloudShareService = new SharedBooksManager(this.bookSharingDao, this.groupMemberDao, this.cloudService, this.bookSynchro, this.annotationService, this.annotationTracker, this.storeManager, new app.cloud.ui.contacts.ContactsScreen(), AvatarUtils.INSTANCE, EvtaTraFactory.getInstance(), this.application);
      // appConfig is cast to NoteFileStore and published as the static instance before its
      // repository and uploader are set.
      NoteFileStore noteFileStore = (NoteFileStore) this.appConfig;
      NoteFileStore.instance = noteFileStore;
      noteFileStore.noteRepository = this.annotationService;
      noteFileStore.cloudUploader = this.storedFileManager;
      this.annotationService.fileStore = noteFileStore;
      (this.annotationService.network = this.cloudService).listeners.add(this.annotationService);
      this.fileUtils = new LoginSession();
      // Guarding on null keeps a single DRM manager and its registered systems if initServices
      // runs again, while the other objects above are rebuilt.
      if (this.synchroManager == null) {
         this.synchroManager = new DrmManager(this.application);
         DrmSystem plugin = new LcpDrmPlugin(this.application);
         // The LCP plugin is registered under its own drm key before the manager is initialized.
         this.synchroManager.systemsByDrm.put(plugin.drm, plugin);
         this.synchroManager.initialize(this.application); // its no-DRM system, and each system's own start
         GenericDocumentService service = this.bookSynchro;
         // The delete and sync hooks get two separate holders, each referring to this manager.
         service.drmOnDelete = new LibraryRefHolder(this);
         service.drmOnSync = new LibraryRefHolder(this);
      }
   }

   /**
    * The progress tracker is cast to GenericDocumentService and wrapped in a CachedResolver; a
    * tracker of another type throws ClassCastException.
    */
   public AnnotationSynchronizer createSyncService() {
      AnnotationService bookmarkStore = this.application.getBookmarkStore();
      GenericDocumentService progressTracker = (GenericDocumentService) this.application.getProgressTracker();
      return new AnnotationSynchronizer(bookmarkStore, new CachedResolver<>(progressTracker), BookariApplication.instance.getDefaultReaderSdk());
   }

   /**
    * Built from the cloud service's sync folder, the application's search engine and bookmark
    * store, and the shared path converter and cover store.
    */
   public BookSynchronizer createSyncContext() {
      return new BookSynchronizer(this.cloudService.getSyncFolder(), this.application.getSearchEngine(), this.application.getBookmarkStore(), ExternalPathConverter.INSTANCE, CoverStore.INSTANCE);
   }

   public BrandingManager getInAppService() {
      return this.inAppService;
   }

   public SharedPreferences getPreferences() {
      return this.preferences;
   }

   public LoginSession getFileUtils() {
      return this.fileUtils;
   }

   public PurchaseSession getDataMigrator() {
      return this.dataMigrator;
   }

   public MarketingOperationManager getNoteStorage() {
      return this.noteStorage;
   }

   public PreferenceDataStore getPreferenceDataStore() {
      return this.preferences;
   }

   /**
    * Always the shared no-op listener from AbstractLicenseHandler.
    */
   public ValidationCallback getProductStore() {
      return AbstractLicenseHandler.noOpListener;
   }

   public boolean isDataReady() {
      return this.dataReady;
   }

   /**
    * Synchronized, and the flag is set before any work, so a failure later in the body is not
    * retried on the next call. The DRM activation refresh is handed to the io scheduler and this
    * method does not wait for it.
    */
   public synchronized void loadOtherData() {
      if (!this.otherDataLoaded) {
         this.otherDataLoaded = true;
         Logger2 stopWatch = new Logger2("AndroidLibDataManager", "loadOtherDataOnAsync");
         // Passes the account UUID of the current cloud subscription.
         this.setPageIndex(this.cloudService.getSubscription().getAccountUuid());
         stopWatch.split("updateSynchroIfNeeded");
         (new StorageFolderManager(this.bookSynchro, CoverStore.INSTANCE, this.preferences)).updateFolders();
         stopWatch.split("updateFolders");
         stopWatch.stop();
         // Called with no dialog host and no completion callback.
         this.synchroManager.fetchVendorConfigs((DialogHost)null, (Runnable)null);
         Schedulers.io().scheduleDirect(this.synchroManager::refreshActivations);
      }

   }

   /**
    * Writes SELECTED_BOOKS_ONLY only when no syncBooks value is cached and the cloud subscription
    * is valid, so a value the user already chose is never overwritten.
    */
   public final void migrateSyncBooksPref() {
      if (!this.preferences.cache.containsKey("syncBooks") && this.cloudService.hasValidSubscription()) {
         SqlPreferences.SqlEditor editor = this.preferences.new SqlEditor();
         editor.updates.put("syncBooks", SyncBookPref.SELECTED_BOOKS_ONLY.name());
         editor.apply();
      }

   }

   @Override
   public void initialize(@NonNull Context context, PostInitTasksManager callback) {
      synchronized(this) {
         if (!this.initialized) {
            this.pendingCallback = callback;
            // Preferences must be loaded before the sync setting and the folder migration read
            // them.
            this.preferences.ensureLoaded();
            SharedPrefsStoreFactory preferenceSettings = new SharedPrefsStoreFactory(this.preferences);
            BookSynchro bookSynchro = this.bookSynchro;
            this.syncCache = new SyncBooksSetting(preferenceSettings, bookSynchro);
            // The annotation service shares the same book-sync setting exposed by getImageLoader.
            this.annotationService.syncPolicy = this.syncCache;
            (new StorageFolderManager(bookSynchro, CoverStore.INSTANCE, this.preferences)).migrateFolders();
            Logger2 stopWatch = new Logger2("AndroidLibDataManager", "Loading data");
            this.loadData();
            stopWatch.split("inAppService.init");
            ((NoteFileStore) this.appConfig).migrateNotes("");
            stopWatch.split("noteFileUtils.migrateIfNeeded");
            ((NoteFileStore) this.appConfig).ensureRootDir();
            stopWatch.split("noteFileUtils.init");
            this.cloudService.notifyListeners();
            stopWatch.split("cloudService.notifyUsageStatisticsChangeListeners");
            stopWatch.stop();
            this.migrateSyncBooksPref();
            // Refreshes the OPDS catalog from the license manager's feed, with no extra arguments.
            this.catalogRepository.updateFeed(this.library.fetchOpdsFeed(), null, null);
            this.initialized = true;
            this.pendingCallback = null;
            // The background service starts only after everything above has finished.
            this.application.startService(new Intent(this.application, IxrovelService.class));
         }
      }
   }

   @Override
   public DrmManager getSyncService() {
      return this.synchroManager;
   }

   @Override
   public AndroidContext getSettings() {
      return this.application;
   }

   /**
    * Contains BOOKARI_CLOUD only when the cloud flag is on; otherwise the set is empty.
    */
   @Override
   public Set<SyncServiceType> getEnabledServices() {
      Set<SyncServiceType> services = new HashSet<>();

      if (MathUtils.DialogHelper.isCloudEnabled()) {
         services.add(SyncServiceType.BOOKARI_CLOUD);
      }

      getProductStore();
      return services;
   }

   /**
    * DRM_STORE is added when at least one DRM activation exists and BOOKARI_CLOUD when the
    * subscription is valid, e.g. no activations and no subscription give an empty set.
    */
   @Override
   public Set<SyncServiceType> getAvailableServices() {
      boolean hasDrm = !this.synchroManager.collectActivations().isEmpty();
      Set<SyncServiceType> services = new HashSet<>();
      if (hasDrm) {
         services.add(SyncServiceType.DRM_STORE);
      }

      if (this.cloudService.hasValidSubscription()) {
         services.add(SyncServiceType.BOOKARI_CLOUD);
      }

      getProductStore();
      return services;
   }

   @Override
   public String getCurrentBookPath() {
      return this.application.getString(R.string.downloading_error);
   }

   @Override
   public SyncBooksSetting getImageLoader() {
      return this.syncCache;
   }

   @Override
   public void setFullscreen(boolean dataReady) {
      this.dataReady = dataReady;
   }

   @Override
   public String getLocale() {
      return this.application.getString(R.string.error);
   }

   @Override
   public DrmInfoRetriever getStatsTracker() {
      return this.settings;
   }

   /**
    * Logs the database name and version when the helper is built.
    */
   public class DatabaseHelper extends SQLiteOpenHelper {
      public DatabaseHelper(BookariApplication application, String dbPath, SQLiteDatabase.CursorFactory cursorFactory, int version) {
         super(application, dbPath, null, version);
         Log.i("AndroidLibDataManager", "db name: " + dbPath);
         Log.i("AndroidLibDataManager", "db version: " + version);
      }

      // version stored in the device_metadata table, or null if it cannot be read
      public final Integer queryUserVersion(SQLiteDatabase db) {
         try {
            // A row that is missing gives null; any exception, such as a missing device_metadata
            // table, is logged and also gives null.
            Cursor cursor = db.rawQuery("SELECT value FROM device_metadata WHERE name = 'USER_VERSION'", new String[0]);
            Integer version = null;
            if (cursor.moveToFirst()) {
               version = cursor.getInt(0);
            }

            cursor.close();
            return version;
         } catch (Exception e) {
            Log.e("AndroidLibDataManager", e.getMessage(), e);
            return null;
         }
      }

      @Override
      public void onCreate(SQLiteDatabase db) {
         DbUtils utils = new DbUtils(db);
         LibraryDataManager manager = LibraryDataManager.this;
         BookInfosUtil.requireNonNull(manager.application);
         manager.createTables(utils);
         VersionTracker.markVersion(4);
         utils.exec("CREATE TABLE device_metadata (name varchar(64) PRIMARY KEY,value varchar(64) NOT NULL)");
         SecureRandom random = new SecureRandom();
         // SecureRandom.nextLong can be negative, so the stored UUID is any signed 64-bit value.
         utils.exec("INSERT INTO device_metadata VALUES ('DEVICE_UUID', " + random.nextLong() + ")");
         VersionTracker.markVersion(17);
         utils.exec("INSERT OR REPLACE INTO device_metadata VALUES ('SYNC_LAST_UPDATE_COUNT', 0)");
         // The %%prefs%% placeholder is replaced with the preferences object's table name; IF NOT
         // EXISTS keeps an existing table.
         utils.write("CREATE TABLE IF NOT EXISTS %%prefs%% (key varchar(255) NOT NULL PRIMARY KEY, value varchar(255))".replace("%%prefs%%", manager.preferences.tableName));
         // product_id is unique with ON CONFLICT REPLACE, so inserting a product already present
         // replaces its row instead of failing.
         utils.write("CREATE TABLE IF NOT EXISTS inapp (id INTEGER NOT NULL PRIMARY KEY autoincrement, product_id varchar(255) NOT NULL UNIQUE, purchase_time TIMESTAMP NOT NULL , checksum varchar(255) NOT NULL, CONSTRAINT unique_product_id UNIQUE (product_id) ON CONFLICT REPLACE)");
      }

      @Override
      public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         Log.i("AndroidLibDataManager", "downgrade from " + oldVersion + " to " + newVersion);
         Integer v = this.queryUserVersion(db);
         if (v != null && v != oldVersion) {
            Log.w("AndroidLibDataManager", "Invalid version number in base. Found " + oldVersion + ", should have been " + v);
            oldVersion = v;
         }

         if (oldVersion > newVersion) {
            throw new TooRecentDatabaseException(oldVersion, newVersion);
         }
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         Log.i("AndroidLibDataManager", "oldVersion: " + oldVersion);
         Log.i("AndroidLibDataManager", "newVersion: " + newVersion);
         Log.i("AndroidLibDataManager", "db read only : " + db.isReadOnly());
         // the version stored in device_metadata wins over the one reported by SQLite
         Integer v = this.queryUserVersion(db);
         if (v != null && v != oldVersion) {
            Log.w("AndroidLibDataManager", "Invalid version number in base. Found " + oldVersion + ", should have been " + v);
            oldVersion = v;
         }

         if (newVersion < oldVersion) {
            // onDowngrade queries the stored version again and throws TooRecentDatabaseException,
            // since oldVersion already exceeds newVersion.
            this.onDowngrade(db, oldVersion, newVersion);
         } else if (newVersion != oldVersion) {
            LibraryDataManager manager = LibraryDataManager.this;
            DbUtils utils = new DbUtils(db);
            DbMigrations migrations = new DbMigrations(manager.application, utils, db);
            // The callback is cleared after use, so the updating message is posted at most once
            // per initialize.
            PostInitTasksManager callback = manager.pendingCallback;
            if (callback != null) {
               DatabaseOpenPresenter loadingTask = callback.task;
               if (loadingTask != null) {
                  String message = callback.activity.getString(R.string.updating_database);
                  ((ObservableEmitter) loadingTask.statusText).onNext(message);
               }
               manager.pendingCallback = null;
            }

            // Receives the reconciled old version, not necessarily the one SQLite passed in.
            manager.migrateDatabase(utils, migrations, oldVersion, newVersion);
         }

      }
   }
}
