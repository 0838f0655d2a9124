package app.reader.async;

import app.model2.PageTile;
import app.page.model.PageModel;
import app.reader.callbacks.BookOpenCommand;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.PageTileLoader;
import app.reader.controller.ThemePresenter;
import app.reader.navigation.BookNavigator;
import app.reader.navigation.ReaderGestureListener;
import app.reader.navigation.ReaderTouchHandler;
import app.reader.open.PrioritizedTask;
import app.reader.panels.ReaderActivityInterface;
import app.reader.render.PageCache;
import app.reader.render.TouchInfo;
import app.reader.search.AbstractBookReader;
import app.sync.api.SyncServiceProvider;

import android.graphics.Bitmap;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.BookariApplication;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.RenderMode;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * The presenter of the engines that render pages to bitmaps (Adobe RMSDK, PDFium): the engine is moved to a page
 * (its "inner" page) on the reader thread, the page is rendered into a PageModel, and the models are cached by page
 * index and handed to the view.
 */
public class AsyncBookReaderPresenter extends AbstractBookPresenter {
    /** How many pages around the shown one stay worth rendering (the view preloads 3 before, 2 after). */
    public static final int WANTED_PAGES_AROUND = 3;

    /** Page indexes whose rendering is queued, so that each page is queued once. */
    public final Set<Integer> pendingPages = Collections.synchronizedSet(new HashSet<Integer>());
    /** The links found on each page, loaded after the page is rendered. */
    public final PageCache pageLinkInfoCache = new PageCache();
    /** The page the engine is on (the page the engine's calls apply to), not always the page shown. */
    public int innerPageIndex;

    public AsyncBookReaderPresenter(SyncServiceProvider serviceProvider, ReaderActivityInterface readerHost,
                                    BookOpenCommand bookOpenCommand, ReaderPreferenceManager preferences, ReaderSDK readerSdk) {
        super(serviceProvider, readerHost, bookOpenCommand, preferences, readerSdk);
        // the bitmap engines' components: each reads the ones made before it
        this.pageController = new BookNavigator();
        this.pageController.touchHandler = createGestureListener();
        this.ttsPresenter = new TtsReadingPresenter(readerHost, this);
        this.tocPresenter = new TocListPresenter(this);
        this.pageSettings = new CssThemeApplier(this, BookariApplication.instance);
        this.annotationManager = new AsyncAnnotationPresenter(this);
        this.highlightPresenter = new AsyncHighlightPresenter(this, this.annotationManager);
        this.searchPresenter = new BookSearchPresenter(this);
        this.downgradedSearchPresenter = new AsyncSearchPresenter(this);
        this.pageLayout = new PageTileLoader(this);
    }

    // ---- accessors ----

    public AbstractBookReader getBitmapBookReader() {
        return (AbstractBookReader) this.bookReader;
    }

    public ThemePresenter getThemePresenter() {
        return this.pageSettings;
    }

    public BookNavigator getBookNavigator() {
        return this.pageController;
    }

    /** Crops and sizes the page tiles. */
    public PageTileLoader getCropPresenter() {
        return this.pageLayout;
    }

    public boolean isRenderingEnabled() {
        return this.renderingEnabled;
    }

    public boolean isReflowed() {
        return this.bookReader != null && this.bookReader.isReflowEnabled();
    }

    public boolean isRmsdk() {
        return this.readerSdk == ReaderSDK.RMSDK;
    }

    public int pageCount() {
        return this.pageController.pageCount;
    }

    public RenderMode getRenderMode() {
        ThemePresenter theme = this.pageSettings;
        return RenderMode.get(theme != null && theme.isNightMode(), false);
    }

    /** The whole view as a tile (scroll mode, reflowed text). */
    public PageTile getViewTile() {
        return new PageTile(this.viewWidth, this.viewHeight);
    }

    /** The tile of a page in paged mode (its natural size, cropped, fitted to the view). */
    public PageTile getPageDimensions(int pageIndex) {
        PageTileLoader loader = this.pageLayout;
        return loader != null ? loader.getPageTile(pageIndex) : getViewTile();
    }

    /** The page's rectangle at its fitted size, at the origin; filled into rect when one is given. */
    public com.hw.jpaper.util.PRectangle getPageRect(int pageIndex, com.hw.jpaper.util.PRectangle rect) {
        PageTile tile = getPageDimensions(pageIndex);
        if (rect == null) {
            return new com.hw.jpaper.util.PRectangle(0, 0, tile.getWidth(), tile.getHeight());
        }
        rect.x = 0;
        rect.y = 0;
        rect.width = tile.getWidth();
        rect.height = tile.getHeight();
        return rect;
    }

    /** Whether the book has a page at that index. */
    public boolean isPageAvailable(int pageIndex) {
        return this.pageController != null && pageIndex >= 0 && pageIndex < pageCount();
    }

    /**
     * Finds, on the reader thread, the block of text under a point of a page (the area that a double tap zooms to)
     * and hands it, or null when the engine finds none, to the callback on the UI thread.
     */
    public void computeZoomArea(final int pageIndex, final PageTile tile, final int x, final int y, final Callback2 callback) {
        postTask("ComputeZoomAreaTask", new Runnable() {
            @Override
            public void run() {
                moveToInnerPageFromAsync(pageIndex);
                final com.hw.jpaper.util.PRectangle block = bookReader != null ? bookReader.getBlockDimensions(tile, x, y) : null;
                readerHost.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(block);
                    }
                });
            }
        });
    }

    /** The view no longer shows the page: its rendering is dropped (and made again when the page comes back). */
    public void releasePage(int pageIndex) {
        this.pageModelCache.remove(pageIndex);
        this.pendingPages.remove(pageIndex);
    }

    public PrioritizedTask scheduleTask(String label, Runnable runnable) {
        return submitTask(label, runnable);
    }

    // ---- the engine's page (reader thread) ----

    @Override
    public int getInnerPageIndex() {
        return this.innerPageIndex;
    }

    /** Moves the engine to a page, on the reader thread. */
    public void moveToInnerPageFromAsync(int pageIndex) {
        AbstractBookReader reader = getBitmapBookReader();
        if (reader == null || pageIndex < 0 || (this.pageController != null && pageIndex >= pageCount())) {
            return;
        }
        if (pageIndex != this.innerPageIndex || (int) reader.getCurrentPagePosition() != pageIndex) {
            reader.gotoPage(pageIndex + 1);
            this.innerPageIndex = pageIndex;
        }
    }

    public void moveToInnerPage(int pageIndex) {
        moveToInnerPageFromAsync(pageIndex);
    }

    /** Puts the engine back on the page shown. */
    public void ensureCurrentPageFromAsync() {
        moveToInnerPageFromAsync(this.pageController.currentPage);
    }

    /** Gives the engine the view's size before a page is laid out. */
    public void configureRenderSize() {
        if (this.bookReader != null && this.viewWidth > 0 && this.viewHeight > 0) {
            this.bookReader.setScreenSize(this.viewWidth, this.viewHeight);
        }
    }

    // ---- page models ----

    public PageModel createPageModel(Bitmap bitmap, PageTile tile) {
        PageModel pageModel = new PageModel(bitmap, this.innerPageIndex);
        pageModel.pageNumber = this.innerPageIndex;
        pageModel.tile = tile;
        return pageModel;
    }

    /** Renders the engine's page into a page model, caches it and (if asked) hands it to the view. */
    public PageModel renderInnerPage(boolean push) {
        int pageIndex = this.innerPageIndex;
        configureRenderSize();
        PageTile tile = isPagedLayout() ? getPageDimensions(pageIndex) : getViewTile();
        Bitmap bitmap = createPageBitmap(tile);
        PageModel pageModel = createPageModel(bitmap, tile);
        if (this.annotationManager != null) {
            this.annotationManager.onPageModelReady(pageModel);
        }
        this.pageModelCache.put(pageIndex, pageModel);
        this.pendingPages.remove(pageIndex);
        postLowPriorityTask("PageLinkTask", new PageLinkTask(this, this.pageModelCache, this.pageLinkInfoCache, this, pageIndex));
        if (push) {
            pushPageModel(pageModel);
        }
        return pageModel;
    }

    public PageModel getPageModel(int pageIndex) {
        return this.pageModelCache.get(pageIndex);
    }

    /** The cached page model, or null while its rendering is queued. */
    @Override
    public synchronized PageModel loadPageModel(int pageIndex) {
        PageModel pageModel = this.pageModelCache.get(pageIndex);
        if (pageModel == null && this.pageController != null && pageIndex >= 0 && pageIndex < pageCount()
                && this.pendingPages.add(pageIndex)) {
            postTask("PageRendererTask " + pageIndex, new PageRendererTask(this, pageIndex));
        }
        return pageModel;
    }

    @Override
    public PageModel getCurrentPageModel() {
        return loadPageModel(this.pageController.currentPage);
    }

    public boolean isPageLoaded(int pageIndex) {
        return isPageModelValid(this.pageModelCache.get(pageIndex));
    }

    /** False once the view has moved too far from the page for its rendering to be of use. */
    public boolean isPageStillWanted(int pageIndex) {
        return Math.abs(pageIndex - this.pageController.viewPageIndex) <= WANTED_PAGES_AROUND;
    }

    /** The view has turned to a page already rendered. */
    public void applyPage(int pageIndex) {
        this.pageController.currentPage = pageIndex;
        this.pageController.viewPageIndex = pageIndex;
        onPageChanged(false);
    }

    public boolean hasValidTouch(TouchInfo touchInfo) {
        return touchInfo != null && touchInfo.pageTile != null && isPageLoaded(touchInfo.viewPageIndex);
    }

    /** The cached page models a highlight spans. */
    public List<PageModel> getPageModelsForHighlight(Highlight highlight) {
        List<PageModel> pages = new ArrayList<>();
        for (PageModel pageModel : this.pageModelCache.getPageModels()) {
            int pageIndex = (int) pageModel.pageNumber;
            if (pageIndex >= highlight.startPage && pageIndex <= highlight.endPage) {
                pages.add(pageModel);
            }
        }
        return pages;
    }

    // ---- the engine's operations ----

    @Override
    public void gotoPage(final int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pageCount()) {
            Timber.w("gotoPage: no page %d", pageIndex);
            return;
        }
        this.pageController.currentPage = pageIndex;
        this.pageController.viewPageIndex = pageIndex;
        postTask("GotoPageTask", new Runnable() {
            @Override
            public void run() {
                moveToInnerPageFromAsync(pageIndex);
                readerHost.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        readerHost.invalidatePagesAndSetIndexTo(false, pageIndex);
                    }
                });
            }
        });
    }

    @Override
    public void gotoPosition(final String position, final boolean animated) {
        postTask("GotoPositionTask", new Runnable() {
            @Override
            public void run() {
                AbstractBookReader reader = getBitmapBookReader();
                if (reader == null || position == null || !reader.goToLocation(position)) {
                    Timber.w("gotoPosition: invalid position %s", position);
                    return;
                }
                int pageIndex = (int) reader.parsePosition(position);
                innerPageIndex = pageIndex;
                pageController.currentPage = pageIndex;
                pageController.viewPageIndex = pageIndex;
                onPageChanged(animated);
                readerHost.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        readerHost.invalidatePagesAndSetIndexTo(false, pageController.currentPage);
                    }
                });
            }
        });
    }

    /** A link that leaves the book (web, mail): opened outside the reader. */
    @Override
    public void openExternalLink(String href, boolean reloadPages) {
        closeMenus();
        clearSelection();
        this.readerHost.openUrl(href);
        if (reloadPages) {
            reloadPages(true);
        }
    }

    @Override
    public void openLink(TouchInfo touchInfo, String href) {
        if (href == null) {
            return;
        }
        if (href.contains("://") || href.startsWith("mailto:")) {
            openExternalLink(href, false);
        } else {
            gotoPosition(href, true);
        }
    }

    @Override
    public ReaderGestureListener createGestureListener() {
        return new ReaderTouchHandler(this, this.pageController);
    }

    /** Renders the engine's page, in the theme's colours. */
    @Override
    public Bitmap createPageBitmap(PageTile pageTile) {
        AbstractBookReader reader = getBitmapBookReader();
        if (reader == null || !isRenderingEnabled()) {
            return null;
        }
        return reader.renderBitmap(pageTile, null, getRenderMode());
    }

    /** Puts the engine's current position (and page) into the annotation. */
    @Override
    public void applyLocationToAnnotation(Annotation annotation) {
        AbstractBookReader reader = getBitmapBookReader();
        if (reader == null) {
            return;
        }
        annotation.startPosition = reader.getCurrentPosition();
        annotation.pageNumber = reader.getCurrentPageNumber();
        annotation.pageIndex = this.innerPageIndex;
    }
}
