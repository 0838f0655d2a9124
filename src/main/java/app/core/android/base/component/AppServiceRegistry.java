package app.core.android.base.component;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceDataStore;

import app.core.android.base.ContextTask;
import app.core.android.base.services.ServiceProvider;
import app.core.android.news.ReleaseNotes;
import app.core.android.product.defaults.Defaults;
import app.core.android.theme.model.Theme;
import app.core.document.DocumentManager;
import app.core.document.library.LibraryIndex;
import app.core.document.stats.StatisticsService;
import app.core.host.ServiceHost;
import app.core.model.store.LibraryStore;
import app.core.platform.io.FileSystem;
import app.core.reader.speech.SpeechEngine;
import app.core.reader.speech.SpeechSettings;
import app.core.storage.backup.Backup;
import app.core.support.StringResources;
import app.core.sync.SyncManager;
import app.lib.core.cloud.account.AccountManager;
import app.lib.core.data.repository.Repository;
import app.lib.core.documents.DocumentFactory;
import app.lib.core.engine.services.BookService;
import app.lib.core.engine.services.CollectionService;
import app.lib.core.engine.services.NoteService;
import app.lib.core.engine.services.ReaderService;
import app.lib.core.engine.services.TagService;
import app.lib.core.io.cache.CacheManager;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The registry of the application's services: each service is registered under its type and looked up by it.
 * init() registers those the application itself provides (its preferences, release notes, themes).
 */
public class AppServiceRegistry implements ServiceProvider, ServiceHost {
    public final BookariApplication application;
    public final Map<Class<?>, Object> services = new HashMap<>();
    public final Map<String, Repository<?>> repositories = new HashMap<>();
    public final List<Theme> themes = new ArrayList<>();
    public final Set<SyncServiceType> enabledSyncServices = EnumSet.noneOf(SyncServiceType.class);
    public boolean syncEnabled;
    public int changeCount;

    public AppServiceRegistry(BookariApplication application) {
        this.application = application;
    }

    public void init() {
        SharedPreferences preferences = this.application.getApplicationPreferences();
        register(SharedPreferences.class, preferences);
        register(ReleaseNotes.class, new ReleaseNotes(preferences));
        register(SyncManager.class, new app.core.sync.CloudSyncManager(this.application));
        this.themes.add(Defaults.defaultTheme);
    }

    public <T> void register(Class<T> type, T service) {
        this.services.put(type, service);
    }

    public <T> T get(Class<T> type) {
        return type.cast(this.services.get(type));
    }

    public void registerRepository(String name, Repository<?> repository) {
        this.repositories.put(name, repository);
    }

    @SuppressWarnings("unchecked")
    public <T> Repository<T> getRepository(String name) {
        return (Repository<T>) this.repositories.get(name);
    }

    public SpeechEngine getSpeechEngine() {
        return get(SpeechEngine.class);
    }

    public SpeechSettings getSpeechSettings() {
        return get(SpeechSettings.class);
    }

    public ReleaseNotes getReleaseNotes() {
        return get(ReleaseNotes.class);
    }

    public SharedPreferences getPreferences() {
        return get(SharedPreferences.class);
    }

    public LibraryStore getLibraryStore() {
        return get(LibraryStore.class);
    }

    public PreferenceDataStore getPreferenceDataStore() {
        return get(PreferenceDataStore.class);
    }

    public List<Theme> getThemes() {
        return Collections.unmodifiableList(this.themes);
    }

    public DocumentFactory getDocumentFactory() {
        return get(DocumentFactory.class);
    }

    @Override
    public void execute(@NonNull Context context, ContextTask task) {
        task.run(context);
    }

    @Override
    public BookService getBookService() {
        return get(BookService.class);
    }

    @Override
    public SyncManager getSyncManager() {
        return get(SyncManager.class);
    }

    // Forgets the services registered after init(), and registers the application's own again.
    @Override
    public void reset() {
        this.services.clear();
        this.repositories.clear();
        this.themes.clear();
        this.enabledSyncServices.clear();
        init();
    }

    // Analytics need the user's consent, given with the licence agreement.
    @Override
    public boolean isAnalyticsAllowed() {
        return this.application.getSharedPreferences("eula", Context.MODE_PRIVATE).getBoolean("eula.accepted", false);
    }

    @Override
    public TagService getTagService() {
        return get(TagService.class);
    }

    @Override
    public NoteService getNoteService() {
        return get(NoteService.class);
    }

    @Override
    public Set<SyncServiceType> getEnabledSyncServices() {
        return this.syncEnabled ? EnumSet.copyOf(this.enabledSyncServices) : EnumSet.noneOf(SyncServiceType.class);
    }

    @Override
    public Set<SyncServiceType> getAvailableSyncServices() {
        return EnumSet.copyOf(this.enabledSyncServices);
    }

    @Override
    public Repository<BookInfos> getBookRepository() {
        return getRepository("books");
    }

    @Override
    public Repository<Annotation> getAnnotationRepository() {
        return getRepository("annotations");
    }

    @Override
    public AccountManager getAccountManager() {
        return get(AccountManager.class);
    }

    @Override
    public void notifyChange(int value) {
        this.changeCount += value;
    }

    @Override
    public LibraryIndex getLibraryIndex() {
        return get(LibraryIndex.class);
    }

    @Override
    public ReaderService getReaderService() {
        return get(ReaderService.class);
    }

    @Override
    public DocumentManager getDocumentManager() {
        return get(DocumentManager.class);
    }

    @Override
    public Backup.Controller getBackupController() {
        return get(Backup.Controller.class);
    }

    @Override
    public String getDownloadErrorMessage() {
        return this.application.getString(R.string.downloading_error);
    }

    @Override
    public CollectionService getCollectionService() {
        return get(CollectionService.class);
    }

    @Override
    public StatisticsService getStatisticsService() {
        return get(StatisticsService.class);
    }

    @Override
    public CacheManager getCacheManager() {
        return get(CacheManager.class);
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        this.syncEnabled = enabled;
    }

    @Override
    public String getErrorMessage() {
        return this.application.getString(R.string.error);
    }

    @Override
    public FileSystem getFileSystem() {
        return get(FileSystem.class);
    }

    @Override
    public StringResources getStringResources() {
        return this.application.getStringResources();
    }
}
