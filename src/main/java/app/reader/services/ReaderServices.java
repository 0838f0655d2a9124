/*
 * Defines the set of services the reader exposes to its callers. It gives access to annotation and
 * book-info stores, book and annotation groups, a dictionary, cloud sharing, file sync and DRM
 * info, plus a few state calls for the page index, fullscreen mode and refreshing. The getter
 * names do not always match the types they return, so callers should rely on the types. The nested
 * ServiceTask turns a computation into a CloudPrefsUpdater whose execute call keeps the computed
 * value.
 */
package app.reader.services;

import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationService;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchroListener;
import app.annotation.service.StoreSource;
import app.cache.synchro.DocumentGroup;
import app.cloud.CloudServiceBase;
import app.cloud.share.CloudShareService;
import app.dictionary.service.DictionaryService;
import app.drm.info.DrmInfoRetriever;
import app.files.AndroidContext;
import app.sync.pref.SyncBooksSetting;
import app.synchro.manager.StoredFileManager;

import app.query.CloudPrefsUpdater;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;

public interface ReaderServices {

    AnnotationService getBookmarkStore();

    void refresh();

    BookSynchroListener getSearchEngine();

    BookInfosRepository getProgressTracker();

    AndroidContext getSettings();

    DocumentGroup<BookInfos> getBookList();

    DocumentGroup<Annotation> getAnnotationList();

    DictionaryService getDictionary();

    void setPageIndex(int i);

    CloudShareService getLayoutManager();

    StoreSource getNavigator();

    CloudServiceBase getPrinter();

    ServiceToken getThemeManager();

    String getCurrentBookPath();

    AnnotationRepository getHighlighter();

    SyncBooksSetting getImageLoader();

    StoredFileManager getSyncManager();

    void setFullscreen(boolean z);

    String getLocale();

    DrmInfoRetriever getStatsTracker();

    /**
     * Empty marker type, returned by getThemeManager.
     */
    public interface ServiceToken {
    }

    /**
     * Subclasses supply compute. Callers run execute and then read result.
     */
    abstract class ServiceTask<T> implements CloudPrefsUpdater {
        /**
         * Stays null until execute has completed. If compute throws, result keeps its earlier
         * value.
         */
        public T result;

        /**
         * Final, so every subclass stores its value through this single path.
         */
        @Override
        public final void execute() throws Exception {
            this.result = compute();
        }

        public abstract T compute();
    }
}
