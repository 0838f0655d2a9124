package app.core.android.base.services;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.android.base.ContextTask;
import app.core.document.DocumentManager;
import app.core.document.library.LibraryIndex;
import app.core.document.stats.StatisticsService;
import app.core.platform.io.FileSystem;
import app.core.storage.backup.Backup;
import app.core.support.StringResources;
import app.core.sync.SyncManager;
import app.lib.core.cloud.account.AccountManager;
import app.lib.core.data.repository.Repository;
import app.lib.core.engine.services.BookService;
import app.lib.core.engine.services.CollectionService;
import app.lib.core.engine.services.NoteService;
import app.lib.core.engine.services.ReaderService;
import app.lib.core.engine.services.TagService;
import app.lib.core.io.cache.CacheManager;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.SyncServiceType;

import java.util.Set;

/** Provides the services of the library. */
public interface ServiceProvider {
    void execute(@NonNull Context context, ContextTask task);

    BookService getBookService();

    SyncManager getSyncManager();

    void reset();

    TagService getTagService();

    NoteService getNoteService();

    Set<SyncServiceType> getEnabledSyncServices();

    Set<SyncServiceType> getAvailableSyncServices();

    Repository<BookInfos> getBookRepository();

    Repository<Annotation> getAnnotationRepository();

    AccountManager getAccountManager();

    void notifyChange(int value);

    LibraryIndex getLibraryIndex();

    ReaderService getReaderService();

    DocumentManager getDocumentManager();

    Backup.Controller getBackupController();

    String getDownloadErrorMessage();

    CollectionService getCollectionService();

    StatisticsService getStatisticsService();

    CacheManager getCacheManager();

    void setSyncEnabled(boolean enabled);

    String getErrorMessage();

    FileSystem getFileSystem();

    StringResources getStringResources();
}
