package app.reader.controller;

import app.drm.lcp.LcpDrmPlugin;
import app.annotation.service.BookInfosRepository;
import app.drm.lcp.LcpDrmState;
import app.model2.PageTile;
import app.page.model.PageModel;
import app.reader.ReaderThread;
import app.reader.callbacks.BookOpenCommand;
import app.reader.chrome.ReaderChromeBase;
import app.reader.navigation.BookNavigator;
import app.reader.navigation.ReaderGestureListener;
import app.reader.open.AsyncOpenBookTask;
import app.reader.open.PrioritizedTask;
import app.reader.panels.ReaderActivityInterface;
import app.reader.render.PageModelCache;
import app.reader.render.ReaderViewListener;
import app.reader.render.TouchInfo;
import app.reader.restart.CloseTask;
import app.reader.restart.ReaderRestarter;
import app.sync.api.SyncServiceProvider;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.android.reader.presenters.DowngradedSearchPresenter;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.android.reader.presenters.SearchPresenter;
import com.ixrovel.android.reader.presenters.TocPresenter;
import com.ixrovel.android.reader.views.TouchDispatcher;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.seldero.urms.android.UrmsError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

/**
 * The presenter of an open book: holds the engine (BookReader), the helper presenters (theme, search, highlights,
 * annotations, TOC, text-to-speech) and the view host, and runs the reader's background tasks on its ReaderThread.
 */
public abstract class AbstractBookPresenter implements app.reader.panels.ReaderMenu.Listener {
    /** Priorities of the reader thread's queue: the lower runs first. */
    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_NORMAL = 10;
    public static final int PRIORITY_LOW = 20;

    public final SyncServiceProvider serviceProvider;
    /** The same provider, under the name the reader components use. */
    public final SyncServiceProvider services;
    public final BookOpenCommand bookOpenCommand;
    /** The same command, under the name the opening reads (location, member). */
    public final BookOpenCommand state;
    public final ReaderSDK readerSdk;
    public ReaderPreferenceManager preferences;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReaderActivityInterface readerHost;
    public ReaderActivityInterface readerView;
    public TouchDispatcher touchDispatcher;
    public ReaderThread taskRunner;

    public BookReader bookReader;
    public BookInfos bookInfos;

    public BaseTtsPresenter ttsPresenter;
    public TocPresenter tocPresenter;
    public ThemePresenter pageSettings;
    public AbstractAnnotationController annotationManager;
    public HighlightPresenter highlightPresenter;
    public SearchPresenter searchPresenter;
    public DowngradedSearchPresenter downgradedSearchPresenter;
    public GroupMemberManager sharing;
    public PageTileLoader pageLayout;
    public BookNavigator pageController = new BookNavigator();
    public final PageModelCache pageModelCache = new PageModelCache();
    public final app.reader.render.PageRenderer renderer = new app.reader.render.PageRenderer(this);
    public Bitmap overlayBitmap;

    public CloseTask closeTask;
    /** The restart of the reader that a drawing change asked for, if any. */
    public Runnable restartTask;
    public ReaderRestarter restarter;

    public LcpDrmPlugin drmHandler;
    public Object drmController;
    public LcpDrmState drmState;
    public UrmsError drmError;

    public boolean initialized;
    public boolean opened;
    public boolean closed;
    public boolean loading;
    public boolean ready;
    public boolean layoutPending;
    public boolean renderingEnabled = true;
    public boolean dualPageEnabled;
    public boolean reflowable;
    public boolean reflowEnabled;
    public boolean fontChangeInProgress;
    public boolean tocPageNumberPending;

    public int viewWidth;
    public int viewHeight;
    public int minFontSize;
    public int maxFontSize;
    public int fontSize;

    public AbstractBookPresenter(SyncServiceProvider serviceProvider, ReaderActivityInterface readerHost,
                                 BookOpenCommand bookOpenCommand, ReaderPreferenceManager preferences, ReaderSDK readerSdk) {
        this.serviceProvider = serviceProvider;
        this.services = serviceProvider;
        this.readerHost = readerHost;
        this.readerView = readerHost;
        this.bookOpenCommand = bookOpenCommand;
        this.state = bookOpenCommand;
        this.sharing = new GroupMemberManager(this, serviceProvider.getLayoutManager());
        this.preferences = preferences;
        this.readerSdk = readerSdk;
    }

    // ---- the reader thread's tasks ----

    /** Queues a runnable on the reader thread with the given priority; returns the task, which can be cancelled. */
    public PrioritizedTask enqueue(String label, final Runnable runnable, int priority) {
        PrioritizedTask task = new PrioritizedTask() {
            @Override
            public void execute() {
                runnable.run();
            }
        };
        task.label = label;
        task.priority = priority;
        ReaderThread thread = this.taskRunner;
        if (thread == null || !thread.accepting) {
            Timber.w("Reader thread not accepting, task dropped: %s", label);
            return task;
        }
        ((ReaderThread.TaskQueue<PrioritizedTask>) thread.tasks).tasks.add(task);
        return task;
    }

    /** Urgent task: runs before the queued ones. */
    public PrioritizedTask submitTask(String label, Runnable runnable) {
        return enqueue(label, runnable, PRIORITY_HIGH);
    }

    public PrioritizedTask postTask(String label, Runnable runnable) {
        return enqueue(label, runnable, PRIORITY_NORMAL);
    }

    public PrioritizedTask runTask(String label, Runnable runnable) {
        return enqueue(label, runnable, PRIORITY_NORMAL);
    }

    public PrioritizedTask executeTask(String label, Runnable runnable) {
        return enqueue(label, runnable, PRIORITY_NORMAL);
    }

    public PrioritizedTask postLowPriorityTask(String label, Runnable runnable) {
        return enqueue(label, runnable, PRIORITY_LOW);
    }

    // ---- state ----

    /** True while the view has no size yet: the first page waits for the layout. */
    public static boolean needsLayout(AbstractBookPresenter presenter) {
        return presenter.viewWidth <= 0 || presenter.viewHeight <= 0;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public ReaderActivityInterface getReaderView() {
        return this.readerView;
    }

    /** True once the host is closing: the reader must not open or pause any more. */
    public boolean isClosed() {
        return this.closed;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoaded() {
        return this.bookReader != null && this.initialized;
    }

    public boolean hasOpenBook() {
        return this.bookReader != null && this.bookInfos != null;
    }

    public boolean isAnimated() {
        return this.preferences.isAnimationEnabled();
    }

    public boolean isPdfiumBook() {
        return this.readerSdk == ReaderSDK.PDFIUM;
    }

    public boolean isPagedLayout() {
        return !this.readerHost.isScrollMode();
    }

    public void setReflow(boolean reflow) {
        if (this.reflowEnabled != reflow) {
            this.reflowEnabled = reflow;
            onReflowStateChanged(true);
        }
    }

    public void onReflowStateChanged(boolean reload) {
        if (reload) {
            reloadPages(true);
        }
    }

    // ---- accessors ----

    public BookReader getBookReader() {
        return this.bookReader;
    }

    public BookReader getBookReader3() {
        return this.bookReader;
    }

    public ReaderActivityInterface getReaderController() {
        return this.readerHost;
    }

    public ReaderActivityInterface getReaderHost() {
        return this.readerHost;
    }

    /** The reader's screen (chrome, toolbar). */
    public ReaderActivityInterface getReaderUi() {
        return this.readerHost;
    }

    public ReaderActivity getActivity() {
        return ((ReaderChromeBase) this.readerHost.getHost()).activity;
    }

    public ThemePresenter getPageSettings() {
        return this.pageSettings;
    }

    public HighlightPresenter getHighlightPresenter() {
        return this.highlightPresenter;
    }

    public SearchPresenter getSearchPresenter() {
        return this.searchPresenter;
    }

    public DowngradedSearchPresenter getDowngradedSearchPresenter() {
        return this.downgradedSearchPresenter;
    }

    public AbstractAnnotationController getAnnotationManager() {
        return this.annotationManager;
    }

    public AbstractAnnotationController getAnnotationController() {
        return getAnnotationManager();
    }

    public BaseTtsPresenter getTtsPresenter() {
        return this.ttsPresenter;
    }

    /** The library's book store (BookInfos repository). */
    public BookInfosRepository getLibrary() {
        return this.serviceProvider.getProgressTracker();
    }

    /** The store of the book's own files (recordings, styles): the library's stored file manager. */
    public app.synchro.manager.StoredFileManager getPageStyle() {
        return ((app.cache.synchro.GenericDocumentService) getLibrary()).storedFileManager;
    }

    public PRectangle getPageSize() {
        return new PRectangle(0, 0, this.viewWidth, this.viewHeight);
    }

    public int getInnerPageIndex() {
        return this.pageController.currentPage;
    }

    // ---- pages ----

    public PageModel getCurrentPageModel() {
        return loadPageModel(getInnerPageIndex());
    }

    public synchronized PageModel loadPageModel(int pageIndex) {
        return this.pageModelCache.get(pageIndex);
    }

    public boolean isPageModelValid(PageModel pageModel) {
        return pageModel != null;
    }

    public List<PageModel> getPagesFor(Annotation annotation) {
        List<PageModel> pages = new ArrayList<>();
        for (PageModel pageModel : this.pageModelCache.getPageModels()) {
            if (pageModel != null && pageModel.annotations.contains(annotation)) {
                pages.add(pageModel);
            }
        }
        return pages;
    }

    public void pushPageModel(PageModel pageModel) {
        if (isPageModelValid(pageModel)) {
            this.readerHost.addPageModel(pageModel);
        }
    }

    public void pushPageInView(PageModel pageModel) {
        pushPageModel(pageModel);
    }

    public void pushCurrentPageModel() {
        pushPageModel(getCurrentPageModel());
    }

    public void refreshPages(List<PageModel> pageModels) {
        pushAllPageModels(pageModels);
    }

    public void pushAllPageModels(Collection<PageModel> pageModels) {
        for (PageModel pageModel : pageModels) {
            pushPageModel(pageModel);
        }
    }

    public void reloadPageModels() {
        this.pageModelCache.clear();
    }

    public void reloadPages(boolean reload) {
        if (reload) {
            reloadPageModels();
        }
        this.readerHost.invalidatePages(reload);
    }

    public void invalidatePages() {
        this.readerHost.invalidatePages(false);
    }

    public void invalidateAnnotations() {
        pushAllPageModels(this.pageModelCache.getPageModels());
    }

    public void onPagesChanged() {
        invalidatePages();
    }

    public void refreshAnnotations() {
        invalidateAnnotations();
    }

    public void refreshView() {
        invalidatePages();
    }

    /** The pages' layout changed (crop, reflow): the rendered pages are dropped and drawn again. */
    public void resetPageState() {
        reloadPages(true);
    }

    public void reloadAndRender() {
        reloadPages(true);
    }

    public void onPreReload(boolean forceReload) {
        if (forceReload) {
            reloadPageModels();
        }
    }

    public void onPageChanged(boolean animated) {
        pushCurrentPageModel();
    }

    public void onSizeChanged() {
        this.layoutPending = true;
    }

    /** Moves the engine to a page (0-based), on the reader thread. */
    public void moveToInnerPage(int pageIndex) {
        if (this.bookReader != null && pageIndex >= 0) {
            this.bookReader.gotoPage(pageIndex + 1);
        }
    }

    /** Puts the engine back on the page shown (background work may have moved it). */
    public void ensureCurrentPageFromAsync() {
        moveToInnerPage(getInnerPageIndex());
    }

    /** Takes the page shown from the engine's position (after the engine moved to the opening position). */
    public void restorePosition() {
        if (this.bookReader != null) {
            this.pageController.currentPage = Math.max(0, (int) this.bookReader.getCurrentPage() - 1);
        }
    }

    public void updateCurrentLocation() {
        restorePosition();
    }

    public String findPosition(com.hw.cookie.ebookreader.model.Highlight highlight) {
        return highlight.startPosition;
    }

    public void gotoPosition(String position) {
        gotoPosition(position, isAnimated());
    }

    public void openHighlight(Annotation annotation) {
        getAnnotationManager().gotoAnnotation(annotation);
    }

    public app.reader.panels.AnnotationActivityView getAnnotationActivityView() {
        return ((app.reader.panels.BaseReaderView) this.readerHost).notePresenter;
    }

    // ---- reading position and progress ----

    /** Records the page reached in the book's infos and stores them. */
    public void updateReadingProgress() {
        if (this.bookInfos == null) {
            return;
        }
        this.bookInfos.currentPage = getInnerPageIndex() + 1;
        this.bookInfos.pageCount = this.pageController.pageCount;
        ((app.cache.synchro.GenericDocumentService) this.serviceProvider.getProgressTracker()).save(this.bookInfos);
    }

    /** Stores the reading position as the book's position annotation. */
    public void saveCurrentPosition() {
        Annotation annotation = getCurrentAnnotation();
        if (annotation != null && this.annotationManager != null) {
            this.annotationManager.saveAnnotation(annotation);
        }
    }

    public void saveStateIfNeeded() {
        if (this.initialized && !this.closed) {
            saveCurrentPosition();
            updateReadingProgress();
        }
    }

    /** Hands the book (position, annotations) to the cloud sync when the account can sync. */
    public void syncBook() {
        if (this.serviceProvider.getCloudService().canSync()) {
            this.readerHost.syncCloud();
        }
    }

    public void syncLastPosition() {
        postTask("SavePositionTask", this::saveCurrentPosition);
        syncBook();
    }

    public void showPage(int pageIndex) {
        gotoPage(pageIndex);
    }

    public void goToPage(int pageNumber) {
        gotoPage(pageNumber - 1);
    }

    // ---- fonts ----

    public int getDefaultFontSize() {
        return 100;
    }

    public void initFontSizes() {
        this.minFontSize = 50;
        this.maxFontSize = 300;
    }

    public int getSavedFontSize() {
        return this.fontSize > 0 ? this.fontSize : getDefaultFontSize();
    }

    public void saveFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void applyFontSize(int sizePercentage) {
        this.fontChangeInProgress = true;
        saveFontSize(Math.max(this.minFontSize, Math.min(this.maxFontSize, sizePercentage)));
    }

    public void increaseFontSize() {
        applyFontSize(getSavedFontSize() + 10);
    }

    public void decreaseFontSize() {
        applyFontSize(getSavedFontSize() - 10);
    }

    // ---- opening and closing ----

    /** Opens the book on the reader thread. */
    public void openBook(BookInfos bookInfos, boolean reopen, String fileName, String password) {
        this.bookInfos = bookInfos;
        this.opened = true;
        if (this.pageController.touchHandler == null) {
            this.pageController.touchHandler = createGestureListener(); // the engine's page gestures and indexes
        }
        submitTask("OpenBookTask", new AsyncOpenBookTask(this.readerHost, this, bookInfos, fileName, password, reopen));
    }

    /** Hands the closing (see CloseTask) the current reading position: the book's position, read at its opening, moved there. */
    public Annotation getCurrentAnnotation() {
        if (this.bookReader == null || this.bookInfos == null) {
            return null;
        }
        Annotation annotation = this.pageController.currentAnnotation != null ? this.pageController.currentAnnotation : new Annotation(AnnotationKind.POSITION);
        String opened = annotation.startPosition;
        applyLocationToAnnotation(annotation);
        if (annotation.startPosition == null) {
            annotation.setStartPosition(opened); // no page shown since the opening: still the position it opened at
        }
        return annotation;
    }

    public String getCurrentLocation() {
        Annotation annotation = getCurrentAnnotation();
        return annotation != null ? annotation.startPosition : null;
    }

    public boolean onClick(View view) {
        return this.readerHost.onClick(view.getId(), view);
    }

    public void closeMenus() {
        this.readerHost.closeMenus();
    }

    public void clearSelection() {
        HighlightPresenter presenter = getHighlightPresenter();
        if (presenter != null) {
            presenter.clearSelection();
        }
    }

    public void onUiHidden() {
        clearSelection();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onPageTurn() {
    }

    public void renderPage() {
    }

    public void onLayoutReady() {
        this.layoutPending = false;
    }

    public void onPauseView() {
    }

    public void onViewReleased() {
    }

    public void onReaderReady() {
    }

    public void onDisplayRefresh() {
    }

    public void onReaderPaused() {
    }

    public void onSelectionStart() {
    }

    public boolean performActionIfNeeded(TouchInfo touchInfo) {
        return false;
    }

    public void performAction(TouchInfo touchInfo, Runnable action) {
        action.run();
    }

    public void addDisplayListener(ReaderViewListener listener) {
        if (!this.pageController.listeners.contains(listener)) {
            this.pageController.listeners.add(listener);
        }
    }

    /** A double tap on the page: when it falls on one of the page's images, the image is shown zoomed (the image overlay). */
    public void checkForTouchedImage(TouchInfo touchInfo) {
        if (touchInfo == null || touchInfo.pageTile == null || !(this.bookReader instanceof app.reader.search.AbstractBookReader)) {
            return;
        }
        app.reader.search.AbstractBookReader reader = (app.reader.search.AbstractBookReader) this.bookReader;
        submitTask("CheckTouchedImageTask", () -> {
            PRectangle touched = new PRectangle(touchInfo.pageX, touchInfo.pageY, 1, 1);
            for (DisplayElement element : reader.getDisplayElements(touchInfo.pageTile)) {
                if (element.url != null && element.box != null && element.box.contains(touched)) {
                    this.readerHost.runOnUi(() -> this.readerHost.openImageOverlay(element.url));
                    return;
                }
            }
        });
    }

    public Bitmap getElementBitmap(DisplayElement element) {
        return null;
    }

    public Bitmap loadElementBitmap(DisplayElement element) {
        return getElementBitmap(element);
    }

    public boolean isValidPageBitmap(Bitmap pageBitmap) {
        return pageBitmap != null && !pageBitmap.isRecycled();
    }

    // ---- what each engine does its own way ----

    /** Opens the book in the engine; engines that need more (DRM, a package) add to it. */
    public BookReader.OpenMode initBookReader(BookInfos bookInfos, String fileName, String password) {
        if (this.bookReader == null) { // the engine of this reader, else the one of the book's format (EvtaTraProvider)
            app.evtatra.EvtaTraFactory engines = app.evtatra.EvtaTraFactory.getInstance();
            this.bookReader = this.readerSdk != null && this.readerSdk != ReaderSDK.UNKNOWN
                    ? engines.createReaderForSdk(this.readerSdk) : engines.createReader(bookInfos);
        }
        return this.bookReader != null ? this.bookReader.openBook(bookInfos) : BookReader.OpenMode.FAILED;
    }

    public abstract void gotoPage(int pageIndex);

    public abstract void gotoPosition(String position, boolean animated);

    public abstract void openExternalLink(String href, boolean reloadPages);

    public abstract void openLink(TouchInfo touchInfo, String href);

    public abstract ReaderGestureListener createGestureListener();

    public abstract Bitmap createPageBitmap(PageTile pageTile);

    public abstract void applyLocationToAnnotation(Annotation annotation);

    /** Receives the result of an asynchronous computation (a zoom area, ...). */
    public interface Callback2 {
        void onResult(Object result);
    }

    /** Receives the block found under a point. */
    public interface BlockCallback {
        void onBlockFound(PRectangle block);
    }

    /** Opens the link under a touch, on the presenter. */
    public static class LinkCallback {
        public final AbstractBookPresenter this$0;

        public LinkCallback(AbstractBookPresenter presenter) {
            this.this$0 = presenter;
        }
    }

    /** Draws the selection under a touch, on the presenter. */
    public static class SelectionCallback {
        public final AbstractBookPresenter this$0;

        public SelectionCallback(AbstractBookPresenter presenter) {
            this.this$0 = presenter;
        }
    }

    /** Refreshes the layout of the presenter's reader controller. */
    public static class LayoutCallback {
        public final AbstractBookPresenter this$0;

        public LayoutCallback(AbstractBookPresenter presenter) {
            this.this$0 = presenter;
        }
    }
}
