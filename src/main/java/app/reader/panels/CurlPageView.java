/*
 * Adapts a page-curl CurlView to the reader's ReaderView contract and supplies the curl view with
 * its pages. When asked for a page, createPage loads the PageModel from the presenter, copies its
 * bitmap into a pooled bitmap, inverts it for night mode when needed, draws annotations over it
 * and records the page as Loaded or None in pageStates. Layout changes flow through applyViewMode,
 * then refreshBackground, then applyMargins, which keep the curl view, the selection editor and
 * the touch dispatcher on the same margins. Navigation, touch mapping and bookmark corners turn
 * view coordinates into page indexes, and switchToBitmap can swap the live view for a still
 * snapshot. The curl view stays disabled until setPresenter runs, and page creation waits until
 * the presenter reports rendering as enabled.
 */
package app.reader.panels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bookinfos.util.BookInfosUtil;
import app.eula.MathUtils;
import app.page.model.PageModel;
import app.model2.PageTile;
import app.reader.BackgroundHelper;
import app.reader.annotations2.AnnotationRenderer;
import app.reader.annotations2.PageAnnotationsRenderer;
import app.reader.async.AsyncBookReaderPresenter;
import app.reader.async.AsyncHighlightPresenter;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ThemePresenter;
import app.reader.controller.ZoomAtPointTask;
import app.reader.render.PowerOfTwoBitmapPool;
import app.reader.render.TouchInfo;
import app.ui.AndroidUtils;
import app.ui.ViewUtils;

import com.hw.jpaper.util.PPoint;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.model.PageStates;
import com.ixrovel.android.reader.views.EmptySpaceView;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.ixrovel.android.reader.views.TouchDispatcher;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import fi.harism.curl.CurlView;
import timber.log.Timber;

public class CurlPageView implements ReaderView, CurlView.d_2, SelectionEditorView.LayoutProvider {
    /**
     * Decoded lazily by getBackBitmap, one border image for each layout, and kept for the life of
     * the view.
     */
    public Bitmap singleBackBitmap;
    public Bitmap doubleBackBitmap;
    public boolean doublePage;
    public int pageIndex;

    /**
     * The curl view calls back into createPage through setPageProvider, so this object is both its
     * controller and its page source.
     */
    public final CurlView curlView;
    public final ImageView snapshotView;
    public final SelectionEditorView selectionEditor;
    public final ReaderPreferenceManager preferences;
    public final AnnotationRenderer annotationRenderer;
    public final Handler handler;
    public AsyncBookReaderPresenter presenter;
    public View lockView;
    public EmptySpaceView emptySpace;
    /**
     * Margins last passed to applyMargins; null until the first call, which applyMargins uses to
     * skip notifying the presenter on the first layout.
     */
    public Rect margins;
    /**
     * Always opaque, because setBackgroundColor forces the alpha byte to 0xff.
     */
    public int backgroundColor;
    public Bitmap snapshotBitmap;

    public boolean wasPaused;
    /**
     * When true, gotoNextPage and gotoPreviousPage animate through the curl view. onPause clears
     * it, so page turns while paused jump straight to the next index.
     */
    public boolean active;

    public final ReaderView.PageRectFactory rectFactory;
    public final PowerOfTwoBitmapPool bitmapPool;
    /**
     * Filled on first use by getPageSize and reused while set, so later changes to the view size
     * or padding don't alter it unless this field is reset.
     */
    public PageTile pageSizeCache;
    public final TouchDispatcher touchDispatcher;
    /**
     * Per-page load state, keyed by CachedPage. In this class, reads and writes of its map lock on
     * the PageStates object itself.
     */
    public final PageStates pageStates;

    public CurlPageView(CurlView curlView, ImageView snapshotView, SelectionEditorView selectionEditorView, AnnotationRenderer annotationRenderer, TouchDispatcher touchDispatcher, int width, int height, ReaderView.PageRectFactory pageRectFactory, ReaderPreferenceManager readerPreferenceManager) {
        this.selectionEditor = selectionEditorView;
        selectionEditorView.setPageView(this);
        this.annotationRenderer = annotationRenderer;
        this.rectFactory = pageRectFactory;
        this.preferences = readerPreferenceManager;

        BookInfosUtil.requireNonNull(touchDispatcher);
        this.touchDispatcher = touchDispatcher;
        BookInfosUtil.requireNonNull(curlView);
        this.curlView = curlView;
        this.snapshotView = snapshotView;
        curlView.setPageView(this);
        // Stays disabled until setPresenter re-enables it, so no touches reach the curl before
        // pages can be produced.
        curlView.setEnabled(false);
        curlView.setPageProvider(this);
        curlView.setCurlListener(new CurlListener(null));
        curlView.setSizeChangedObserver(new CurlPageListener(this));
        curlView.setPageAnimations(isPageAnimationEnabled());
        // -1 OR 0xff000000 is still -1, so pages start as opaque white.
        setBackgroundColor(-1);
        // Runs before the pool, state map and handler are created. That is fine because
        // applyViewMode only touches the curl view, the preferences and the margins. The presenter
        // is still null here, so dualPageEnabled is pushed to it later by setPresenter.
        applyViewMode(computeViewMode(width, height));
        this.active = true;
        this.bitmapPool = new PowerOfTwoBitmapPool();
        this.pageStates = new PageStates();
        this.handler = new Handler();
    }

    public class CurlListener implements CurlView.b_2 {
        public CurlListener(CurlPage page) {
        }
    }

    /**
     * Returns null, so the curl gets no page, when the presenter isn't ready, when the page state
     * is not Loaded, None or Pending, when the model bitmap is recycled, when both bitmap configs
     * run out of memory, or when drawRegion fails. A missing model still yields a blank page
     * filled with the background colour.
     */
    public CurlView.c_2 createPage(int index) {
        CurlPage curlPage = null;
        Bitmap bitmap;
        Canvas canvas;
        Rect rect;

        PageModel pageModel = null;

        if (isPresenterReady()) {
            PageStates.PageState pageState;

            PageStates pageStates = this.pageStates;
            synchronized (pageStates) {
                // A page never seen before has no entry, so it is treated as None and loaded like
                // any other.
                pageState = pageStates.pageStates.get(new PageStates.CachedPage(index));
                if (pageState == null) {
                    pageState = PageStates.PageState.None;
                }
            }

            switch (pageState) {
                case Loaded:
                case None:
                case Pending:
                    pageModel = this.presenter.loadPageModel(index);
                    if (pageModel != null) {
                        ensureSync();
                        // The popup is hidden only when the loaded page is the current one, not
                        // for side pages.
                        if (pageModel.pageNumber == pageIndex) {
                            hidePopup();
                        }
                    }
                    // The return values are ignored; these calls exist only for the loading that
                    // loadPageModel triggers.
                    prefetchPages();
                    bitmap = pageModel == null ? null : pageModel.bitmap;
                    // Continues unless a model bitmap exists and is already recycled. Drawing from
                    // a recycled bitmap would throw.
                    if (pageModel == null || bitmap == null || !bitmap.isRecycled()) {
                        // getPageSize hands back the cached tile if there is one, so this usually
                        // keeps the existing size.
                        this.pageSizeCache = getPageSize();
                        int pageWidth2 = this.pageSizeCache.pageWidth;
                        int pageHeight2 = this.pageSizeCache.pageHeight;
                        Bitmap obtain = null;
                        try {
                            obtain = this.bitmapPool.obtain(pageWidth2, pageHeight2, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError e) {
                            // falls back to RGB_565 below
                        }
                        // An ARGB_8888 bitmap takes twice the memory of RGB_565, so the smaller
                        // config is tried only after the larger one fails.
                        if (obtain == null) {
                            try {
                                obtain = this.bitmapPool.obtain(pageWidth2, pageHeight2, Bitmap.Config.RGB_565);
                            } catch (OutOfMemoryError e2) {
                                // no page is created without a bitmap
                            }
                        }
                        if (obtain != null) {
                            canvas = new Canvas(obtain);
                            if (pageModel == null || bitmap == null) {
                                Paint paint = new Paint();
                                paint.setColor(this.backgroundColor);
                                canvas.drawRect(0.0f, 0.0f, (float) pageWidth2, (float) pageHeight2, paint);
                            } else {
                                Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                // The source bitmap can be recycled by another thread after the
                                // check above. The pooled bitmap goes back to the pool and the
                                // break leaves curlPage null.
                                if (bitmap.isRecycled()) {
                                    this.bitmapPool.release(obtain);
                                    break;
                                } else {
                                    // getInvertPaint returns null outside inverted night mode, so
                                    // the page is copied unfiltered there.
                                    if (!MathUtils.drawRegion(canvas, bitmap, rect2, rect, getInvertPaint())) {
                                        break;
                                    }
                                    canvas.save();
                                    // Clipping to the source bitmap's bounds keeps annotations
                                    // inside the page image when the pooled bitmap is larger.
                                    canvas.clipRect(rect);
                                    new PageAnnotationsRenderer(pageModel, this.annotationRenderer, (AsyncHighlightPresenter) this.presenter.highlightPresenter, this.presenter.pageSettings).draw(canvas);

                                    canvas.restore();
                                }
                            }
                            curlPage = new CurlPage(this, obtain, pageWidth2, pageHeight2);
                        }
                    }
                    break;
            }
        } else {
            Log.w("CurlPageView", "Can't updatePage: not yet initialized...");
        }

        // A state is recorded only when a page was produced: None for a blank placeholder, so it
        // is loaded again next time, and Loaded for a real page.
        if (curlPage != null) {
            if (pageModel == null) {
                PageStates pageStates2 = this.pageStates;
                PageStates.PageState pageState2 = PageStates.PageState.None;
                synchronized (pageStates2) {
                    pageStates2.pageStates.put(new PageStates.CachedPage(index), pageState2);
                }
            } else {
                PageStates pageStates3 = this.pageStates;
                PageStates.PageState pageState3 = PageStates.PageState.Loaded;
                synchronized (pageStates3) {
                    pageStates3.pageStates.put(new PageStates.CachedPage(index), pageState3);
                }
            }
        }
        return curlPage;
    }

    public static boolean isMainThread() {
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }

    /**
     * Double-page mode (curlView.y == 2) warms five neighbours, pageIndex-3 to pageIndex+2 but not
     * pageIndex itself. Single mode warms pageIndex-1 and pageIndex+1.
     */
    public final void prefetchPages() {
        if (this.curlView.y == 2) {
            ensureSync();
            this.presenter.loadPageModel(this.pageIndex - 1);
            ensureSync();
            this.presenter.loadPageModel(this.pageIndex + 2);
            ensureSync();
            this.presenter.loadPageModel(this.pageIndex + 1);
            ensureSync();
            this.presenter.loadPageModel(this.pageIndex - 3);
            ensureSync();
            this.presenter.loadPageModel(this.pageIndex - 2);
        } else {

            ensureSync();
            this.presenter.loadPageModel(this.pageIndex + 1);
            ensureSync();
            this.presenter.loadPageModel(this.pageIndex - 1);
        }
    }

    /**
     * Mode 2 means two pages side by side and any other value means one. The presenter gets the
     * same flag, and margins are reapplied because the left border depends on it.
     */
    public final void applyViewMode(int viewMode) {
        this.doublePage = viewMode == 2;
        AbstractBookPresenter abstractBookPresenter = this.presenter;
        if (abstractBookPresenter != null) {
            abstractBookPresenter.dualPageEnabled = this.doublePage;
        }
        this.curlView.setViewMode(viewMode);
        this.curlView.setRenderLeftPage(this.doublePage);
        refreshBackground();
    }

    /**
     * Margins are pushed to three places: the curl view, the selection editor's layout params and
     * the touch dispatcher. The editor's params are cast to CoordinatorLayout.LayoutParams, so the
     * editor must sit in a CoordinatorLayout.
     */
    public final void applyMargins(int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        this.curlView.setIntegerMargins(left, top, right, bottom);
        ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.selectionEditor.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        this.selectionEditor.setLayoutParams(layoutParams);
        this.touchDispatcher.setDispatchPadding(left, top, right, bottom);
        Rect rect2 = this.margins;
        // The presenter is told about a size change only when earlier margins exist, they differ
        // and the view has been measured. The first call and repeated identical calls don't
        // trigger a relayout.
        if (rect2 != null && !rect2.equals(rect) && getPageWidth() > 0 && getPageHeight() > 0) {
            AbstractBookPresenter abstractBookPresenter = this.presenter;
            if (abstractBookPresenter != null) {
                abstractBookPresenter.onSizeChanged();
            }
        }
        this.margins = rect;
    }

    public final Bitmap getBackBitmap() {
        // Returns null when the page border preference is off. Callers treat null as no border and
        // zero margins.
        if (!this.preferences.isPageBorderShown()) {
            return null;
        }
        if (this.doublePage) {
            if (this.doubleBackBitmap == null) {
                this.doubleBackBitmap = BitmapFactory.decodeResource(this.curlView.getContext().getResources(), R.drawable.book_back);
            }
            return this.doubleBackBitmap;
        } else if (this.singleBackBitmap != null) {
            return this.singleBackBitmap;
        } else {
            this.singleBackBitmap = BitmapFactory.decodeResource(this.curlView.getContext().getResources(), R.drawable.book_back_single);
            return this.singleBackBitmap;
        }
    }

    public final void refreshBackground() {
        Bitmap backBitmap = getBackBitmap();
        this.curlView.setBackgroundBitmap(backBitmap);
        EmptySpaceView emptySpaceView = this.emptySpace;
        if (emptySpaceView != null) {
            emptySpaceView.setBitmap(null);
        }
        if (backBitmap != null) {
            // The left border only shows when two pages are displayed. For example, a double page
            // gets margins (26, 6, 26, 8) and a single page gets (0, 6, 26, 8).
            int leftMargin = isDoublePage() ? 26 : 0;
            applyMargins(leftMargin, 6, 26, 8);
        } else {
            applyMargins(0, 0, 0, 0);
        }
    }

    @Override
    public TouchInfo touchInfoAt(int x, int y) {
        // In double mode a touch on the left half belongs to the previous page. For example, with
        // width 1200, x=200 gives offset -1, index pageIndex-1 and pageX 200, while x=900 gives
        // offset 0, index pageIndex and pageX 900-600=300.
        int columnOffset = (isDoublePage() && x < getPageWidth() / 2) ? -1 : 0;
        ensureSync();
        int index = this.pageIndex + columnOffset;
        return new TouchInfo(index, columnOffset, this.presenter.getPageModel(index), x, y, (!isDoublePage() || columnOffset != 0) ? x : x - (getPageWidth() / 2), y, getPageSize());
    }

    @Override
    public synchronized void addPageModel(PageModel pageModel) {
        if (pageModel != null) {

            this.pageStates.markRequiresRefresh((int) pageModel.pageNumber);

            this.curlView.requestRenderForceRender();
        }
    }

    public int getPageHeight() {
        return this.curlView.getHeight();
    }

    public PageTile getPageSize() {
        PageTile pageTile = this.pageSizeCache;
        // Width is half the view in double mode, less the dispatcher's right padding. Height is
        // the view height less top and bottom padding. For example, 1200x800 in double mode with
        // paddings right 26, top 6, bottom 8 gives 600-26=574 by 800-6-8=786.
        return pageTile != null ? pageTile : (this.pageSizeCache = new PageTile(((isDoublePage() ? getPageWidth() / 2 : getPageWidth()) - this.touchDispatcher.paddingRight), (getPageHeight() - this.touchDispatcher.paddingTop) - this.touchDispatcher.paddingBottom));
    }

    public int getPageWidth() {
        return this.curlView.getWidth();
    }

    public final int computeViewMode(int width, int height) {
        // Two pages are used only when the preference is on, the device is a tablet and width is
        // at least 1.2 times height. For example, 1280x800 gives 2 because 1280 is at least 960,
        // while 800x1280 gives 1.
        return (!this.preferences.isDoublePageEnabled() || !AndroidUtils.isTablet() || ((double) width) < (((double) height) * 1.2d)) ? 1 : 2;
    }

    public final boolean isPageAnimationEnabled() {
        return this.preferences.isAnimationEnabled();
    }

    @Override
    public TouchDispatcher.State stateFor(TouchInfo touchInfo) {
        return TouchDispatcher.State.Idle;
    }

    @Override
    public boolean isZoomed() {
        return isPageAnimationEnabled();
    }

    @Override
    public int getColumnCount() {
        return isDoublePage() ? 2 : 1;
    }

    @Override
    public long getAnimationDuration() {
        return 500;
    }

    @Override
    public void gotoNextPage() {
        if (this.active) {
            this.curlView.gotoNext();
            return;
        }
        // Without animation, the curl's current index is advanced directly. It moves only if the
        // presenter already has that page loaded, and the presenter is then told which page is
        // showing.
        int current = this.curlView.k;
        int next = current + 1;
        if (this.presenter.isPageLoaded(next)) {
            this.curlView.setCurrentIndex(next);
            this.curlView.updatePages();
            this.presenter.applyPage(this.curlView.k);
            return;
        }
        Log.w("CurlPageView", "Presenter doesn't have next page!!");
    }

    @Override
    public void gotoPreviousPage() {
        if (this.active) {
            this.curlView.gotoPrevious();
            return;
        }
        int previous = this.curlView.k - 1;
        if (this.presenter.isPageLoaded(previous)) {
            this.curlView.setCurrentIndex(previous);
            this.curlView.updatePages();
            this.presenter.applyPage(this.curlView.k);
            return;
        }
        Log.w("CurlPageView", "Presenter doesn't have next page!!");
    }

    public final void ensureSync() {
        // Intentionally empty.
    }

    public boolean hasPage(int index) {
        return true;
    }

    @Override
    public PageTile getPageLayout(int index) {
        // Reflowed books use the presenter's own view tile; fixed-layout pages use this view's
        // cached page size.
        return this.presenter.isReflowed() ? this.presenter.getViewTile() : getPageSize();
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isSelectionActive() {
        return false;
    }

    @Override
    public boolean isSwipeConsumed(GestureDirection gestureDirection) {
        return false;
    }

    @Override
    public SelectionEditorView.LayoutProvider getLayoutProvider() {
        return this;
    }

    @Override
    public void hidePopup() {
        // Popup visibility must change on the UI thread. The handler was created with no Looper
        // argument, so it posts to the looper of the thread that built this view.
        GoneRunnable goneRunnable = new GoneRunnable(this);
        if (isMainThread()) {
            goneRunnable.run();
        } else {
            this.handler.post(goneRunnable);
        }
    }

    @Override
    public void highlightScroll(int index, PPoint pPoint) {
        // The curl layout has no scrolling, so the offset is always reported as zero.
        pPoint.x = 0;
        pPoint.y = 0;
    }

    @Override
    public void invalidatePages(boolean full) {
        // A non-full invalidate resets to index 0; a full one keeps the current pageIndex.
        int index = 0;
        if (full) {
            ensureSync();
            index = this.pageIndex;
        }
        invalidatePagesAndSetIndexTo(full, index);
    }

    @Override
    public void invalidatePagesAndSetIndexTo(boolean full, int index) {
        this.pageIndex = index;
        ensureSync();
        ensureSync();
        // A full invalidate keeps the page states and only marks each one for refresh. A partial
        // one drops all states and rebuilds the curl pages at once.
        if (full) {
            markCacheAsDirty();
            showPopup();
        } else {
            this.pageStates.clear();
        }
        this.curlView.setCurrentIndex(index);
        if (!full) {
            this.curlView.updatePages();
        }
        this.curlView.requestRender();
    }

    @Override
    public Rect getMargins() {
        return this.margins;
    }

    @Override
    public Bitmap getBitmap() {
        // Uses the curl's current index, not pageIndex.
        PageModel pageModel = this.presenter.loadPageModel(this.curlView.k);
        if (pageModel == null) {
            return null;
        }
        Bitmap bitmap = pageModel.bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Annotations are drawn on a mutable copy so the model's own bitmap stays unmarked.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        new PageAnnotationsRenderer(pageModel, this.annotationRenderer, (AsyncHighlightPresenter) this.presenter.highlightPresenter, this.presenter.pageSettings).draw(new Canvas(copy));
        return copy;
    }

    @Override
    public boolean handleCornerTouch(int x, int y) {
        TouchInfo touchInfoAt = touchInfoAt(x, y);
        PageModel pageModel = touchInfoAt.page;
        if (pageModel == null || pageModel.bitmap == null) {
            return false;
        }
        int dpToPx = ViewUtils.dpToPx(64);
        // The bookmark zone is the top-right square, 64dp on each side, of the page bitmap. For
        // example, with a 1000-pixel-wide bitmap and dpToPx(64)=128, pageX 900 and y 50 toggle it,
        // while pageX 800 does not. y is the raw view coordinate, not a page coordinate.
        if (touchInfoAt.pageX <= pageModel.bitmap.getWidth() - dpToPx || y >= dpToPx) {
            return false;
        }
        this.presenter.annotationManager.toggleBookmark(pageModel);
        return true;
    }

    @Override
    public void markCacheAsDirty() {
        PageStates pageStates = this.pageStates;
        synchronized (pageStates) {
            // Every known page stays in the map but is flagged, so each is redrawn the next time
            // it is requested.
            for (PageStates.CachedPage cachedPage : pageStates.pageStates.keySet()) {
                pageStates.markRequiresRefresh(cachedPage.pageIndex);
            }
        }
    }

    @Override
    public void newEventComing() {
    }

    @Override
    public void onDoubleTap(MotionEvent motionEvent) {
        AsyncBookReaderPresenter asyncBookReaderPresenter = this.presenter;
        MotionEvent motionEvent2 = motionEvent;
        TouchInfo touchInfoAt = touchInfoAt((int) motionEvent2.getX(), (int) motionEvent2.getY());
        // The zoom task runs only for touches the presenter accepts. Otherwise the tap is logged
        // and ignored.
        if (!asyncBookReaderPresenter.hasValidTouch(touchInfoAt)) {
            Timber.d("zoomOnImageAtPoint returning since touchInfo not VALID !", new Object[0]);
        } else {
            asyncBookReaderPresenter.performAction(touchInfoAt, new ZoomAtPointTask(asyncBookReaderPresenter, touchInfoAt));
        }
    }

    @Override
    public void onFinish() {
        PowerOfTwoBitmapPool powerOfTwoBitmapPool = this.bitmapPool;
        // Holds the pool's lock so no bitmap is taken from the pool while its bitmaps are being
        // recycled.
        synchronized (powerOfTwoBitmapPool) {
            java.util.Iterator<Bitmap> it = powerOfTwoBitmapPool.bitmaps.iterator();
            while (it.hasNext()) {
                Bitmap next = it.next();
                if (!next.isRecycled()) {
                    next.recycle();
                }
            }
            powerOfTwoBitmapPool.bitmaps.clear();
        }
    }

    @Override
    public void onNightModeChanged() {
        refreshBackground();
        ensureSync();
        // A non-full invalidate clears every state, so all pages are rebuilt with or without the
        // invert paint.
        invalidatePagesAndSetIndexTo(false, this.pageIndex);
    }

    @Override
    public void onPause() {
        this.active = false;
        this.wasPaused = true;

        // Page states are dropped on pause, and onResume rebuilds the pages once wasPaused shows
        // that a pause happened.
        this.pageStates.clear();

        this.curlView.onPause();
    }

    @Override
    public void onResume() {
        this.curlView.onResume();
        // The size may have changed while paused. The mode is reapplied only if the computed value
        // differs from curlView.y; otherwise only the background and margins are refreshed.
        int computeViewMode = computeViewMode(getPageWidth(), getPageHeight());
        if (computeViewMode != this.curlView.y) {
            applyViewMode(computeViewMode);
        } else {
            refreshBackground();
        }
        this.curlView.setPageAnimations(isPageAnimationEnabled());
        // The rebuild is skipped on a first resume and while the presenter can't render yet.
        if (isPresenterReady() && this.wasPaused) {

            this.pageStates.clear();

            this.curlView.updatePages();
            this.curlView.requestRender();
        }
        this.wasPaused = false;
        this.active = true;
    }

    @Override
    public void onSizeChanged() {
        CurlView curlView_ = this.curlView;
        if (curlView_ != null) {
            // Passes the current size as both the new and old size, which makes the curl view lay
            // itself out again without any real resize.
            curlView_.onSizeChanged(curlView_.getWidth(), this.curlView.getHeight(), this.curlView.getWidth(), this.curlView.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.curlView.onTouchEvent(motionEvent);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The alpha byte is forced to 0xff. For example, 0x00336699 becomes 0xFF336699, so pages
        // are never see-through.
        this.backgroundColor = color | 0xff000000;
        this.curlView.setPageColor(this.backgroundColor);
        this.curlView.setBackgroundColor(this.backgroundColor);
    }

    @Override
    public void setEmptySpace(EmptySpaceView emptySpaceView) {
        this.emptySpace = emptySpaceView;
        emptySpaceView.setBitmap(null);
    }

    @Override
    public void setLockView(View view) {
        this.lockView = view;
        BackgroundHelper.setBackground(view);
    }

    @Override
    public void setPresenter(AbstractBookPresenter abstractBookPresenter) {
        // Any presenter passed here must be an AsyncBookReaderPresenter, or the cast throws. A
        // null presenter is stored and still enables the curl view.
        this.presenter = (AsyncBookReaderPresenter) abstractBookPresenter;

        if (abstractBookPresenter != null) {
            abstractBookPresenter.dualPageEnabled = this.doublePage;
            annotationRenderer.updateIcons(abstractBookPresenter.getPageSettings());
        }

        refreshBackground();
        this.curlView.setEnabled(true);
    }

    @Override
    public void showPopup() {
        VisibleRunnable visibleRunnable = new VisibleRunnable(this);
        if (isMainThread()) {
            visibleRunnable.run();
        } else {
            this.handler.post(visibleRunnable);
        }
    }

    @Override
    public int getCurrentIndex() {
        ensureSync();
        return this.pageIndex;
    }

    @Override
    public int getPageIndex() {
        return getCurrentIndex();
    }

    @Override
    public int getPageCount() {
        return this.presenter.pageCount();
    }

    @Override
    public PageTile getPageTile() {
        return getPageSize();
    }

    @Override
    public TouchInfo getPageItem(int x, int y) {
        return touchInfoAt(x, y);
    }

    @Override
    public boolean isDoublePage() {
        return this.curlView.y == 2;
    }

    @Override
    public void switchToBitmap(boolean toBitmap) {
        isMainThread();
        if (toBitmap) {
            // May be null. Then only the border is drawn over an empty snapshot.
            Bitmap bitmap = getBitmap();

            Bitmap createBitmap = Bitmap.createBitmap(this.curlView.getWidth(), this.curlView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Rect rect = this.margins;
            float f = (float) rect.left;
            float f2 = (float) rect.top;
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    // The page is placed at the margins' top-left corner, so it lines up with
                    // where the curl view drew it.
                    canvas.drawBitmap(bitmap, f, f2, null);
                } catch (Exception e) {
                    Log.e("CanvasUtils", "drawBitmap failed: " + e.getMessage(), e);
                }
            }
            Bitmap backBitmap = getBackBitmap();
            rect = new Rect();
            Rect rect2 = new Rect();
            // Rebuilds the border from the back image in eight pieces: four corners, top and
            // bottom strips stretched across, and left and right middle strips stretched down.
            // Corners keep their size, cut from the top and bottom halves of the image.
            if (backBitmap != null) {
                // Top-left corner: the top half of the image, minus one row, goes to the same spot
                // in the snapshot.
                rect.set(0, 0, this.margins.left, (backBitmap.getHeight() / 2) - 1);
                rect2.set(0, 0, this.margins.left, (backBitmap.getHeight() / 2) - 1);
                MathUtils.drawRegion(canvas, backBitmap, rect, rect2, null);
                rect.set(0, (backBitmap.getHeight() / 2) + 1, this.margins.left, backBitmap.getHeight());
                // Bottom-left corner: the lower half of the image is anchored to the snapshot's
                // bottom edge.
                rect2.set(0, (createBitmap.getHeight() - (backBitmap.getHeight() / 2)) + 1, this.margins.left, createBitmap.getHeight());
                MathUtils.drawRegion(canvas, backBitmap, rect, rect2, null);
                rect.set(backBitmap.getWidth() - this.margins.right, 0, backBitmap.getWidth(), (backBitmap.getHeight() / 2) - 1);
                rect2.set(createBitmap.getWidth() - this.margins.right, 0, createBitmap.getWidth(), (backBitmap.getHeight() / 2) - 1);
                MathUtils.drawRegion(canvas, backBitmap, rect, rect2, null);
                rect.set(backBitmap.getWidth() - this.margins.right, (backBitmap.getHeight() / 2) + 1, backBitmap.getWidth(), backBitmap.getHeight());
                rect2.set(createBitmap.getWidth() - this.margins.right, (createBitmap.getHeight() - (backBitmap.getHeight() / 2)) + 1, createBitmap.getWidth(), createBitmap.getHeight());
                MathUtils.drawRegion(canvas, backBitmap, rect, rect2, null);
                rect.set(0 + this.margins.left, 0, backBitmap.getWidth() - this.margins.right, this.margins.top);
                rect2.set(0 + this.margins.left, 0, createBitmap.getWidth() - this.margins.right, this.margins.top);
                MathUtils.drawRegion(canvas, backBitmap, rect, rect2, null);
                // The middle rows of the image stretch down the left margin. For example, with an
                // image height of 200 and a snapshot height of 1000, source rows 99 to 101 fill
                // destination rows 99 to 901.
                rect.set(0, (backBitmap.getHeight() / 2) - 1, (int) 0 + this.margins.left, (backBitmap.getHeight() - (backBitmap.getHeight() / 2)) + 1);
                rect2.set(0, (backBitmap.getHeight() / 2) - 1, (int) 0 + this.margins.left, (createBitmap.getHeight() - (backBitmap.getHeight() / 2)) + 1);
                MathUtils.drawRegion(canvas, backBitmap, rect, rect2, null);
                rect.set(backBitmap.getWidth() - this.margins.right, (backBitmap.getHeight() / 2) - 1, backBitmap.getWidth(), (backBitmap.getHeight() - (backBitmap.getHeight() / 2)) + 1);
                rect2.set(createBitmap.getWidth() - this.margins.right, (backBitmap.getHeight() / 2) - 1, createBitmap.getWidth(), (createBitmap.getHeight() - (backBitmap.getHeight() / 2)) + 1);
                MathUtils.drawRegion(canvas, backBitmap, rect, rect2, null);
                rect.set(0 + this.margins.left, backBitmap.getHeight() - this.margins.bottom, backBitmap.getWidth() - this.margins.right, backBitmap.getHeight());
                rect2.set(0 + this.margins.left, createBitmap.getHeight() - this.margins.bottom, createBitmap.getWidth() - this.margins.right, createBitmap.getHeight());
                MathUtils.drawRegion(canvas, backBitmap, rect, rect2, null);
            }
            // The snapshot is kept so that switching back can recycle it. Switching back without a
            // prior switch to a snapshot leaves this null.
            this.snapshotBitmap = createBitmap;
            this.snapshotView.setImageBitmap(createBitmap);
            ViewUtils.setVisible(this.snapshotView);
            ViewUtils.setGone(this.curlView);
            return;
        }
        ViewUtils.setVisible(this.curlView);
        ViewUtils.setGone(this.snapshotView);
        this.snapshotBitmap.recycle();
    }

    public final Paint getInvertPaint() {
        // Returns a paint only when night mode and invertColors are both on. Otherwise null, which
        // draws the page unchanged.
        if (!this.presenter.pageSettings.isNightMode()) {
            return null;
        }
        if (!ThemePresenter.invertColors) {
            return null;
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        // After removing saturation, this matrix turns each colour channel c into 255-c and keeps
        // alpha. For example, a grey of 200 becomes 55.
        colorMatrix.postConcat(new ColorMatrix(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, -1.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        return paint;
    }

    public boolean isPageReady(int index) {
        if (isPresenterReady()) {
            return this.presenter.isPageLoaded(index);
        }
        return false;
    }

    public final boolean isPresenterReady() {
        AbstractBookPresenter abstractBookPresenter = this.presenter;
        // Page work waits both for a presenter and for its renderingEnabled flag, so page creation
        // can be held off even after setPresenter.
        return abstractBookPresenter != null && abstractBookPresenter.renderingEnabled;
    }
}
