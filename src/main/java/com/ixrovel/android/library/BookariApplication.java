/*
 * Sets up the reading app's process-wide state in two phases: onCreate installs logging, platform
 * hooks, string resources and the product config, and init(activity) later builds the storage
 * folders, the service registry, the resource folders, the MIME table and the book importer in a
 * fixed order, then sets initialized. Most getters forward to serviceRegistry (filled in
 * initServices) or to delegate (read by initBookImporter), so calling them before those are set
 * throws NullPointerException. Analytics events go through a serial executor and create the
 * AnalyticsManager lazily on first use. Opens of the library database file are redirected under
 * appDirectory, with a throttled error toast and a fallback database when opening fails.
 */
package com.ixrovel.android.library;

import app.core.android.AppEnvironment;
import app.core.android.LibraryInitializer;
import app.startup.ActivityLifecycleLogger;
import app.core.android.base.ContextTask;
import app.startup.DatabaseUnavailableToast;
import app.startup.ErrorLogTree;
import app.core.android.base.component.AppServiceRegistry;
import app.download.BookInfosLoader;
import app.core.android.base.component.options.ReaderOptions;
import app.evtatra.EvtaTraFactory;
import app.core.library.android.tasks.BackgroundTaskExecutor;
import app.core.android.base.config.AppFlavor;
import app.core.android.base.services.ServiceProvider;
import app.core.android.news.ReleaseNotes;
import app.core.android.prefs.PreferencesAdapter;
import app.core.android.product.ProductConfig;
import app.core.android.product.ProductFeatures;
import app.core.android.product.defaults.Defaults;
import app.core.android.setup.SetupCallback;
import app.core.android.theme.model.Theme;
import app.core.android.util.AppHelper;
import app.ui.AppBootstrap;
import app.core.android.util.StartupTasks;
import app.core.android.util.StorageChecker;
import app.ui.StoragePaths;
import app.storage.share.MarketIntents;
import app.ui.network.HttpNetworkUtils;
import app.core.document.DocumentManager;
import app.core.document.library.LibraryIndex;
import app.core.document.stats.StatisticsService;
import app.core.host.ServiceHost;
import app.core.model.store.LibraryStore;
import app.core.platform.AndroidPlatform;
import app.core.platform.AndroidStringResources;
import app.core.platform.io.FileSystem;
import app.core.reader.speech.SpeechEngine;
import app.core.reader.speech.SpeechSettings;
import app.core.storage.backup.Backup;
import app.cover.CoverStore;
import app.core.support.PlatformHolder;
import app.core.support.StringResources;
import android.util.TimingLogger;
import app.core.support.config.ConfigInstaller;
import app.core.support.config.SettingsHolder;
import app.core.sync.SyncManager;
import app.bookinfos.util.BookInfosUtil;
import app.lib.core.cloud.account.AccountManager;
import app.lib.core.data.repository.Repository;
import app.lib.core.documents.DocumentFactory;
import app.lib.core.engine.services.BookService;
import app.lib.core.engine.services.CollectionService;
import app.lib.core.engine.services.NoteService;
import app.lib.core.engine.services.ReaderService;
import app.lib.core.engine.services.TagService;
import app.lib.core.io.cache.CacheManager;
import app.mime.MimeTypes;
import app.lib.paper.toolkit.base.PaperToolkit;
import logging.core.Logger;
import tasks.executor.core.pool.background.BackgroundExecutor;
import tasks.executor.core.serial.SerialExecutor;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceDataStore;

import app.download.LibraryDataManager;
import app.library.request.DeviceInfo;
import app.license.LicenseListener;
import app.license.LicenseManager;
import app.annotation.service.BookInfosRepository;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.FileFormat;
import com.hw.cookie.ebookreader.model.ResourceManager;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.analytics.AnalyticsManager;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.util.CssPreferenceManager;
import com.ixrovel.android.utils.NoMarketInstalledException;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.ixrovel.util.network.NetworkUtils;
import com.ixrovel.utils.ImportCoverScheduleStrategy;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Application class.
 */
public class BookariApplication extends Application implements ServiceProvider, StringResources, app.files.AndroidContext {
    /**
     * Set in onCreate; the static helpers trackCreation, trackEvent and logEvent dereference it,
     * so calling them before onCreate throws NullPointerException.
     */
    public static BookariApplication instance;
    /**
     * Rebuilt by initFormatIcons on each call and mapped for six formats only; lookups for any
     * other format return null.
     */
    public static Map<FileFormat, Integer> formatIcons;
    /**
     * Set only by checkAppVersion, on a non-first launch whose stored latest version differs from
     * the one it writes.
     */
    public boolean upgraded;
    /**
     * Created in onCreate; the three-argument openOrCreateDatabase checks it for null, while the
     * four-argument one calls it directly.
     */
    public ProductConfig productConfig;
    public BookInfosLoader bookInfosLoader;
    public AppServiceRegistry serviceRegistry;
    public AppHelper appHelper;
    public DocumentFactory documentFactory;
    public MimeTypes mimeTypes;
    public ResourceManager resourceManager;
    public AppFlavor appFlavor;
    public AnalyticsManager analyticsManager;
    public ProductFeatures productFeatures;
    /**
     * Resolved once by initLibraryDatabasePath; later calls keep the first value even for another
     * name.
     */
    public String libraryDatabasePath;
    /**
     * Next moment at which showDatabaseError may show a toast; onCreate sets it to the creation
     * time, so the first error after start is shown.
     */
    public Date nextDatabaseErrorTime;
    /**
     * Set only where an AnalyticsManager is created; stopAnalytics leaves it true, so after a stop
     * doTrackEvent no longer calls initAnalytics and events are dropped until
     * startAnalyticsSession creates a new manager.
     */
    public boolean analyticsInitialized;
    /**
     * Set by checkNativeLibraries when reading preferences throws UnsatisfiedLinkError; read
     * through isNativeUnavailable.
     */
    public boolean nativeUnavailable;
    public StringResources stringResources;
    /**
     * Chosen by initAppDirectory; it is the parent of every database path from getDatabasePath and
     * of the metadata folders, and initServices creates it with mkdirs.
     */
    public File appDirectory;
    /** The reader state (engine, book, reader thread) kept across the reader's restarts. */
    public app.ui.BookReaderState bookReaderState;
    public float cachedScale = -1.0F;

    /**
     * Called from initApplicationResources; each call replaces the static map with a new one.
     */
    public static void initFormatIcons() {
        formatIcons = new HashMap<>();
        formatIcons.put(FileFormat.PDF, R.drawable.ic_format_pdf);
        formatIcons.put(FileFormat.EPUB2, R.drawable.ic_format_epub);
        formatIcons.put(FileFormat.EPUB3, R.drawable.ic_format_epub3_file);
        formatIcons.put(FileFormat.CAPTURE, R.drawable.ic_format_web);
        formatIcons.put(FileFormat.ACSM, R.drawable.ic_format_acsm);
        formatIcons.put(FileFormat.LCPL, R.drawable.ic_format_lcpl);
    }

    /**
     * Order matters: initServices calls appDirectory.mkdirs and appFlavor.setServiceRegistry, so
     * both fields must be set first; initApplicationResources reaches checkAppVersion and
     * initBookImporter, which need serviceRegistry and delegate.
     */
    private void doInit(Activity activity) {
        initAppDirectory();
        appFlavor = AppFlavor.create(this, productConfig);
        LibraryInitializer.initialize(this);
        initServices();
        CssPreferenceManager.getInstance();
        checkNativeLibraries();
        productConfig.initialize();
        initApplicationResources();
        // Sync registration and lifecycle tracking run on a background thread, so initialized can
        // become true before they have happened.
        BackgroundExecutor.getInstance().execute(() -> registerLifecycleCallbacks(activity));
        initialized = true;
    }

    private void registerLifecycleCallbacks(Activity activity) {
        // Uses the SyncManager of the registry built by initServices, which runs earlier in
        // doInit.
        getSyncManager().register(this);
        ActivityLifecycleLogger tracker = new ActivityLifecycleLogger(this);
        registerActivityLifecycleCallbacks(tracker);
        if (activity != null) {
            // The activity that triggered the initialization is already created.
            tracker.onActivityCreated(activity, null);
        }
    }

    /**
     * Runs on the serial executor through sendEvent; the field is copied to a local so a
     * concurrent stopAnalytics that nulls it cannot strike between the check and the call, and any
     * exception from tracking is logged and dropped.
     */
    private void doTrackEvent(String category, String action, String label, int value) {
        if (!analyticsInitialized) {
            initAnalytics();
        }
        AnalyticsManager analyticsManager = this.analyticsManager;
        if (analyticsManager != null) {
            try {
                analyticsManager.trackEvent(category, action, label, value);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Runs on the caller's thread; for a page "Library" and an app name "X" the tracked path is
     * "/X/Library".
     */
    private void doTrackPage(String page) {
        if (!analyticsInitialized) {
            initAnalytics();
        }
        AnalyticsManager analyticsManager = this.analyticsManager;
        if (analyticsManager != null) {
            try {
                analyticsManager.trackPageView("/" + appFlavor.getAppName() + "/" + page);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Sends an event in the Note category with action "Create", the content type's name as label
     * and value 1.
     */
    public static void trackCreation(ContentType type) {
        instance.trackNoteAction(type, "Create");
    }

    public static void trackEvent(String category, String action, String label) {
        // Every event sent this way carries the value 1.
        instance.sendEvent(category, action, label, 1);
    }

    public SpeechEngine getSpeechEngine() {
        // Throws NullPointerException before initServices, since getServiceProvider returns the
        // still-null registry.
        return ((AppServiceRegistry) getServiceProvider()).getSpeechEngine();
    }

    public SpeechSettings getSpeechSettings() {
        return ((AppServiceRegistry) getServiceProvider()).getSpeechSettings();
    }

    public ReleaseNotes getReleaseNotes() {
        return serviceRegistry.getReleaseNotes();
    }

    public SharedPreferences getPreferences() {
        AppServiceRegistry registry = serviceRegistry;
        // Before initServices there is no registry, so this falls back to the private
        // "preferences" file; afterwards the registry decides which store is returned.
        return registry != null ? registry.getPreferences() : getApplicationPreferences();
    }

    public ReaderSDK getDefaultEpub3Reader() {
        // Both checks throw if no BookInfosUtil listener is set yet (onCreate sets it); otherwise
        // the fixed READIUM constant is returned.
        Objects.requireNonNull(BookInfosUtil.getListener());
        Objects.requireNonNull(BookInfosUtil.getListener());
        return ReaderSDK.READIUM;
    }

    public ReaderOptions getReaderOptions() {
        Objects.requireNonNull(serviceRegistry);
        return null;
    }

    public ReaderSDK getEpub3Reader() {
        ReaderSDK defaultReader = getDefaultEpub3Reader();
        // The "EPUB3Reader" preference stores a reader's id; when unset, the default reader's id
        // is read back, and ReaderSDK.from maps the id to a constant.
        return ReaderSDK.from(getPreferences().getInt("EPUB3Reader", defaultReader.id));
    }

    public BookInfosLoader getBookImporter() {
        return bookInfosLoader;
    }

    public LibraryStore getLibraryStore() {
        return serviceRegistry.getLibraryStore();
    }

    public PreferenceDataStore getPreferenceDataStore() {
        AppServiceRegistry registry = serviceRegistry;
        // Returns null before initServices; getDataStore then falls back to the data manager's
        // store.
        return registry != null ? registry.getPreferenceDataStore() : null;
    }

    public SharedPreferences getApplicationPreferences() {
        // Mode 0 is Context.MODE_PRIVATE, the same file that initServices wraps for
        // SettingsHolder.
        return getSharedPreferences("preferences", 0);
    }

    public ServiceProvider getServiceProvider() {
        return serviceRegistry;
    }

    public Theme getDefaultTheme() {
        serviceRegistry.getThemes();
        return Defaults.defaultTheme;
    }

    public void openMarketPage() {
        openMarket(appFlavor.getMarketId());
    }

    /**
     * The intent is started from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; a missing market app or a missing handling activity only
     * logs a warning.
     */
    public final void openMarket(String packageName) {
        try {
            Intent intent = MarketIntents.INSTANCE.marketIntent(this, packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (NoMarketInstalledException e) {
            Logger.logWarning(e, "NoMarketInstalledException");
        } catch (ActivityNotFoundException e) {
            Logger.logWarning(e, "ActivityNotFoundException");
        }
    }

    /**
     * Picks external storage when StorageChecker allows it and the internal files directory
     * otherwise, with the same fixed subfolder in both; the folder is not created here.
     */
    public final void initAppDirectory() {
        if (StorageChecker.canUseExternalStorage(this)) {
            appDirectory = new File(StoragePaths.getExternalStoragePath(), "Assimil");
        } else {
            appDirectory = new File(getFilesDir(), "Assimil");
        }
    }

    /**
     * The TimingLogger records how long each step takes; dumpToLog writes the splits only when
     * verbose logging is enabled for its tag.
     */
    public final void initApplicationResources() {
        TimingLogger timing = new TimingLogger("BookariApplication", "initApplicationResources");
        // Runs first so CoverStore.cacheDirectory is set before the later steps.
        initMetadataFolders();
        timing.addSplit("initMetadataFolders");
        // The toolkit singleton is created only once; a later call keeps the existing instance.
        if (PaperToolkit.getInstance() == null) {
            PaperToolkit.setInstance(new PaperToolkit());
            timing.addSplit("JPaperToolkit");
        }
        // The config is installed before productConfig.prepare, which follows it.
        ConfigInstaller.install(productConfig.getConfigSource(), new SetupCallback(this));
        productConfig.prepare();
        // Needs serviceRegistry for the release notes, so initServices must have run.
        checkAppVersion();
        initMimeTypes();
        initAdobeFolders();
        initFormatIcons();
        // Runs after initMimeTypes because the importer is built with the mimeTypes field.
        initBookImporter();
        timing.addSplit("initLibrarySynchronizer");
        timing.dumpToLog();
    }

    /**
     * mkdirs returns false when the folder already exists, so "created" is false on every launch
     * after the first.
     */
    public final void initServices() {
        boolean created = appDirectory.mkdirs();
        Logger.debug("***** appPath: " + appDirectory.getAbsolutePath() + ", mkdirs --> " + created);
        serviceRegistry = new AppServiceRegistry(this);
        serviceRegistry.init();
        documentFactory = serviceRegistry.getDocumentFactory();
        appFlavor.setServiceRegistry(serviceRegistry);
        // SettingsHolder wraps the private "preferences" file directly, not whatever store the
        // registry's getPreferences returns.
        SettingsHolder.set(PreferencesAdapter.create(getApplicationPreferences()));
    }

    /**
     * Only the first call takes effect; the path comes from the overridden getDatabasePath, so it
     * lies inside appDirectory.
     */
    public final void initLibraryDatabasePath(String name) {
        if (libraryDatabasePath == null) {
            libraryDatabasePath = getDatabasePath(name).getAbsolutePath();
            Logger.debug("libraryDatabaseFilepath: " + libraryDatabasePath);
        }
    }

    public void initAdobeFolders() {
        File filesDir = getFilesDir();
        // With no files directory the method returns before BookInfosUtil receives its
        // directories.
        if (filesDir == null) {
            Logger.error("getFilesDir returns null");
            return;
        }
        String absolutePath = filesDir.getAbsolutePath();
        String externalPath = StoragePaths.getExternalStoragePath();
        // The results of both mkdirs calls are ignored, and the second folder is built under the
        // external storage path.
        new File(absolutePath).mkdirs();
        new File(externalPath + File.separator + "Digital Editions").mkdirs();
        BookInfosUtil.setDirectories(absolutePath, externalPath);
    }

    public final void initBookImporter() {
        // Needs delegate to be set and its database field to be a BackgroundTaskExecutor, or the
        // cast throws ClassCastException.
        bookInfosLoader = new BookInfosLoader(delegate, EvtaTraFactory.getInstance(), mimeTypes, (BackgroundTaskExecutor) delegate.database);
    }

    public final void initMetadataFolders() {
        File root = appDirectory;
        File metadataDir = new File(root, ".metadata");
        // mkdirs fails both when creation fails and when the folder exists, so the exists check
        // keeps an existing folder from being logged as an error; on a real failure the setup
        // still goes on.
        if (!metadataDir.mkdirs() && !metadataDir.exists()) {
            Logger.error("Failed to create " + metadataDir.getAbsolutePath());
        }
        // Set even when the folder could not be created.
        CoverStore.cacheDirectory = metadataDir.getAbsolutePath();
        File userDir = new File(root, ".user");
        if (!userDir.mkdirs() && !userDir.exists()) {
            Logger.error("Failed to create " + userDir.getAbsolutePath());
        }
        // Keeps media scanners out of the private folders.
        File[] folders = {metadataDir, userDir};
        for (File folder : folders) {
            File noMediaFile = new File(folder, ".nomedia");
            try {
                // createNewFile returns false when the file already exists, so only a file that is
                // still absent afterwards is logged.
                if (!noMediaFile.createNewFile() && !noMediaFile.exists()) {
                    Logger.error("Failed to create nomedia file: " + noMediaFile.getAbsolutePath());
                }
            } catch (IOException e) {
                Logger.error("Error creating nomedia empty file: " + e.getMessage());
            }
        }
    }

    /**
     * Each call replaces the table; initBookImporter must run afterwards to pick up the new
     * instance.
     */
    public final void initMimeTypes() {
        mimeTypes = new MimeTypes();
        Mimetypes epub = Mimetypes.EPUB;
        mimeTypes.register(epub.mimetype, epub.extension);
        // Maps the alias "application/epub" to the registered EPUB type.
        mimeTypes.addAlias("application/epub", epub.mimetype);
        Mimetypes lcpl = Mimetypes.LCPL;
        mimeTypes.register(lcpl.mimetype, lcpl.extension);
        // Registered with a type only and no extension.
        mimeTypes.register("application/x-annotation");
    }

    public final void checkNativeLibraries() {
        try {
            // Reading preferences serves as the probe: an UnsatisfiedLinkError from it sets
            // nativeUnavailable and doInit continues instead of crashing.
            getPreferences();
        } catch (UnsatisfiedLinkError e) {
            Logger.logException(e);
            nativeUnavailable = true;
        }
    }

    public final void initResourceManager() {
        resourceManager = new ResourceManager();
    }

    @Override
    public void execute(@NonNull Context context, ContextTask task) {
        // Throws NullPointerException before initServices.
        serviceRegistry.execute(context, task);
    }

    /**
     * Compares stored version values in the private "preferences" file with 57: if both are 0
     * (first launch) both are set to 57 and the notes are not shown on start; if the latest is 56,
     * only the latest is set to 57, the notes are shown on start and upgraded becomes true; if it
     * is 57, nothing changes.
     */
    public final void checkAppVersion() {
        SharedPreferences preferences = getApplicationPreferences();
        int initialVersion = preferences.getInt("appInitialVersion", 0);
        int latestVersion = preferences.getInt("appLatestVersion", 0);
        Objects.requireNonNull(appFlavor);
        // Read once, so both branches use the same disabled state.
        boolean releaseNotesDisabled = getReleaseNotes().isDisabled();
        if (initialVersion == 0) {
            // First launch.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("appInitialVersion", 57);
            editor.putInt("appLatestVersion", 57);
            editor.apply();
            if (!releaseNotesDisabled) {
                getReleaseNotes().setShowOnStart(false);
            }
        } else if (57 != latestVersion) {
            // First launch after an update.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("appLatestVersion", 57);
            editor.apply();
            if (!releaseNotesDisabled) {
                getReleaseNotes().setShowOnStart(true);
            }
            upgraded = true;
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        // MultiDex.install needs the base context that super sets, and it must run before classes
        // from secondary dex files are loaded.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public BookService getBookService() {
        return serviceRegistry.getBookService();
    }

    public boolean checkOemKey() {
        // Non-OEM builds always pass; OEM builds pass only when the package of that name has the
        // same signature as this app.
        boolean oemBuild = productConfig.isOemBuild();
        isTrialBuild();
        if (!oemBuild) {
            return true;
        }
        return BookInfosUtil.isSameSignature(this, "com.ixrovel.reader.android.oemkey");
    }

    @Override
    public SyncManager getSyncManager() {
        return serviceRegistry.getSyncManager();
    }

    public boolean isCloudEnabled() {
        Objects.requireNonNull(productConfig);
        return true;
    }

    @Override
    public void reset() {
        serviceRegistry.reset();
    }

    public boolean isAnalyticsAllowed() {
        ServiceHost host = serviceRegistry;
        // False before initServices, which keeps initAnalytics from creating a manager that early.
        return host != null && host.isAnalyticsAllowed();
    }

    @Override
    public TagService getTagService() {
        return serviceRegistry.getTagService();
    }

    public void stopAnalytics() {
        // The manager is stopped and dropped, but analyticsInitialized stays set (see that field).
        AnalyticsManager analyticsManager = this.analyticsManager;
        if (analyticsManager != null) {
            analyticsManager.stopTracking();
            this.analyticsManager = null;
        }
    }

    @Override
    public NoteService getNoteService() {
        return serviceRegistry.getNoteService();
    }

    @Override
    public File getDatabasePath(String name) {
        File root = appDirectory;
        return new File(root, name);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return stringResources.getString(key, defaultValue);
    }

    @Override
    public Set<SyncServiceType> getEnabledSyncServices() {
        AppServiceRegistry registry = serviceRegistry;
        // Before initServices each call returns a new empty set.
        return registry != null ? registry.getEnabledSyncServices() : new HashSet<>();
    }

    @Override
    public Set<SyncServiceType> getAvailableSyncServices() {
        AppServiceRegistry registry = serviceRegistry;
        return registry != null ? registry.getAvailableSyncServices() : new HashSet<>();
    }

    @Override
    public Repository<BookInfos> getBookRepository() {
        return serviceRegistry.getBookRepository();
    }

    @Override
    public Repository<Annotation> getAnnotationRepository() {
        return serviceRegistry.getAnnotationRepository();
    }

    @Override
    public AccountManager getAccountManager() {
        return serviceRegistry.getAccountManager();
    }

    @Override
    public void notifyChange(int value) {
        ((ServiceHost) getServiceProvider()).notifyChange(value);
    }

    @Override
    public LibraryIndex getLibraryIndex() {
        return serviceRegistry.getLibraryIndex();
    }

    // Reports a database error at most once every five seconds.
    public final void showDatabaseError() {
        // Each call moves the window five seconds past now, even when no toast is shown: errors at
        // 0 s, 3 s and 6 s show a toast only at 0 s, because the second moves the limit to 8 s.
        if (new Date().after(nextDatabaseErrorTime)) {
            // The toast is posted to the main looper because the database error can arise on
            // another thread.
            new Handler(getMainLooper()).post(new DatabaseUnavailableToast(this));
        }
        nextDatabaseErrorTime = new Date(new Date().getTime() + 5000L);
    }

    @Override
    public ReaderService getReaderService() {
        return serviceRegistry.getReaderService();
    }

    public final boolean isTrialBuild() {
        Objects.requireNonNull(productConfig);
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addTree(new ErrorLogTree());
        // Without resources the app cannot run, so the process is killed at once.
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        stringResources = new AndroidStringResources(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        PlatformHolder.platform = new AndroidPlatform();
        // Set before anything else in onCreate reads the static instance.
        instance = this;
        productConfig = new ProductConfig(this);
        TimingLogger timing = new TimingLogger("BookariApplication", "onCreate");
        new DefaultHttpClient();
        AppBootstrap.initLogging(this);
        BookInfosUtil.setCrashReporter(new AppBootstrap(this));
        timing.addSplit("initBugSnag");
        BookInfosUtil.setListener(new AppEnvironment());
        NetworkUtils.setInstance(new HttpNetworkUtils());
        // The cache class exists only on older runtimes; elsewhere the reflective call throws and
        // only a warning is logged.
        try {
            // Keeps canonical paths cached for good on older runtimes.
            Class.forName("org.apache.harmony.luni.internal.io.FileCanonPathCache")
                    .getDeclaredMethod("setTimeout", long.class).invoke(null, Long.MAX_VALUE);
        } catch (Exception e) {
            Logger.warn("Failed to set timeout for FileCanonPathCache (cf File.getCanonicalPath)");
        }
        Permissions.setContext(new DefaultPermissions());
        // Turns off remote debugging of WebView contents for the whole process.
        WebView.setWebContentsDebuggingEnabled(false);
        // Starting the throttle at creation time lets the first database error show a toast.
        this.nextDatabaseErrorTime = new Date();
        timing.addSplit("Some inits");
        initResourceManager();
        // Runs last, once logging, the platform, product config and resource manager are set.
        StartupTasks.launch(this);
        timing.dumpToLog();
    }

    @Override
    public void onTerminate() {
        Logger.debug("*** onTerminate");
        dispatchAnalytics();
        super.onTerminate();
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        // Called before the name check, so every open goes through it.
        productConfig.checkDatabaseAccess();
        // Only the library database is redirected to the absolute path under appDirectory, opened
        // with CREATE_IF_NECESSARY added to the caller's mode.
        if (name.equals("assimil-ru-en_UK.db")) {
            initLibraryDatabasePath(name);
            try {
                return SQLiteDatabase.openDatabase(libraryDatabasePath, factory,
                        SQLiteDatabase.CREATE_IF_NECESSARY | mode, errorHandler);
            } catch (SQLiteException e) {
                // On failure a throttled error toast is shown and a database named with a ".dummy"
                // suffix is opened through the framework's default handling instead, so the caller
                // still gets a database.
                showDatabaseError();
                return super.openOrCreateDatabase(name + ".dummy", mode, factory, errorHandler);
            }
        }
        return super.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @Override
    public DocumentManager getDocumentManager() {
        return serviceRegistry.getDocumentManager();
    }

    public ImportCoverScheduleStrategy getCoverSaveStrategy() {
        SharedPreferences preferences = getPreferences();
        try {
            // The "saveCovers" preference holds an enum constant's name; a missing value gives
            // ON_DEMAND, and a name that valueOf rejects is logged and also gives ON_DEMAND.
            return ImportCoverScheduleStrategy.valueOf(preferences.getString("saveCovers",
                    ImportCoverScheduleStrategy.ON_DEMAND.name()));
        } catch (Exception e) {
            Logger.logException(e);
            return ImportCoverScheduleStrategy.ON_DEMAND;
        }
    }

    @Override
    public Backup.Controller getBackupController() {
        return serviceRegistry.getBackupController();
    }

    /**
     * When either check fails, analyticsInitialized stays false, so every later event runs both
     * checks again.
     */
    public final void initAnalytics() {
        if (!isAnalyticsAllowed()) {
            return;
        }
        // The "personalDataCollect" preference counts as allowed when it is absent.
        if (!getPreferences().getBoolean("personalDataCollect", true)) {
            return;
        }
        analyticsManager = new AnalyticsManager(this, DeviceInfo.getOrCreate(this, component));
        analyticsInitialized = true;
    }

    @Override
    public String getDownloadErrorMessage() {
        return getString(R.string.downloading_error);
    }

    /**
     * Called from onTerminate; does nothing when no manager exists.
     */
    public final void dispatchAnalytics() {
        AnalyticsManager analyticsManager = this.analyticsManager;
        if (analyticsManager != null) {
            analyticsManager.logStopBeforeClose();
        }
    }

    @Override
    public CollectionService getCollectionService() {
        return serviceRegistry.getCollectionService();
    }

    @Override
    public StatisticsService getStatisticsService() {
        return serviceRegistry.getStatisticsService();
    }

    @Override
    public CacheManager getCacheManager() {
        return serviceRegistry.getCacheManager();
    }

    public void sendEvent(String category, String action, String label, int value) {
        // The serial executor keeps events off the caller's thread and, being serial, runs them
        // one at a time.
        SerialExecutor.getInstance().execute(() -> doTrackEvent(category, action, label, value));
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        serviceRegistry.setSyncEnabled(enabled);
    }

    public final void trackNoteAction(ContentType type, String action) {
        sendEvent(MnoActivityType.Note.name(), action, type.name(), 1);
    }

    @Override
    public String getErrorMessage() {
        return getString(R.string.error);
    }

    public void saveAdobeCredentials(String login, String password, DRMErrorType errorType) {
        // The login is stored as current only when errorType is NONE, otherwise the current key
        // gets null, which SharedPreferences treats as removal; the previous login is always
        // stored, the previous password key is removed and the password argument is not written.
        getPreferences().edit().putString("adobeLogin", errorType == DRMErrorType.NONE ? login : null)
                .putString("adobePreviousLogin", login)
                .remove("adobePreviousPassword").apply();
    }

    @Override
    public String getLocalizedString(String key) {
        return stringResources.getLocalizedString(key);
    }

    @Override
    public FileSystem getFileSystem() {
        return serviceRegistry.getFileSystem();
    }

    /**
     * Returns null for a null or missing file and for a DRMException, which is logged and reported
     * with the file, DRM and error type as metadata; any other exception from the importer reaches
     * the caller.
     */
    public final BookInfos importBook(File file, boolean replaceExisting) {
        if (file != null && file.exists()) {
            try {
                return getBookImporter().getBookInfosFromFile(file, replaceExisting);
            } catch (DRMException e) {
                Logger.logException(e);
                BookInfosUtil.reportErrorWithMetadata(e,
                        ImmutableMap.<String, String>builder().put("file", BookInfosUtil.toStringSafe(file))
                        .put("DRM", BookInfosUtil.toStringSafe(e.getDrm())).put("DRMErrorType", BookInfosUtil.toStringSafe(e.getError()))
                        .build());
                return null;
            }
        }
        return null;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        ProductConfig productConfig = this.productConfig;
        // While productConfig is still null, no access check or redirect happens and the framework
        // opens the name as given.
        if (productConfig != null) {
            productConfig.checkDatabaseAccess();
            if (name.equals("assimil-ru-en_UK.db")) {
                initLibraryDatabasePath(name);
                try {
                    return SQLiteDatabase.openDatabase(libraryDatabasePath, factory,
                            SQLiteDatabase.CREATE_IF_NECESSARY | mode);
                } catch (SQLiteException e) {
                    showDatabaseError();
                    return super.openOrCreateDatabase(name + ".dummy", mode, factory);
                }
            }
        }
        return super.openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public StringResources getStringResources() {
        // Returns the application itself, whose StringResources methods forward to the
        // stringResources created in onCreate.
        return this;
    }

    public void init(Activity activity) {
        // Not guarded: a second call runs the whole setup again and replaces the registry and
        // other fields.
        doInit(activity);
    }

    public void trackPage(String page) {
        doTrackPage(page);
    }

    /**
     * Passed to Permissions.setContext in onCreate so permission checks can reach this application
     * instance.
     */
    public class DefaultPermissions implements Permissions.PermissionContext {
        @Override
        public BookariApplication getApplication() {
            return BookariApplication.this;
        }
    }

    // The licence manager of the application (created by LibraryInitializer).
    public LicenseManager component;
    // The library's data manager (created by LibraryInitializer).
    public LibraryDataManager delegate;
    // Told of the licence checks' results (set by LicenseManager.startCheck).
    public LicenseListener settingsStore;
    /**
     * Volatile so that threads other than the one running doInit see the flag once it is set at
     * the end of doInit.
     */
    public volatile boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isNativeUnavailable() {
        return nativeUnavailable;
    }

    // Whether the library's data is loaded.
    public boolean isLoggedIn() {
        LibraryDataManager dataManager = delegate;
        // False until delegate is set and reports itself initialized.
        return dataManager != null && dataManager.isInitialized();
    }

    public boolean isComponentReady() {
        // Only checks that component has been set.
        return component != null;
    }

    public SharedPreferences getAppPreferences() {
        return getPreferences();
    }

    public PreferenceDataStore getDataStore() {
        // nothing registers a PreferenceDataStore service: the store is the data manager's preferences (SqlPreferences)
        PreferenceDataStore registered = getPreferenceDataStore();
        // A registered store wins; with none, a null delegate gives null and otherwise the
        // delegate's store is returned.
        return registered != null || delegate == null ? registered : delegate.getPreferenceDataStore();
    }

    public BookInfosRepository getProgressTracker() {
        // Like every delegate getter below, this throws NullPointerException while delegate is
        // still null.
        return delegate.getProgressTracker();
    }

    public app.cloud.CloudServiceBase getPrinter() {
        return delegate.getPrinter();
    }

    public app.cloud.share.CloudShareService getLayoutManager() {
        return delegate.getLayoutManager();
    }

    // Services of the library's data manager, handed on to it.
    public app.drm.activation.DrmManager getSyncService() {
        return delegate.getSyncService();
    }

    public app.drm.activation.DrmManager getDrmManager() {
        // Returns the same delegate service as getSyncService.
        return delegate.getSyncService();
    }

    public app.cloud.CloudServiceBase getCloudService() {
        return delegate.getCloudService();
    }

    public app.cloud.CloudServiceBase getFileService() {
        // Returns the same delegate service as getCloudService.
        return delegate.getCloudService();
    }

    public app.annotation.service.AnnotationRepository getHighlighter() {
        return delegate.getHighlighter();
    }

    public app.annotation.service.AnnotationService getBookmarkStore() {
        return delegate.getBookmarkStore();
    }

    public app.annotation.service.StoreSource getNavigator() {
        return delegate.getNavigator();
    }

    public app.annotation.service.StoreSource getStoreSource() {
        // Returns the same delegate object as getNavigator.
        return delegate.getNavigator();
    }

    public app.annotation.service.BookSynchroListener getSearchEngine() {
        return delegate.getSearchEngine();
    }

    public app.annotation.service.BookSynchroListener getDocumentService() {
        // Returns the same delegate object as getSearchEngine.
        return delegate.getSearchEngine();
    }

    public BookInfosRepository getBookInfosRepository() {
        // getProgressTracker, getBookInfosRepository and getSyncSettingsStore all return the same
        // delegate repository.
        return delegate.getProgressTracker();
    }

    public BookInfosRepository getSyncSettingsStore() {
        return delegate.getProgressTracker();
    }

    public app.drm.info.DrmInfoRetriever getStatsTracker() {
        return delegate.getStatsTracker();
    }

    public app.opds.catalog.CatalogRepository getCatalogRepository() {
        return delegate.getOpdsService();
    }

    public app.opds.catalog.CatalogRepository getImageLoader2() {
        // Returns the same delegate service as getCatalogRepository.
        return delegate.getOpdsService();
    }

    public app.sync.handlers.AnnotationSynchronizer getReaderContext() {
        // Calls the delegate's createSyncService on every call instead of a getter.
        return delegate.createSyncService();
    }

    public app.sync.handlers.BookSynchronizer getSyncManager2() {
        // Calls the delegate's createSyncContext on every call.
        return delegate.createSyncContext();
    }

    public app.branding.BrandingManager getUserSettings() {
        return delegate.getInAppService();
    }

    public app.dictionary.service.DictionaryService getLexicon() {
        return delegate.getDictionary();
    }

    // Older names of the application's own members.
    public ReaderSDK getDefaultReaderSdk() {
        return getDefaultEpub3Reader();
    }

    public ReaderSDK getSelectedReaderSdk() {
        return getEpub3Reader();
    }

    public static void logEvent(String category, String action, String label) {
        trackEvent(category, action, label);
    }

    public void trackScreen(String page) {
        trackPage(page);
    }

    public void saveAdobeLogin(String login, String password, DRMErrorType errorType) {
        saveAdobeCredentials(login, password, errorType);
    }

    public final BookInfos loadBookInfos(File file, boolean replaceExisting) {
        return importBook(file, replaceExisting);
    }

    public void launchUpdate() {
        openMarketPage();
    }

    public boolean isDatabaseReady() {
        // Reports only the initialized flag that doInit sets, not a separate database check.
        return isInitialized();
    }

    public void prepareDatabase(Activity activity) {
        // Runs the full doInit sequence, with the same effects as init.
        init(activity);
    }

    public void enableAnalytics() {
        initAnalytics();
    }

    /** The user has just allowed data collection (the preference is not saved yet): starts the tracking now. */
    public void startAnalyticsSession() {
        // Does nothing when a manager already exists or the registry disallows analytics; unlike
        // initAnalytics, it does not read "personalDataCollect".
        if (this.analyticsManager == null && isAnalyticsAllowed()) {
            this.analyticsManager = new AnalyticsManager(this, DeviceInfo.getOrCreate(this, component));
            this.analyticsInitialized = true;
        }
    }

    public void createDirectories() {
        // Only picks the folder; initServices and initMetadataFolders create the folders.
        initAppDirectory();
    }

    @Override
    public String localize(String input) {
        // Forwards to stringResources, so it throws NullPointerException before onCreate.
        return getLocalizedString(input);
    }
}
