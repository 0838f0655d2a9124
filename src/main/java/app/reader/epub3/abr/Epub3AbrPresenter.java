/*
 * Drives an EPUB 3 book shown in a Readium web view, keeping the shared page navigator
 * (pageController), a cache of per-page PageModel objects and a set of helper presenters in step
 * with what the web view reports. The constructor builds the helpers, openBook and initBookReader
 * attach the book's file store and Readium package, and font, link and swipe requests are passed
 * to the book reader or the reader host. Pagination reports come in through createPageModels and
 * onPaginationChanged: the first fills pageModelCache for a spine item once per reload, guarded by
 * needsPageModels, which onPreReload sets again. The second then points the navigator at the page
 * shown, captures its image and pushes its model.
 */
package app.reader.epub3.abr;

import app.eula.LocalBookManager;
import app.cover.CoverStore;
import app.files.AppConfig;
import app.page.model.PageModel;
import app.reader.callbacks.BookOpenCommand;
import app.reader.callbacks.Epub3WebViewFragment;
import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeController;
import app.reader.chrome.ShowHintTask;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.BaseTtsPresenter;
import app.reader.controller.PageTileLoader;
import app.reader.controller.ThemePresenter;
import app.reader.pagination.BookFileStore;
import app.reader.pagination.ReadiumPageInfo;
import app.reader.navigation.BookNavigator;
import app.reader.navigation.ReaderGestureListener;
import app.reader.navigation.ReaderTouchHandler;
import app.reader.panels.ReaderActivityInterface;
import app.reader.epub.ReadiumReaderView;
import app.reader.render.CachedHighlightRects;
import app.reader.render.ReaderViewListener;
import app.reader.render.TouchInfo;
import app.reader.restart.ReaderRestarter;
import app.sync.api.SyncServiceProvider;
import app.ui.AndroidUtils;
import app.ui.ReaderHolder;
import app.ui.WebViewCoverRunnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.device.yearclass.YearClass;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.presenters.DowngradedSearchPresenter;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.android.reader.presenters.SearchPresenter;
import com.ixrovel.android.reader.views.EpubWebView;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.readium.sdk.android.SpineItem;

import app.reader.readium.ReadiumBookReader;
import app.model2.PageTile;
import org.readium.sdk.android.launcher.model.OpenPageRequest;
import org.readium.sdk.android.launcher.model.Page;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

public abstract class Epub3AbrPresenter extends AbstractBookPresenter {
    public BookFileStore bookPageIndex;
    public boolean isPageMoving;
    /** True while a footnote dialog is up. */
    public boolean dialogShowing;
    public String lastLocation;
    public ReadiumPageView pageView;
    public Pagination pagination;
    public boolean pageTurnEnabled;
    public org.readium.sdk.android.Package readiumPackage;
    /**
     * Set by onPreReload and cleared by createPageModels, so the cache is rebuilt once after each
     * reload rather than on every pagination report.
     */
    public boolean needsPageModels;
    public boolean isInitialized;
    public boolean isScrollAnimating;
    public String currentLocation;
    public Epub3WebViewFragment webViewHolder;

    public abstract void prepareReaderViews();

    public abstract void refreshViews();

    public abstract void loadSpineItem(OpenPageRequest locator);

    @Override
    public void onPageTurn() {
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean hasOpenBook() {
        return false;
    }

    @Override
    public boolean isPageModelValid(PageModel pageModel) {
        return pageModel != null;
    }

    /**
     * Finishes a drag: the page is turned only when rewinding or when the drag covers at least
     * half a page, using integer division (width 1000 gives 500). The animation time scales with
     * the distance left, 500 ms times |width − offset| / width: offset 600 gives 200 ms, offset
     * −600 gives 800 ms. A negative offset swipes by −width with a RefreshPageTask, any other
     * offset by +width with a ResetPageTask. Returns true when a swipe started; otherwise calls
     * onEdgeReached and returns false.
     */
    public boolean slideToAdjacentPage(boolean isRewinding) {
        // The drag is over whichever branch follows, so the moving flag is dropped first.
        this.isPageMoving = false;
        int scrollPos = this.readerHost.getScrollOffset();
        int pageWidth = this.readerHost.getPageWidth();
        if (isRewinding || Math.abs(scrollPos) >= pageWidth / 2) {
            int duration = (int) (500.0f * Math.abs((pageWidth - ((float) scrollPos)) / pageWidth));
            if (scrollPos < 0) {
                RefreshPageTask refreshPageTask = new RefreshPageTask(this);
                this.readerHost.onPageSwiped(-pageWidth, duration, refreshPageTask);
            } else {
                ResetPageTask resetPageTask = new ResetPageTask(this);
                this.readerHost.onPageSwiped(pageWidth, duration, resetPageTask);
            }
            // Set only when a swipe animation was handed to the host.
            this.isScrollAnimating = true;
            return true;
        }
        onEdgeReached();
        return false;
    }

    public void onEdgeReached() {
    }

    @Override
    public void renderPage() {
    }

    @Override
    public void onLayoutReady() {
    }

    @Override
    public void onPauseView() {
    }

    @Override
    public void onViewReleased() {
    }

    /** readium-js shows a page (a page preview finished): it becomes the navigator's current page; animated: as a page turn. */
    public void updateViewport(boolean animated, int position) {
        this.pageController.gotoPage(position);
        this.pageController.refresh();
        if (animated) {
            this.pageController.animator.start();
        }
    }

    @Override
    public void gotoPage(int pageIndex) {
        // A running turn animation is stopped first, so it does not keep moving the old page while
        // the reader jumps to the new index.
        this.pageController.animator.cancel();
        getBookReader3().setPage(pageIndex);
    }

    @Override
    public void onReaderReady() {
        // Dereferences the holder, so a null webViewHolder throws NullPointerException here.
        this.webViewHolder.getClass();
    }

    @NonNull
    public BaseTtsPresenter createLayoutStrategy(ReaderActivityInterface readerActivityInterface) {
        return new EvtaTraBridge(readerActivityInterface, this);
    }

    @NonNull
    public abstract AbrThemedPresenter createViewPresenter(ReaderActivityInterface readerActivityInterface);

    @NonNull
    public AbrSearchPresenter createSearchHelper() {
        return new AbrSearchPresenter(this);
    }

    @NonNull
    public AbrHighlightPresenter createHighlightPresenter() {
        return new AbrHighlightPresenter(this, this.annotationManager);
    }

    @NonNull
    public AnnotationRepository createPageTracker() {
        return new AnnotationRepository(this);
    }

    /**
     * Builds every helper presenter in a fixed order and loads the bitmap drawn between pages.
     */
    public Epub3AbrPresenter(SyncServiceProvider syncServiceProvider, ReaderActivityInterface readerActivityInterface, BookOpenCommand bookOpenCommand, ReaderPreferenceManager readerPreferenceManager, ReaderSDK readerSDK) {
        super(syncServiceProvider, readerActivityInterface, bookOpenCommand, readerPreferenceManager, readerSDK);
        this.ttsPresenter = createLayoutStrategy(readerActivityInterface);
        this.tocPresenter = new TocSelectionPresenter(this);
        this.pageSettings = createViewPresenter(readerActivityInterface);
        // Must come before createHighlightPresenter, which hands this.annotationManager to the
        // highlight presenter; in the other order it would get the field's earlier value.
        this.annotationManager = createPageTracker();
        this.highlightPresenter = createHighlightPresenter();
        this.searchPresenter = createSearchHelper();
        this.downgradedSearchPresenter = createSearchPresenter();
        this.pageLayout = new PageTileLoader(this);
        this.overlayBitmap = BitmapFactory.decodeResource(BookariApplication.instance.getResources(),
                com.ixrovel.assimil.ru.en_uk.russian.R.drawable.book_pages_separator);
    }

    @NonNull
    public AbrDowngradedSearchPresenter createSearchPresenter() {
        return new AbrDowngradedSearchPresenter(this);
    }

    @Override
    public void openBook(BookInfos bookInfos, boolean reopen, String fileName, String password) {
        super.openBook(bookInfos, reopen, fileName, password);
        // The file store is built after the base open, from the same book and the sync provider's
        // book service.
        this.bookPageIndex = new BookFileStore(bookInfos, this.serviceProvider.getBookService());
    }

    @Override
    public BookReader.OpenMode initBookReader(BookInfos bookInfos, String fileName, String password) {
        BookReader.OpenMode openMode = super.initBookReader(bookInfos, fileName, password);
        // Only a COMPLETE open stores the Readium package; in any other mode readiumPackage keeps
        // its old value, and gotoHref does nothing while it is null.
        if (openMode == BookReader.OpenMode.COMPLETE) {
            this.readiumPackage = getBookReader3().epubPackage;
        }
        return openMode;
    }

    @Override
    public void initFontSizes() {
        super.initFontSizes();
        // Font sizes are bounded to 40–250 for this engine, replacing whatever bounds the base
        // class set.
        this.minFontSize = 40;
        this.maxFontSize = 250;
    }

    /**
     * True only when the device's year class is 2012 or later, the host view has not disabled all
     * gestures, and animations are enabled in the preferences. The host is cast to
     * ReadiumReaderView, so any other host type throws ClassCastException.
     */
    public boolean hasFullRenderingSupport() {
        int version = YearClass.get(this.pageView.getContext().getApplicationContext());
        return version >= 2012 && !((ReadiumReaderView) this.readerHost).gesturesDisabled.gestures.contains(com.hw.cookie.ebookreader.engine.readium.DisableGesture.ALL) && this.preferences.isAnimationEnabled();
    }

    @Override
    public void refreshView() {
        ShowPanelTask showPanelTask = new ShowPanelTask(this);
        this.readerHost.post(showPanelTask);
    }

    public void computeAnnotationsForCurrentSpineItem(boolean affectCurrentPage) {
        // The task is posted under a fixed name; affectCurrentPage is passed through unchanged.
        postTask("ComputeAnnotationsInfoForCurrentSpineItemTask", new RefreshAnnotationsTask(this, affectCurrentPage));
    }

    @Override
    public void refreshAnnotations() {
        // The base refresh runs first, then a ShowMenuTask is posted to the host's queue, so it
        // runs after the current message.
        super.refreshAnnotations();
        ShowMenuTask showMenuTask = new ShowMenuTask(this);
        this.readerHost.post(showMenuTask);
    }

    @Override
    public ReaderGestureListener createGestureListener() {
        // The navigator's touch handler, whose page check here accepts any index of zero or more
        // with no upper bound; loadPageModel relies on it to reject negative indexes.
        return new ReaderTouchHandler(this, this.pageController) {
            @Override
            public boolean isValidPageIndex(int pageNumber) {
                return pageNumber >= 0;
            }
        };
    }

    @Override
    public Bitmap createPageBitmap(PageTile pageTile) {
        return null;
    }

    @Override
    public boolean isValidPageBitmap(Bitmap pageBitmap) {
        return true;
    }

    @Override
    public ReadiumBookReader getBookReader3() {
        // Narrows the base reader. This presenter assumes a ReadiumBookReader, and any other type
        // throws ClassCastException.
        return (ReadiumBookReader) super.getBookReader3();
    }

    @Override
    public int getDefaultFontSize() {
        // Default size of 160 on tablets and 140 elsewhere, both inside the 40–250 range set by
        // initFontSizes.
        return AndroidUtils.isTablet() ? 160 : 140;
    }

    public void applyZoomLevel(float zoomLevel) {
        // The scale change is sent together with the host's default toolbar state.
        int defaultToolbarState = this.readerHost.getDefaultToolbarState();
        this.readerHost.onScaleChanged(zoomLevel, defaultToolbarState);
    }

    @Override
    public void increaseFontSize() {
        // The reader does the step and returns the new size, which is then saved. decreaseFontSize
        // works the same way.
        saveFontSize(getBookReader3().increaseTextSize());
    }

    @Override
    public void decreaseFontSize() {
        saveFontSize(getBookReader3().decreaseTextSize());
    }

    /**
     * Follows a link. If the href names a spine item of the open book, a NavigateTask is posted to
     * the host; otherwise the restarter is asked to reopen the reader on that href. Menus and
     * selection are cleared first, and reloadPages runs on both paths.
     */
    @Override
    public void openExternalLink(String href, boolean reloadPages) {
        closeMenus();
        clearSelection();
        if (getBookReader3().getSpineItemByHref(href) != null) {
            this.readerHost.post(new NavigateTask(this, href));
        } else {
            ReaderRestarter restarter = this.restarter; // the reader's restarter (ReaderRestarter sets it)
            restarter.scheduleRestart(this.readerSdk, href, true);
        }
        reloadPages(reloadPages);
        Log.i("Epub3ABRPresenter", "after gotoLocationFromAsync");
    }

    /**
     * When a page change is requested, the mask is hidden over 250 ms and the navigator's page
     * offset is set to the page number times the pages per screen: page 3 with dual pages gives
     * offset 6, and with single pages gives 3. The pagination hint is then offered.
     */
    public void refreshPagination(boolean triggerPageChange, int pageNumber) {
        if (triggerPageChange) {
            ((ReadiumReaderView) this.readerHost).hideMask(250);
            int pagesPerScreen = this.dualPageEnabled ? 2 : 1;
            this.pageController.pageOffset = pageNumber * pagesPerScreen;
            this.pageView.invalidate();
        }
        int configValue = AppConfig.mode;
        // The host's own host must be the chrome controller; requireNonNull fails fast if it is
        // null.
        ReaderChromeController chromeController = (ReaderChromeController) ((ReadiumReaderView) this.readerHost).host;
        Objects.requireNonNull(chromeController);
        // The hint is scheduled at most once per process
        if (!ReaderChromeController.hintShown) {
            String bookFileName = LocalBookManager.bookFileName;
            // The flag is set only when an anchor exists, so a call made before the anchor is
            // ready leaves the hint to a later call. When the anchor is there, the hint is posted
            // on the controller's handler after 500 ms.
            if (chromeController.hintAnchor != null) {
                ReaderChromeController.hintShown = true;
                ShowHintTask showHintTask = new ShowHintTask(chromeController);
                chromeController.handler.postDelayed(showHintTask, 500L);
            }
        }
    }

    /**
     * Runs only while needsPageModels is set. The first Page's b field gives the number of models
     * to build, indexes 0 to b−1, so an empty list throws IndexOutOfBoundsException. Each model
     * gets the same position and page count from the page info and its own highlight cache, and
     * replaces any cached model at that index. The hook runs before the flag is cleared.
     */
    public void createPageModels(List<Page> pageRanges, ReadiumPageInfo pageModelCreator) {
        if (this.needsPageModels) {
            Page pageRange = pageRanges.get(0);
            for (int i = 0; i < pageRange.b; i++) {
                PageModel pageModel = createPageModel(null, isPagedLayout() ? getPageDimensions(getInnerPageIndex()) : getViewTile());
                pageModel.internalPageNumber = i;
                double position = pageModelCreator.getPageNumber();
                int pageCount = pageModelCreator.getPageCount();
                pageModel.position = position;
                pageModel.pageCount = pageCount;
                pageModel.highlightRects = new CachedHighlightRects();
                this.pageModelCache.put(i, pageModel);
            }
            onPageModelsCreated(pageRanges, pageModelCreator);
            this.needsPageModels = false;
        }
    }

    public void onPageModelsCreated(List<Page> pageRanges, ReadiumPageInfo pageModelCreator) {
    }

    @Override
    public boolean performActionIfNeeded(TouchInfo touchInfo) {
        return false;
    }

    @Override
    public void performAction(TouchInfo touchInfo, Runnable action) {
    }

    @Override
    public void onPause() {
        SpineItem spineItem = getBookReader3().getPreviousSpineItem();
        if (spineItem != null) {
            loadSpineItem(OpenPageRequest.of(spineItem.getIdRef()));
        }
    }

    @Override
    public void onResume() {
        SpineItem spineItem = getBookReader3().getNextSpineItem();
        if (spineItem != null) {
            loadSpineItem(OpenPageRequest.of(spineItem.getIdRef()));
        }
    }

    @Override
    public void onPreReload(boolean forceReload) {
        super.onPreReload(forceReload);
        // Marks the page cache as stale so the next pagination report rebuilds it.
        this.needsPageModels = true;
    }

    /**
     * Handles a pagination report. It looks up the model for the Page's a_4 index, and nothing
     * happens if loadPageModel returns null. The model's page number becomes the navigator's
     * current page, the navigator and the reader's current spine id are updated, the screen is
     * captured when possible, the model is pushed, and a page animation plays when
     * triggerPageChange is set.
     */
    public void onPaginationChanged(Page pageRange, ReadiumPageInfo pageModelCreator, String href, boolean triggerPageChange) {
        PageModel firstPageModel = loadPageModel(pageRange.a_4);
        if (firstPageModel != null) {
            firstPageModel.href = href;
            int pageIndex = firstPageModel.internalPageNumber;
            this.pageController.currentPage = pageIndex;
            this.pageController.gotoPage(pageIndex);
            // The page number is written into the double position field; the same value is read
            // again below for the navigator's page number.
            double position = pageModelCreator.getPageNumber();
            int pageCount = pageModelCreator.getPageCount();
            firstPageModel.position = position;
            firstPageModel.pageCount = pageCount;
            int pageNumber = pageModelCreator.getPageNumber();
            int totalPages = pageModelCreator.getPageCount();
            this.pageController.pageNumber = pageNumber;
            this.pageController.pageCount = totalPages;
            ReadiumBookReader bookReader = getBookReader3();
            String idRef = pageModelCreator.getSpineItem().getIdRef();
            bookReader.currentIdRef = idRef;
            this.pageController.refresh();
            // The screen is captured only when the host is not loading and the fragment already
            // has a web view; RecycleOutsideWindowCallback receives the image with this model and
            // range.
            if (!this.readerHost.isLoading()) {
                Epub3WebViewFragment epub3WebViewFragment = this.webViewHolder;
                RecycleOutsideWindowCallback recycleOutsideWindowCallback = new RecycleOutsideWindowCallback(this, firstPageModel, pageRange);
                EpubWebView epubWebView = epub3WebViewFragment.webView;
                if (epubWebView != null) {
                    epubWebView.captureImageAsync(recycleOutsideWindowCallback);
                }
            }
            pushPageModel(firstPageModel);
            String logMessage = "onPaginationChanged, pageModel[" + pageRange.a_4 + "]: " + firstPageModel;
            if (triggerPageChange) {
                this.pageController.animator.start();
            }
            ReaderHolder readerHolder = new ReaderHolder(this.bookInfos, ((ReadiumReaderView) this.readerHost).webView);
            // A cover is made from the web view only when the cover store has none for this book;
            // the capture runs on the main thread one second later.
            if (!CoverStore.instance.hasCover(this.bookInfos)) {
                Scheduler mainThread = AndroidSchedulers.mainThread();
                WebViewCoverRunnable webViewCoverRunnable = new WebViewCoverRunnable(readerHolder);
                TimeUnit timeUnit = TimeUnit.SECONDS;
                mainThread.scheduleDirect(webViewCoverRunnable, 1L, timeUnit);
            }
        }
    }

    @Override
    public HighlightPresenter getHighlightPresenter() {
        // These getters cast the fields set in the constructor back to the types their create
        // methods return. A field replaced with another type throws ClassCastException on the next
        // call.
        return (AbrHighlightPresenter) this.highlightPresenter;
    }

    @Override
    public SearchPresenter getSearchPresenter() {
        return (AbrSearchPresenter) this.searchPresenter;
    }

    @Override
    public AbstractAnnotationController getAnnotationManager() {
        return (AnnotationRepository) this.annotationManager;
    }

    @Override
    public DowngradedSearchPresenter getDowngradedSearchPresenter() {
        return (AbrDowngradedSearchPresenter) this.downgradedSearchPresenter;
    }

    @Override
    public ThemePresenter getPageSettings() {
        return (AbrThemedPresenter) this.pageSettings;
    }

    @Override
    public ReaderActivityInterface getReaderHost() {
        return (ReadiumReaderView) this.readerHost;
    }

    @Override
    public void reloadAndRender() {
        // Reopens the reader's current href through openExternalLink with a reload, so a current
        // href that is not in the spine goes through the restarter.
        openExternalLink(getBookReader3().currentHref, true);
    }

    /**
     * Resolves the href against the Readium package and loads that spine item by id. It does
     * nothing when no package was stored or the href matches no spine item.
     */
    public final void gotoHref(String href) {
        org.readium.sdk.android.Package pkg = this.readiumPackage;
        if (pkg != null) {
            SpineItem spineItem = pkg.getSpineItem(href);
            if (spineItem != null) {
                loadSpineItem(OpenPageRequest.of(spineItem.getIdRef()));
            }
        }
    }

    @Override
    public void applyFontSize(int sizePercentage) {
        super.applyFontSize(sizePercentage);
        this.readerHost.post(NoOpTask.INSTANCE);
    }

    @Override
    public Bitmap getElementBitmap(DisplayElement element) {
        return null;
    }

    /** The whole web view as a tile. */
    public PageTile getViewTile() {
        // Built from the stored view width and height, so it is only as current as those fields.
        return new PageTile(this.viewWidth, this.viewHeight);
    }

    /** The tile of a page: a page of the web view fills the view. */
    public PageTile getPageDimensions(int pageIndex) {
        // The index is ignored; every page uses the full view tile.
        return getViewTile();
    }

    /** A page model of the page shown (the web view draws it: no bitmap until a screenshot is taken). */
    public PageModel createPageModel(Bitmap bitmap, PageTile tile) {
        // The model's index and page number both come from the inner page index and not from a
        // parameter; callers such as loadPageModel overwrite internalPageNumber afterwards.
        PageModel pageModel = new PageModel(bitmap, getInnerPageIndex());
        pageModel.pageNumber = getInnerPageIndex();
        pageModel.tile = tile;
        return pageModel;
    }

    @Override
    public synchronized PageModel loadPageModel(int pageIndex) {
        if (!this.pageController.touchHandler.isValidPageIndex(pageIndex)) {
            Log.i("Epub3ABRPresenter", "Ignoring page index " + pageIndex);
            return null;
        }
        PageModel result = this.pageModelCache.get(pageIndex);
        if (result != null) {
            if (result.internalPageNumber != pageIndex) {
                Log.w("Epub3ABRPresenter", "Invalid page number!!!, pageIndex: " + pageIndex + ", pageModel: " + result, new Exception());
            }
        } else {
            result = createPageModel(null, isPagedLayout() ? getPageDimensions(getInnerPageIndex()) : getViewTile());
            result.internalPageNumber = pageIndex;
        }
        return result;
    }

    @Override
    public void addDisplayListener(ReaderViewListener listener) {
        BookNavigator bookNavigator = this.pageController;
        ReaderViewListener wrapper = new ReaderViewListener() {
            @Override
            public void onMessage(String message, boolean hasNext, boolean hasPrevious) {
                listener.onMessage(message, hasNext, hasPrevious);
            }

            @Override
            public void onScrolled(int pageNumber, int pageOffset) {
                listener.onScrolled(pageNumber, pageOffset);
                ReadiumBookReader bookReader3 = Epub3AbrPresenter.this.getBookReader3();
                SpineItem spineItemById = bookReader3.getSpineItemById(bookReader3.currentIdRef);
                if (spineItemById != null) {
                    listener.onMessage(spineItemById.getTitle(), bookReader3.getNextSpineItem() != null, bookReader3.getPreviousSpineItem() != null);
                }
            }
        };
        if (!bookNavigator.listeners.contains(wrapper)) {
            bookNavigator.listeners.add(wrapper);
        }
    }

    @Override
    public void applyLocationToAnnotation(Annotation annotation) {
    }

    @Override
    public void onDisplayRefresh() {
        // As in onReaderReady, this only dereferences the holder, which throws
        // NullPointerException when it is null.
        this.webViewHolder.getClass();
    }

    @Override
    public void onReaderPaused() {
        this.webViewHolder.getClass();
    }
}
