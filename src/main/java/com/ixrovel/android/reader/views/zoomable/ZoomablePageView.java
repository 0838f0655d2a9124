/*
 * Draws a book's fixed-layout pages as one strip that can be scrolled and pinch-zoomed, with pages
 * either side by side (paged) or stacked vertically. The ScrollStrategy held in pageLayout
 * supplies each page's origin and scale, while dx, dy and currentPage record how far the strip has
 * moved. Touches go to a scale detector, a gesture detector and a velocity tracker; on release, a
 * fling becomes a TimedAnimation that onDraw advances frame by frame through scrollPages. For each
 * visible page, onDraw draws a whole-page bitmap, recolored or annotated into a pooled copy when
 * needed, and above scale 1 overlays a sharper tile from PageTileCache, then releases pages that
 * scrolled out. setAnnotationRenderer and then setPresenter must run first, because drawing and
 * paging use the renderer, pageRegions, pageCount and tileManager without null checks.
 */
package com.ixrovel.android.reader.views.zoomable;

import app.reader.BackgroundHelper;
import app.reader.annotations2.PageAnnotationsRenderer;
import app.reader.annotations2.AnnotationRenderer;
import app.reader.navigation.BookNavigator;
import app.reader.controller.ThemePresenter;
import app.reader.controller.PageTileCache;
import app.ui.ThemeManager;
import app.reader.controller.AbstractBookPresenter;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import app.reader.async.AsyncBookReaderPresenter;
import app.reader.render.BitmapPool;
import app.reader.render.RenderedPageTile;
import app.reader.render.TouchInfo;
import app.base.core.reader.view.PageRegion;
import app.reader.panels.ReaderActivityInterface;
import app.reader.panels.ReaderView;
import app.reader.zoom.HidePageRunnable;
import app.reader.zoom.PagedScrollStrategy;
import app.reader.zoom.PageState;
import app.reader.zoom.ZoomGestureListener;
import app.reader.zoom.ScrollStrategy;
import app.reader.zoom.PageOffset;
import app.reader.zoom.TimedAnimation;
import app.reader.zoom.PageTarget;
import app.reader.zoom.DelayedValue;
import app.reader.zoom.ShowPageRunnable;
import app.reader.zoom.VerticalScrollStrategy;
import app.reader.zoom.ScaleGate;
import app.reader.zoom.PinchZoomListener;
import app.page.model.PageModel;
import app.model2.PageTile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.displayoptions.FitMode;
import com.hw.jpaper.util.PPoint;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.reader.model.PageStates;
import com.ixrovel.android.reader.views.EmptySpaceView;
import com.ixrovel.android.reader.views.FitPopup;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.ixrovel.android.reader.views.TouchDispatcher;

import java.lang.ref.SoftReference;
import java.util.Iterator;

/**
 * Answers the reader-view, fit-popup, selection-layout, magnifier and tile-listener callbacks;
 * several callbacks return fixed values because this view always scrolls and zooms continuously by
 * itself.
 */
public class ZoomablePageView extends View implements ReaderView, FitPopup.FitListener,
        SelectionEditorView.LayoutProvider, SelectionEditorView.MagnifyingGlassDrawer, PageTileCache.PageTileListener {

    private static final String TAG = "ZoomablePageView";
    /**
     * Fill color for a page that has no bitmap yet while night mode is on; onDraw ORs it with a
     * full alpha byte before filling.
     */
    private static final int DEFAULT_BITMAP_COLOR_NIGHT_MODE = -16777216;
    private static final int DEFAULT_BITMAP_COLOR_DAY_MODE = -1;
    /**
     * Cleared, together with isPendingPageChange, each time onTouchEvent applies a pinch step.
     */
    public boolean isScrolling;
    /**
     * Null until onFitChanged first runs; while it is null, updatePageLayout keeps the current
     * strategy and getDisplayMode reports 0.
     */
    public FitMode fitMode;
    public AnnotationRenderer annotationRenderer;
    /**
     * Refreshed from the page settings at the start of every onDraw; drawPageBorder reads it to
     * pick a darker border gray.
     */
    public boolean nightMode;
    /**
     * Created in setPresenter with this view as its listener; releasePages and onDraw call it
     * without a null check.
     */
    public PageTileCache tileManager;
    /**
     * View-sized rectangle that onDraw builds lazily to clip zoom tiles; onSizeChanged sets it
     * back to null so the next frame rebuilds it at the new size.
     */
    public Rect screenRect;
    public View lockView;
    public boolean isPendingPageChange;
    /**
     * Receives onPageMoving when movement starts (notifyPageMovementIfNeeded, updatePageLayout)
     * and onPageMoved on touch release or after a layout change; every call site checks it for
     * null.
     */
    public ReaderActivityInterface pageTurnListener;
    public AsyncBookReaderPresenter presenter;
    /**
     * Taken from the navigator in setPresenter; it bounds isValidPage, isPageVisible, releasePages
     * and gotoPage, and sets the length of pageRegions.
     */
    public int pageCount;
    /**
     * The dx and dy correspond to the translation of the pages.
     * They are updated as soon as a page has been scrolled by the user.
     */
    public float dx;
    /**
     * In paged mode computeScrollState always returns zero here, so vertical movement inside a
     * page is kept in that page's PageState.offsetY instead.
     */
    public float dy;
    /**
     * The running scroll animation, or null. onDraw steps it once per frame, and stopAnimation or
     * the animation's own end sets it back to null.
     */
    public TimedAnimation animation;
    /**
     * First page num being drawn
     */
    public int firstDrawnPage;
    /**
     * Last page num being drawn
     */
    public int lastDrawnPage;
    /**
     * Obtained on each ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL, so it holds the
     * samples of one gesture only.
     */
    public VelocityTracker velocityTracker;
    public TouchDispatcher touchDispatcher;
    /**
     * Handler() binds to the looper of the thread that builds the view, normally the main thread,
     * and runOnUiThread posts to it.
     */
    public final Handler handler = new Handler();
    /**
     * The current page.
     */
    public int currentPage = 0;
    public final Paint backgroundPaint = new Paint();
    public int minPageSpacing;
    /**
     * Both fields start at 4 dp in pixels; for example, density 2.0 gives 8 px. Field initializers
     * run after View's constructor, so getContext() already works here.
     */
    public int pageSpacing = minPageSpacing = (int) (getDensity() * 4.0F);
    public final BitmapPool bitmapPool = new BitmapPool();
    /**
     * Declared as ScaleGate, but onTouchEvent casts it to PinchZoomListener and reads that class's
     * fields, so it must stay a PinchZoomListener.
     */
    public ScaleGate zoomScaleManager = new PinchZoomListener(this, getContext());
    /**
     * Fed only when no pinch is in progress, so a two-finger gesture is never read as a scroll or
     * a tap.
     */
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new ZoomGestureListener(this), null);
    /**
     * Lays out and positions the pages.
     */
    public ScrollStrategy pageLayout = new PagedScrollStrategy(this);
    /**
     * Scratch point that gotoPage fills with the target page's origin.
     */
    public final PPoint pagePosition = new PPoint();
    /**
     * Per-page scroll state created on demand by getPageData; resetToPage clears it all, and
     * releasePages drops entries for pages that scrolled out.
     */
    public final SparseArray<PageState> pageDataMap = new SparseArray<>();
    /**
     * Whether the whole-page bitmap for a page is current: addPageModel sets RequiresRefresh,
     * onDraw sets Loaded once a bitmap is chosen and Pending when none is available.
     */
    public final SparseArray<PageStates.PageState> pageStates = new SparseArray<>();
    /**
     * Pooled copies of page bitmaps that were recolored for night mode or had highlights painted
     * on; each one goes back to bitmapPool when removed.
     */
    public final SparseArray<Bitmap> renderedBitmaps = new SparseArray<>();
    /**
     * Same role as pageStates, but for the zoom tiles in pageRegions; onPageTileAdded and
     * addPageModel set RequiresRefresh so the region is rebuilt.
     */
    public final SparseArray<PageStates.PageState> tileStates = new SparseArray<>();
    /**
     * Indexed by page number and sized to pageCount by setPresenter; before that it is empty, so
     * any index would be out of bounds.
     */
    public PageRegion[] pageRegions = new PageRegion[0];
    public final Paint borderPaint = new Paint();
    /**
     * True while nothing is moving. onDraw requests zoom tiles only when it is true;
     * notifyPageMovementIfNeeded sets it false, and resetToPage or the end of an animation without
     * a callback sets it true.
     */
    public boolean idle = true;
    /**
     * tmpRect and tmpPoint are shared scratch objects reused by isPageVisible, getMargins, onDraw
     * and other methods, so a result in them is only valid until the next such call.
     */
    public final PRectangle tmpRect = new PRectangle();
    public final PPoint tmpPoint = new PPoint();
    /**
     * Reused for every page in onDraw to carry the chosen bitmap and its page model from the
     * preparation step to the drawing step.
     */
    public final BitmapPageModel bitmapPair = new BitmapPageModel();
    public final Rect bookmarkBounds = new Rect();
    /**
     * Separate scratch for getPageLength, so computing lengths does not overwrite tmpRect.
     */
    public final PRectangle lengthRect = new PRectangle();
    /**
     * Recomputed from nightMode at the start of each onDraw, then used to fill pages that have no
     * bitmap.
     */
    public int pageBackgroundColor = -1;

    /**
     * Only the two paints are set up here; the presenter, renderer and fit mode arrive later
     * through their setters.
     */
    public ZoomablePageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundPaint.setColor(-1);
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint.setStrokeWidth(1.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Same gray that drawPageBorder uses in day mode; drawPageBorder sets the color again on
        // every call.
        borderPaint.setColor(Color.rgb(192, 192, 192));
    }

    /**
     * Executes a runnable on the UI thread.
     *
     * @param runnable
     */
    public void runOnUiThread(Runnable runnable) {
        boolean isInUIThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (isInUIThread) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Shortest fling animation in milliseconds: 75 in e-paper mode (only when a presenter is
     * attached), otherwise 300. onTouchEvent uses it as the lower bound of the fling duration.
     */
    public int getMinScrollDuration() {
        AsyncBookReaderPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            boolean fastRefresh = ThemeManager.isEpaperMode();
            if (fastRefresh) {
                return 75;
            }
        }
        return 300;
    }

    /**
     * Never returns null: a missing page gets a fresh PageState that is stored, so later changes
     * to its offsetY persist until the entry is removed or cleared.
     */
    public PageState getPageData(int page) {
        PageState pageData = pageDataMap.get(page);
        if (pageData == null) {
            pageData = new PageState();
            pageDataMap.put(page, pageData);
        }
        return pageData;
    }

    /**
     * Returns null, meaning draw unchanged, unless night mode is on and
     * ThemePresenter.invertColors is set. The matrix first removes saturation and then maps each
     * color channel c to 255 minus c, leaving alpha alone; for example, white 255 becomes 0 and a
     * gray of 200 becomes 55. It reads presenter without a null check.
     */
    public final Paint createNightModePaint() {
        if (!presenter.pageSettings.isNightMode()) {
            return null;
        }
        Paint nightModePaint = null;
        if (ThemePresenter.invertColors) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            colorMatrix.postConcat(new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0}));

            nightModePaint = new Paint();
            nightModePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        return nightModePaint;
    }

    @Deprecated
    public PRectangle getPageRect(int page) {
        return fillPageRect(page, null);
    }

    @Deprecated
    public PRectangle fillPageRect(int page, PRectangle rect) {
        AsyncBookReaderPresenter currentPresenter = presenter;
        if (currentPresenter == null) {
            return new PRectangle();
        }
        PRectangle pageRect = currentPresenter.getPageRect(page, rect);
        float zoom = pageLayout.getPageScale(page);
        if (zoom > 0.999f && zoom < 1.001f) {
            return pageRect;
        }

        int width = (int) (pageRect.width * zoom);
        int height = (int) (pageRect.height * zoom);
        if (rect == null) {
            rect = new PRectangle(0, 0, width, height);
        } else {
            rect.x = 0;
            rect.y = 0;
            rect.width = width;
            rect.height = height;
        }
        return rect;
    }

    /**
     * Scales the page size and all four tile edges by the page's zoom, truncating each one; for
     * example, left 100 at scale 2.0 becomes 200. A scale within 0.001 of 1 returns the
     * presenter's tile unchanged, and with no presenter a 1x1 tile is returned.
     */
    public PageTile getScaledPageTile(int page) {
        AsyncBookReaderPresenter currentPresenter = presenter;
        if (currentPresenter == null) {
            return new PageTile(1, 1);
        }
        PageTile pageTile = currentPresenter.getPageDimensions(page);
        float zoom = pageLayout.getPageScale(page);
        if (zoom > 0.999f && zoom < 1.001f) {
            return pageTile;
        }

        int width = (int) (pageTile.pageWidth * zoom);
        int height = (int) (pageTile.pageHeight * zoom);
        int x = (int) (pageTile.left * zoom);
        int y = (int) (pageTile.top * zoom);
        int x2 = (int) (pageTile.right * zoom);
        int y2 = (int) (pageTile.bottom * zoom);
        return new PageTile(width, height, x, y, x2, y2);
    }

    public final float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Paged mode lays pages side by side and scrolls along x; the vertical strategy scrolls along
     * y. Most axis choices in this view branch on this.
     */
    public boolean isHorizontal() {
        return pageLayout.isPagedMode();
    }

    public final boolean isValidPage(int page) {
        return page < pageCount && page >= 0;
    }

    /**
     * A page counts as visible when its scaled rectangle is non-empty and overlaps the view
     * extended by two page spacings along the scroll axis. For example, with 8 px spacing and a
     * 1080 px wide view, a page starting at x = 1090 passes, since 1090 is at most 1096. The
     * current page and the one after it always count, so onDraw always prepares the next page.
     */
    public final boolean isPageVisible(int page) {
        if (page >= pageCount || page < 0) {
            return false;
        }
        PRectangle rect = fillPageRect(page, tmpRect);
        pageLayout.computePageOrigin(page, tmpPoint);
        PPoint position = tmpPoint;
        boolean isShown = (rect.width == 0 || rect.height == 0) // not available page
                ? false :
                isHorizontal()
                        ? (position.x + rect.width >= -pageSpacing * 2) && (position.x <= getWidth() + pageSpacing * 2)
                        : (position.y + rect.height >= -pageSpacing * 2) && (position.y <= getHeight() + pageSpacing * 2);
        return isShown || (page >= currentPage && page <= currentPage + 1);
    }

    @Override
    public int getCurrentIndex() {
        return currentPage;
    }

    @Override
    public int getPageIndex() {
        return currentPage;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public TouchInfo getPageItem(int x, int y) {
        return touchInfoAt(x, y);
    }

    @Override
    public boolean isDoublePage() {
        return isMultiColumn();
    }

    /** The position of the current page in the view (left and top). */
    @Override
    public Rect getMargins() {
        pageLayout.computePageOrigin(currentPage, tmpPoint);
        return new Rect(tmpPoint.x, tmpPoint.y, tmpPoint.x, tmpPoint.y);
    }

    /** The view scrolls and zooms the pages itself. */
    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public boolean isSelectionActive() {
        return false;
    }

    @Override
    public boolean isZoomed() {
        // Uses the same 0.001 tolerance as fillPageRect, so a scale that fillPageRect treats as 1
        // never reports as zoomed.
        return pageLayout.getPageScale(currentPage) > 1.001f;
    }

    @Override
    public boolean isSwipeConsumed(GestureDirection direction) {
        return handleGesture(direction);
    }

    @Override
    public Bitmap getBitmap() {
        return createSnapshot();
    }

    @Override
    public boolean isContinuous() {
        return true;
    }

    @Override
    public boolean isMultiColumn() {
        return false;
    }

    @Override
    public int getDisplayMode() {
        // Reports the fit mode's enum position, or 0 while no fit has been chosen.
        return fitMode != null ? fitMode.ordinal() : 0;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public boolean isZoomable() {
        return true;
    }

    @Override
    public boolean handleGesture(GestureDirection direction) {
        return false;
    }

    /**
     * Fit ordinals 0 and 1 pick the strategy by aspect ratio (paged when wider than tall, vertical
     * otherwise), 2 forces paged and 3 forces vertical; any other ordinal keeps the current
     * strategy. The translation is then zeroed, the listener gets a start and an end of movement,
     * and any running animation stops.
     */
    public final void updatePageLayout() {
        if (fitMode == null) {
            return;
        }
        switch (fitMode.ordinal()) {
            case 0:
            case 1:
                if (getWidth() > getHeight()) {
                    pageLayout = new PagedScrollStrategy(this);
                } else {
                    pageLayout = new VerticalScrollStrategy(this);
                }
                break;
            case 2:
                pageLayout = new PagedScrollStrategy(this);
                break;
            case 3:
                pageLayout = new VerticalScrollStrategy(this);
                break;
        }
        dx = 0.0F;
        dy = 0.0F;
        invalidate();
        if (pageTurnListener != null) {
            pageTurnListener.onPageMoving();
            pageTurnListener.onPageMoved();
        }

        stopAnimation();
    }

    /**
     * Moves the strip by the given delta and reports whether it can keep moving: false means
     * computeScrollState clamped at the first or last page, and animateScroll stops on that. In
     * paged mode the vertical part goes into the current page's own offset, clamped so a tall page
     * stays on screen. When the scroll crosses into another page, currentPage changes and the
     * presenter is told.
     */
    public boolean scrollPages(float realDx, float realDy) {
        PageTarget scroll = computeScrollState(currentPage, pageCount, dx, dy, realDx, realDy);
        dx = scroll.offsetX;
        dy = scroll.offsetY;
        if (isHorizontal()) {
            PageState pageData = getPageData(currentPage);
            pageData.offsetY += realDy;
            clampVerticalOffset(getPageRect(currentPage), pageData);
        }
        pageLayout.clampOffsets();
        if (scroll.page != currentPage && presenter != null) {
            currentPage = scroll.page;
            presenter.applyPage(currentPage);
        }
        return !scroll.fit;
    }

    /**
     * Releases pages in the presenter from firstDrawnPage up to but not including lastDrawnPage,
     * then narrows the drawn range to the target page. It also zeros the translation, forgets
     * per-page offsets, drops every rendered bitmap and tile, stops animation and marks the view
     * idle.
     */
    public final void resetToPage(int pageNumber) {
        if (presenter != null) {
            for (int i = firstDrawnPage; i < lastDrawnPage; ++i) {
                presenter.releasePage(i);
            }
        }

        firstDrawnPage = pageNumber;
        lastDrawnPage = pageNumber;
        currentPage = pageNumber;
        dx = 0.0F;
        dy = 0.0F;
        pageDataMap.clear();
        invalidateRenderedPages();
        invalidate();
        stopAnimation();
        idle = true;
    }

    /**
     * Sends onPageMoving only on the change from idle to moving; later calls do nothing until
     * something sets idle back to true.
     */
    public void notifyPageMovementIfNeeded() {
        if (idle) {
            if (pageTurnListener != null) {
                pageTurnListener.onPageMoving();
            }
            idle = false;
        }
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    /**
     * Taps are handled by the active scroll strategy, so the result depends on the current layout.
     */
    public void onSingleTap(MotionEvent motionEvent) {
        pageLayout.onSingleTap(motionEvent);
    }

    /**
     * Finds the page lying at the given view coordinates and describes the touch
     * in page and bitmap coordinates.
     *
     * @param x
     * @param y
     * @return TouchInfo the information describing the touch of the user.
     */
    @Override
    public TouchInfo touchInfoAt(int x, int y) {
        PageOffset touch = pageLayout.pageAt(x, y);
        int page = touch.page;
        PageTile pageTile = getScaledPageTile(page);
        PageTile tile = new PageTile(pageTile.pageWidth, pageTile.pageHeight);

        int xbitmap = touch.offsetX + pageTile.left;
        int ybitmap = touch.offsetY + pageTile.top;
        AsyncBookReaderPresenter currentPresenter = presenter;
        PageModel pageModel = (currentPresenter != null) ? currentPresenter.getPageModel(page) : null;
        return new TouchInfo(page, 0, 0, pageModel, x, y, xbitmap, ybitmap, tile, xbitmap, ybitmap, pageTile);
    }

    @Override
    public TouchDispatcher.State stateFor(TouchInfo touchInfo) {
        return TouchDispatcher.State.PageView;
    }

    /**
     * Toggles the bookmark when the touch lands in a top strip 64 dp high and within 64 dp of the
     * right edge. In vertical mode the edge is the view's, and in paged mode it is the page's own
     * width. For example, at density 2 the corner is 128 px, so in a 1080 px wide vertical view it
     * needs y at most 128 and x above 952. Requires a presenter.
     */
    @Override
    public boolean handleCornerTouch(int x, int y) {
        TouchInfo touchInfo = touchInfoAt(x, y);
        if (touchInfo.page == null) {
            return false;
        }
        // the bookmark corner is at the top right of the page
        int cornerSize = app.ui.AndroidUtils.dpToPx(getContext(), 64);
        if (y > cornerSize) {
            return false;
        }
        boolean inCorner = !isHorizontal()
                ? x > getWidth() - cornerSize
                : touchInfo.pageX > touchInfo.pageTile.getWidth() - cornerSize;
        if (inCorner) {
            presenter.annotationManager.toggleBookmark(touchInfo.page);
        }
        return inCorner;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenRect = null;
        AsyncBookReaderPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.onSizeChanged();
        }
        invalidateRenderedPages();
        adjustPageSpacing();
        BitmapPool pool = bitmapPool;
        synchronized (pool) {
            for (SoftReference<Bitmap> reference : pool.bitmaps) {
                Bitmap bitmap = reference.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    String message = "flush: " + bitmap;
                    bitmap.recycle();
                }
            }
            pool.bitmaps.clear();
        }
        updatePageLayout();
    }

    @Override
    public void onSizeChanged() {
    }

    @Override
    public void addPageModel(PageModel pageModel) {
        if (pageModel != null) {
            int page = (int) pageModel.pageNumber;
            pageStates.put(page, PageStates.PageState.RequiresRefresh);
            tileStates.put(page, PageStates.PageState.RequiresRefresh);
            invalidate();
        }
    }

    /**
     * Does nothing here, although size, fit and presenter changes all call it.
     */
    public void adjustPageSpacing() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index, so secondary-pointer actions compare as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        int touchAction = event.getAction() & MotionEvent.ACTION_MASK;
        if (touchAction == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling, so the finger takes over the scroll position at
            // once.
            stopAnimation();
        }

        PinchZoomListener scaleManager = (PinchZoomListener) zoomScaleManager;
        // pointerCount and scaleEvent are reset for each event, so a scale step recorded during an
        // earlier event is never applied twice.
        scaleManager.pointerCount = event.getPointerCount();
        scaleManager.scaleEvent = null;
        // Errors from the scale detector are logged and swallowed, so one bad event does not break
        // the rest of the touch stream.
        try {
            scaleManager.detector.onTouchEvent(event);
        } catch (Exception exception) {
            Log.e("PinchZoomListener", "" + exception, exception);
        }
        boolean scaleInProgress = scaleManager.detector.isInProgress();
        PinchZoomListener.ScaleEvent pendingScale = scaleManager.scaleEvent;
        // When the detector produced a scale step, the layout zooms around the pinch focus and the
        // view redraws; scrolling and pending page-change flags are cleared first.
        if (pendingScale != null) {
            ZoomablePageView view = scaleManager.view;
            view.isScrolling = false;
            view.isPendingPageChange = false;
            view.pageLayout.zoomAt(pendingScale.scale, pendingScale.focusX, pendingScale.focusY);
            scaleManager.view.invalidate();
        }
        if (!scaleInProgress) {
            gestureDetector.onTouchEvent(event);
        }

        // ACTION_DOWN falls through to the end to start a new tracker. MOVE events are recorded,
        // other actions such as secondary pointers are only consumed, and UP or CANCEL end the
        // gesture below.
        if (touchAction != MotionEvent.ACTION_DOWN) {
            if (touchAction != MotionEvent.ACTION_UP && touchAction != MotionEvent.ACTION_CANCEL) {
                if (touchAction == MotionEvent.ACTION_MOVE) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                return true;
            }

            // A fling starts only when no animation is already running.
            boolean isAnimating = animation != null;
            if (!isAnimating) {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                // Velocity is in pixels per second, capped at 3000 dp per second in either
                // direction.
                velocityTracker.computeCurrentVelocity(1000, getDensity() * 3000.0F);
                float xv = velocityTracker.getXVelocity();
                float yv = velocityTracker.getYVelocity();
                float velocity = isHorizontal() ? xv : yv;

                // The duration is half the speed in dp per second, clamped to the minimum and
                // maximum; e-paper mode pins both to 75 ms. For example, 2000 px/s at density 2 is
                // 1000 dp/s, giving 500 ms, which lies within 300 to 3000.
                long duration = Math.abs((int) (velocity / getDensity())) / 2;
                long minDuration = getMinScrollDuration();
                long maxDuration = 3000;
                AsyncBookReaderPresenter currentPresenter = presenter;
                if (currentPresenter != null) {
                    boolean fastRefresh = ThemeManager.isEpaperMode();
                    if (fastRefresh) {
                        maxDuration = 75;
                    }
                }
                if (duration > maxDuration) {
                    duration = maxDuration;
                } else if (duration < minDuration) {
                    duration = minDuration;
                }
                // The distance is half the starting speed times the duration, the path of an even
                // slowdown to rest; in the example above, 2000 / 2 × 0.5 s gives 500 px.
                DelayedValue startPoint = new DelayedValue((int) (velocity / 2.0F * duration / 1000.0F), duration);
                // pageLayout may change the distance and duration, and a null result starts no
                // animation.
                DelayedValue nextPoint = pageLayout.adjustScroll(startPoint);
                if (nextPoint != null) {
                    animateScroll(nextPoint.width, nextPoint.duration, null);
                }
            }
            // The tracker is given back to the system and the listener hears that movement ended,
            // whether or not a fling started.
            velocityTracker.recycle();
            if (pageTurnListener != null) {
                pageTurnListener.onPageMoved();
            }
            return true;
        }

        // Each gesture gets a fresh tracker, beginning with its DOWN event.
        velocityTracker = VelocityTracker.obtain();
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        return true;
    }

    /**
     * Replaces any running animation with one that moves the strip by directAmount pixels along
     * the scroll axis over the given duration, easing out. The animation is posted once, and
     * onDraw then steps it and reposts it until it ends.
     */
    public void animateScroll(final int directAmount, final long duration, final Runnable onAnimationFinished) {
        stopAnimation();
        post(animation = new TimedAnimation(this, duration) {
            public float lastTranslateDX = 0.0F;

            @Override
            public void step(long currentTime, double completionRatio) {
                // Position follows directAmount × (1 − (1 − t)²), which starts fast and slows
                // down; for 500 px at t = 0.5 it is 375 px. Only the change since the previous
                // step is passed to scrollPages, so steps add up exactly to the target.
                double ratio = 1.0 - completionRatio;
                int newTranslateDX = (int) (directAmount * (1.0 - ratio * ratio));
                if (ZoomablePageView.this.isHorizontal()
                        ? !ZoomablePageView.this.scrollPages(newTranslateDX - lastTranslateDX, 0.0F)
                        : !ZoomablePageView.this.scrollPages(0.0F, newTranslateDX - lastTranslateDX)) {
                    // Hitting the first or last page's limit ends the animation early; onDraw sees
                    // the stopped flag and finishes it.
                    stopped = true;
                }
                lastTranslateDX = newTranslateDX;
            }

            @Override
            public void onFinished() {
                // Without a callback, the end of the animation puts the view back into its idle
                // state so zoom tiles can be requested again.
                if (onAnimationFinished != null) {
                    onAnimationFinished.run();
                } else {
                    ZoomablePageView.this.idle = true;
                }
            }
        });
    }

    /**
     * Removes any queued run of the animation and clears the field so onDraw stops stepping it;
     * onFinished is not called, so idle is not set back to true here.
     */
    public void stopAnimation() {
        if (animation == null) {
            return;
        }

        final Handler viewHandler = getHandler();
        if (viewHandler != null) {
            viewHandler.removeCallbacks(animation);
        }
        animation = null;
    }

    /**
     * Frees the pages in the half-open range from min up to but not including max, skipping
     * numbers outside the book. For each page it drops per-page offsets, tells the presenter,
     * returns the rendered copy to the pool, releases the zoom region and cancels tile work.
     * Requires the presenter and tileManager.
     */
    public final void releasePages(int min, int max) {
        for (int i = min; i < max; i++) {
            if (i < 0 || i >= pageCount) {
                continue;
            }
            pageDataMap.remove(i);
            presenter.releasePage(i);
            Bitmap cachedBitmap = renderedBitmaps.get(i);
            if (cachedBitmap != null) {
                bitmapPool.release(cachedBitmap);
            }
            renderedBitmaps.remove(i);

            PageRegion cachedRegion = pageRegions[i];
            if (cachedRegion != null) {
                cachedRegion.release();
            }
            pageRegions[i] = null;

            tileManager.cancelPage(i);
        }
    }

    /**
     * Keeps a page taller than the view within the screen bounds by adjusting
     * its vertical offset, and resets the offset when the page fits.
     *
     * @param rect
     * @param pageData
     */
    public void clampVerticalOffset(PRectangle rect, PageState pageData) {
        // The page's center is at half the view height plus dy and its own offset; its top is the
        // center minus half the page height.
        float y = getHeight() / 2 + dy + pageData.offsetY;
        float top = y - rect.height / 2;
        // A page that fits gets no offset. A taller page is pushed up when its top is below 0, or
        // down when its bottom is above the view's bottom. For example, with a 1000 px view and a
        // 1400 px page, offset 300 puts the top at 100, so the offset becomes 200; offset −500
        // puts the bottom at 700, so the offset becomes −200.
        if (rect.height <= getHeight()) {
            pageData.offsetY = 0;
        } else {
            if (top > 0) {
                pageData.offsetY -= top;
            }
            float bottom = top + rect.height;
            if (bottom < getHeight()) {
                pageData.offsetY -= (bottom - getHeight());
            }
        }
    }

    /**
     * Adds the scroll to the current translation and, along the scroll axis, walks forward or back
     * through pages while the position passes a page's switch point. It then clamps at the first
     * and last pages and returns the new page, both translations and whether it clamped. The
     * second and third constructor arguments are the new horizontal and vertical translations; in
     * vertical mode the horizontal one is just the summed x.
     */
    public PageTarget computeScrollState(int page, int pageCount, float translationX, float translationY, float scrollX, float scrollY) {
        float newDx = translationX + scrollX;
        float newX = alongScrollAxis(newDx, translationY + scrollY);

        int pageSize = getPageLength(page);

        // check if the scroll has changed the page
        boolean fitted = false;
        if (isHorizontal()) {
            int limit = pageSpacing * 2;
            // check if some next pages must be displayed
            while (isValidPage(page + 1) && newX < -(pageSpacing + pageSize) / 2 - limit) {
                page++;
                int prevPageSize = pageSize;
                pageSize = getPageLength(page);
                newX += pageSize / 2 + prevPageSize / 2 + pageSpacing;
            }

            // check if some previous pages must be displayed
            while (isValidPage(page - 1) && newX > (pageSpacing + pageSize) / 2 + limit) {
                page--;
                int prevPageSize = pageSize;
                pageSize = getPageLength(page);
                newX -= pageSize / 2 + prevPageSize / 2 + pageSpacing;
            }
        } else {
            // In vertical mode the position is the current page's top edge. With spacing 8 and
            // page height 1200, it moves on below 2 − 1200 = −1198; from −1300, adding 1208 gives
            // −92 on the next page. It moves back once the top goes above (8 / 3) × 2 = 4.
            while (isValidPage(page + 1) && newX < pageSpacing / 3 + -pageSize) {
                newX += pageSize + pageSpacing;
                page++;
                pageSize = getPageLength(page);
            }
            while (isValidPage(page - 1) && newX > pageSpacing / 3 * 2) {
                page--;
                newX -= getPageLength(page) + pageSpacing;
            }
        }

        float maxBound = 0;
        if (page == 0) {
            // check first page bounds
            maxBound = isHorizontal() ? Math.max(0, (getPageLength(page) - getWidth()) / 2) : 0;
            if (newX >= maxBound) {
                newX = maxBound;
                fitted = true;
            }
        } else if (page == pageCount - 1) {
            // check last page bounds
            maxBound = isHorizontal() ? Math.min(0, (getWidth() - getPageLength(page)) / 2) : Math.min(0, getHeight() - getPageLength(page));

            if (newX <= maxBound) {
                newX = maxBound;
                fitted = true;
            }
        }

        if (isHorizontal()) {
            // In paged mode the axis value becomes the horizontal translation and the vertical
            // translation is forced to zero.
            newDx = newX;
            newX = 0.0F; // reset on vertical axis
        }
        return new PageTarget(page, newDx, newX, fitted);
    }

    /**
     * Scaled width in paged mode or scaled height in vertical mode; this is the length
     * computeScrollState and gotoPage measure along.
     */
    public int getPageLength(int page) {
        PRectangle rect = fillPageRect(page, lengthRect);
        return isHorizontal() ? rect.width : rect.height;
    }

    /*
     * Picks the coordinate along the scroll direction.
     */
    public float alongScrollAxis(float dx, float dy) {
        // Returns dx when paged and dy when vertical.
        return !isHorizontal() ? dy : dx;
    }

    @Override
    public void highlightScroll(int page, PPoint scroll) {
        if (presenter == null) {
            scroll.x = 0;
            scroll.y = 0;
            return;
        }

        pageLayout.computePageOrigin(page, scroll);
        PageTile tile = getScaledPageTile(page);
        int offsetX = -tile.left;
        int offsetY = -tile.top;
        scroll.x += offsetX;
        scroll.y += offsetY;
    }

    @Override
    public void onNightModeChanged() {
        invalidateRenderedPages();
    }

    @Override
    public void setBackgroundColor(int pageNumber) {
    }

    /**
     * Right and bottom are the last pixels inside the tile; the bottom line runs one pixel further
     * to the right than the top line. Gray is 63 in night mode and 192 in day mode.
     */
    public final void drawPageBorder(Canvas canvas, PageTile tile, int x, int y) {
        int right = x + tile.getWidth() - 1;
        int bottom = y + tile.getHeight() - 1;

        int color = nightMode ? 63 : 192;
        borderPaint.setColor(Color.rgb(color, color, color));
        canvas.drawLine(x, y, right, y, borderPaint);
        canvas.drawLine(x, bottom, right + 1, bottom, borderPaint);
        canvas.drawLine(x, y, x, bottom, borderPaint);
        canvas.drawLine(right, y, right, bottom, borderPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view with zero width or height has no page to lay out, and no frame is drawn without a
        // presenter.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        AsyncBookReaderPresenter currentPresenter = presenter;
        if (currentPresenter == null) {
            return;
        }

        nightMode = currentPresenter.pageSettings.isNightMode();
        pageBackgroundColor = nightMode ? DEFAULT_BITMAP_COLOR_NIGHT_MODE : DEFAULT_BITMAP_COLOR_DAY_MODE;

        // The completion ratio is elapsed time over total time, capped at 1; for example, with
        // start 1000, end 1300 and now 1150 the ratio is 0.5. Stepping happens before the visible
        // range is computed, so this frame already uses the new scroll. The animation is reposted
        // until its end time or until it stops, then cleared and finished.
        TimedAnimation currentAnimation = animation;
        if (currentAnimation != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long startTime = currentAnimation.startTime;
            double elapsed = currentTimeMillis - startTime;
            double total = currentAnimation.endTime - startTime;
            double completionRatio = elapsed / total;
            currentAnimation.step(currentTimeMillis, completionRatio > 1.0 ? 1.0 : completionRatio);
            currentAnimation.pageView.invalidate();
            if (currentTimeMillis < currentAnimation.endTime && !currentAnimation.stopped) {
                currentAnimation.pageView.post(currentAnimation);
            } else {
                currentAnimation.pageView.setAnimationRunnable(null);
                currentAnimation.onFinished();
            }
        }
        int firstPage = currentPage;
        // The range grows backward while the previous page is visible, and forward the same way;
        // because isPageVisible always accepts currentPage + 1, the next page is always included
        // when it exists.
        while (isPageVisible(firstPage - 1)) {
            firstPage--;
        }
        int lastPage = currentPage;
        while (isPageVisible(lastPage + 1)) {
            lastPage++;
        }

        for (int page = firstPage; page <= lastPage; page++) {
            pageLayout.computePageOrigin(page, tmpPoint);
            // The origin is copied into locals because tmpPoint is scratch that later calls may
            // overwrite.
            PPoint pagePoint = tmpPoint;
            int x = pagePoint.x;
            int y = pagePoint.y;
            PageTile tile = getScaledPageTile(page);

            BitmapPageModel bitmapData = bitmapPair;
            PageModel pageModel = presenter.loadPageModel(page);
            Bitmap sourceBitmap = null;
            if (pageModel != null) {
                sourceBitmap = pageModel.bitmap;
            }

            boolean hasBitmap;
            // Without a page model or its bitmap, the page gets a placeholder fill and border
            // instead of content.
            if (pageModel == null || sourceBitmap == null) {
                bitmapData.bitmap = null;
                bitmapData.pageModel = null;
                hasBitmap = false;
            } else {
                PageStates.PageState currentPageState = pageStates.get(page);
                Bitmap cachedBitmap = renderedBitmaps.get(page);
                // The prepared bitmap is rebuilt when the page is not marked Loaded or when the
                // cached copy is missing or recycled; a stale live copy goes back to the pool
                // first.
                if (currentPageState != PageStates.PageState.Loaded || cachedBitmap == null || cachedBitmap.isRecycled()) {
                    if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                        bitmapPool.release(cachedBitmap);
                        renderedBitmaps.remove(page);
                    }

                    int pageNumber = (int) pageModel.pageNumber;
                    Bitmap targetBitmap = renderedBitmaps.get(pageNumber);

                    // the page bitmap is used as is unless it has to be recolored or annotated
                    boolean needsRendering = presenter.pageSettings.isNightMode();
                    if (!needsRendering) {
                        Iterator<Annotation> iterator = pageModel.getAnnotations().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().isDrawable()) {
                                needsRendering = true;
                                break;
                            }
                        }
                    }
                    if (!needsRendering) {
                        if (targetBitmap != null) {
                            bitmapPool.release(targetBitmap);
                            renderedBitmaps.remove(pageNumber);
                        }
                    } else {
                        // An existing copy is reused only if it is live and matches the source
                        // size; otherwise it goes back to the pool and a new one is obtained.
                        if (targetBitmap != null) {
                            int width = sourceBitmap.getWidth();
                            int height = sourceBitmap.getHeight();
                            boolean sizeChanged = (targetBitmap.getWidth() != width || targetBitmap.getHeight() != height);
                            if (sizeChanged || targetBitmap.isRecycled()) {
                                bitmapPool.release(targetBitmap);
                                renderedBitmaps.remove(pageNumber);
                                targetBitmap = null;
                            }
                        }
                        if (targetBitmap == null) {
                            targetBitmap = bitmapPool.obtain(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        }
                        // If the pool gives no bitmap, the page ends up with no bitmap: it is
                        // marked Pending below and shows the placeholder, so a later frame tries
                        // again.
                        if (targetBitmap == null) {
                            sourceBitmap = null;
                        } else {
                            if (sourceBitmap.isRecycled()) {
                                Log.w(TAG, "generateBitmapFor: sourceBitmap is recycled");
                            } else {
                                // The copy is registered before painting, so it is still tracked
                                // and released with the others if painting throws.
                                renderedBitmaps.put(pageNumber, targetBitmap);
                                try {
                                    Canvas bmCanvas = new Canvas(targetBitmap);
                                    // The source is copied through the night-mode paint, or
                                    // unchanged when that paint is null, and highlights are
                                    // painted over it in the model's tile coordinates.
                                    bmCanvas.drawBitmap(sourceBitmap, 0, 0, createNightModePaint());

                                    AnnotationRenderer renderer = annotationRenderer;
                                    HighlightPresenter theme = presenter.getHighlightPresenter();
                                    ThemePresenter displaySettings = presenter.getPageSettings();
                                    PageAnnotationsRenderer annotationPageRenderer = new PageAnnotationsRenderer(pageModel, renderer, theme, displaySettings);
                                    annotationPageRenderer.drawHighlights(bmCanvas, pageModel.tile, pageModel.getAnnotations());
                                } catch (Exception exception) {
                                    Log.e(TAG, "generateBitmapFor failed: " + exception, exception);
                                }
                            }
                            sourceBitmap = targetBitmap;
                        }
                    }
                    pageStates.put(page, PageStates.PageState.Loaded);
                    cachedBitmap = sourceBitmap;
                }

                bitmapData.bitmap = cachedBitmap;
                // The page model is kept only together with a bitmap, because drawing bookmarks
                // and annotations below reads it without a null check.
                bitmapData.pageModel = cachedBitmap == null ? null : pageModel;
                hasBitmap = cachedBitmap != null;
            }

            if (!hasBitmap) {
                // Placeholder: the page is marked Pending and filled in the background color with
                // alpha forced to opaque, then bordered; no bookmark or annotations are drawn for
                // it.
                PageStates.PageState pageState = pageStates.get(page);
                if (pageState != PageStates.PageState.Pending) {
                    pageStates.put(page, PageStates.PageState.Pending);
                }
                backgroundPaint.setColor(pageBackgroundColor | 0xff000000);
                canvas.drawRect(x, y, x + tile.getWidth(), y + tile.getHeight(), backgroundPaint);
                drawPageBorder(canvas, tile, x, y);

            } else {
                // The whole bitmap is stretched into the page's scaled rectangle, so a zoomed page
                // shows blurred content until a sharper tile arrives.
                Bitmap bmp = bitmapPair.bitmap;
                if (bmp == null || bmp.isRecycled()) {
                    Log.w(TAG, "drawNormalPage: bitmap is null or recycled");
                } else {
                    int bitmapWidth = bmp.getWidth();
                    int bitmapHeight = bmp.getHeight();
                    Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
                    Rect dst = new Rect(x, y, x + tile.getWidth(), y + tile.getHeight());
                    canvas.drawBitmap(bmp, src, dst, null);
                }
                PageRegion pageRegion = pageRegions[page];
                float pageZoom = pageLayout.getPageScale(page);
                // Zoom tiles are used only above scale 1.001; at normal scale the region is
                // released and any tile request for the page is cancelled.
                if (pageZoom < 1.001f) {
                    if (pageRegion != null) {
                        pageRegion.release();
                        pageRegions[page] = null;
                    }
                    tileManager.cancelPage(page);
                } else {
                    if (screenRect == null) {
                        int screenWidth = getWidth();
                        int screenHeight = getHeight();
                        screenRect = new Rect(0, 0, screenWidth, screenHeight);
                    }
                    // The part of the page on screen is clipped to the view, moved to
                    // page-relative coordinates and shifted by the tile's edges. For example, a
                    // page at x = −300 on a 1080x1920 view gives the area (300, 0, 1380, 1920)
                    // inside a tile whose left and top are 0.
                    Rect visibleArea = new Rect(x, y, x + tile.getWidth(), y + tile.getHeight());
                    if (visibleArea.intersect(screenRect)) {
                        visibleArea.offset(-x, -y);
                        PageTile visiblePage = new PageTile(tile.pageWidth, tile.pageHeight,
                                visibleArea.left + tile.left, visibleArea.top + tile.top,
                                visibleArea.right + tile.left, visibleArea.bottom + tile.top);
                        if (pageRegion != null) {
                            // A region made at another scaled page size holds pixels for a
                            // different zoom level, so it is dropped.
                            boolean sameSize = tile.pageWidth == pageRegion.tile.pageWidth && tile.pageHeight == pageRegion.tile.pageHeight;
                            if (!sameSize) {
                                pageRegion.release();
                                pageRegions[page] = null;
                                pageRegion = null;
                            }
                        }

                        PageStates.PageState pageState = tileStates.get(page);
                        // A new region is needed when there is none, when it does not cover the
                        // visible area, or when the tile is marked for refresh.
                        boolean regionMissing = pageRegion == null || !pageRegion.contains(visiblePage);
                        boolean forceRefresh = pageState == PageStates.PageState.RequiresRefresh;
                        if (regionMissing || forceRefresh) {
                            PageRegion newRegion;
                            // While the view is moving, no tile is requested; the view redraws and
                            // tries again, showing only the stretched bitmap meanwhile.
                            if (!idle) {
                                invalidate();
                                newRegion = null;
                            } else {
                                PageModel pModel = presenter.loadPageModel(page);
                                if (pModel != null) {
                                    PageTileCache manager = tileManager;
                                    RenderedPageTile pageTile;
                                    synchronized (manager) {
                                        // With rendering disabled no tile is used. Otherwise a
                                        // cached tile that does not cover the visible area is
                                        // ignored, and the area is requested unless the same area
                                        // is already pending; a pending request for a different
                                        // area is cancelled and replaced.
                                        if (!presenter.isRenderingEnabled()) {
                                            pageTile = null;
                                        } else {
                                            pageTile = manager.tileCache.get(page);
                                            if (!manager.isTileValid(pageTile, visiblePage)) {
                                                // request the visible area unless it is already pending
                                                boolean alreadyRequested = false;
                                                synchronized (manager) {
                                                    PageTileCache.TileTask request = manager.tileTasks.get(page);
                                                    if (request != null) {
                                                        if (request.pageTile.equals(visiblePage)) {
                                                            alreadyRequested = true;
                                                        } else {
                                                            request.cancel();
                                                            manager.tileTasks.remove(page);
                                                        }
                                                    }
                                                }
                                                if (!alreadyRequested) {
                                                    manager.requestTile(page, visiblePage);
                                                }
                                                pageTile = null;
                                            }
                                        }
                                    }
                                    if (pageTile != null) {
                                        PageStates.PageState tileState = tileStates.get(page);
                                        PageRegion[] regions = pageRegions;
                                        newRegion = regions[page];
                                        // The region is rebuilt only if the tile state is not
                                        // Loaded or no region exists. The tile bitmap is copied
                                        // into a pooled bitmap through the night-mode paint, and
                                        // highlights are painted in tile coordinates.
                                        if (tileState != PageStates.PageState.Loaded || newRegion == null) {
                                            int pNum = (int) pModel.pageNumber;
                                            PageRegion oldRegion = regions[pNum];
                                            regions[pNum] = null;
                                            if (oldRegion != null && !oldRegion.contains(visiblePage)) {
                                                oldRegion.release();
                                            }
                                            PageTile pageTileSize = pageTile.page;
                                            Bitmap bitmap = bitmapPool.obtain(pageTileSize.getWidth(), pageTileSize.getHeight(), Bitmap.Config.ARGB_8888);
                                            if (bitmap == null) {
                                                newRegion = null;
                                            } else {
                                                Canvas tileCanvas = new Canvas(bitmap);
                                                if (!pageTile.bitmap.isRecycled()) {
                                                    tileCanvas.drawBitmap(pageTile.bitmap, 0, 0, createNightModePaint());
                                                }

                                                AnnotationRenderer renderer = annotationRenderer;
                                                PageAnnotationsRenderer pageModelRenderer = new PageAnnotationsRenderer(pModel, renderer, presenter.getHighlightPresenter(), presenter.getPageSettings());
                                                pageModelRenderer.drawHighlights(tileCanvas, pageTileSize, pModel.getAnnotations());
                                                newRegion = new PageRegion(pageTile, bitmap, bitmapPool);
                                            }
                                            if (newRegion != null) {
                                                tileStates.put(page, PageStates.PageState.Loaded);
                                            }
                                        }
                                    } else {
                                        // With no usable tile, the page waits as Pending;
                                        // onPageTileAdded later marks it for refresh and redraws.
                                        tileStates.put(page, PageStates.PageState.Pending);
                                        newRegion = null;
                                    }
                                } else {
                                    newRegion = null;
                                }
                            }
                            if (newRegion != null) {
                                // The previous region is released only when a different one
                                // replaces it.
                                if (pageRegion != null && pageRegion != newRegion) {
                                    pageRegion.release();
                                }
                                pageRegions[page] = newRegion;
                                pageRegion = newRegion;
                            }
                        }

                        if (pageRegion != null && !pageRegion.bitmap.isRecycled()) {
                            // position the tile relative to the page
                            PageTile regionTile = pageRegion.tile;
                            // A region is drawn at the page origin plus its own offset inside the
                            // scaled page; for example, region left 300, page x −300 and tile left
                            // 0 put it at x = 0. A region whose bitmap was recycled is dropped and
                            // the view redraws.
                            int left = regionTile.left + x - tile.left;
                            int top = regionTile.top + y - tile.top;
                            if (pageRegion.visible) {
                                canvas.drawBitmap(pageRegion.bitmap, left, top, null);
                            }
                        } else if (pageRegion != null) {
                            pageRegion.release();
                            pageRegions[page] = null;
                            invalidate();
                        }
                    }
                }
                // In paged mode each page draws its own bookmark. Annotations are drawn with the
                // canvas moved to the page origin, so they use coordinates inside the scaled page.
                drawPageBorder(canvas, tile, x, y);
                PageModel pModel = bitmapPair.pageModel;
                if (isHorizontal()) {
                    bookmarkBounds.set(x, y, x + tile.getWidth(), y + tile.getHeight());
                    annotationRenderer.drawBookmark(canvas, bookmarkBounds, pModel.isBookmarked());
                }
                int num = (int) pModel.pageNumber;
                canvas.save();
                canvas.translate(x, y);
                annotationRenderer.drawAnnotations(canvas, pModel.getAnnotations(), pModel, getScaledPageTile(num));
                canvas.restore();
            }
        }

        // Pages that left the range are released: the first call covers the old first page up to
        // the new first page, the second covers pages after the new last page through the old last
        // one. For example, going from 3..5 to 4..6 releases page 3 only; the second range is
        // empty.
        releasePages(firstDrawnPage, firstPage);
        releasePages(lastPage + 1, lastDrawnPage + 1);
        firstDrawnPage = firstPage;
        lastDrawnPage = lastPage;

        // In vertical mode one bookmark for the current page is drawn across the view's full
        // width, as tall as that page's scaled height.
        if (!isHorizontal()) {
            PageModel pModel = presenter.loadPageModel(currentPage);
            if (pModel != null) {
                PRectangle pageRect = fillPageRect(currentPage, tmpRect);
                bookmarkBounds.set(0, 0, getWidth(), pageRect.height);
                annotationRenderer.drawBookmark(canvas, bookmarkBounds, pModel.isBookmarked());
            }
        }
    }

    /**
     * Returns every prepared page bitmap to the pool, releases every zoom region and clears both
     * state maps, so the next frame rebuilds all of them; invalidate then asks for that frame.
     */
    public void invalidateRenderedPages() {
        pageStates.clear();
        for (int i = 0; i < renderedBitmaps.size(); ++i) {
            Bitmap rendered = renderedBitmaps.valueAt(i);
            if (rendered != null) {
                bitmapPool.release(rendered);
            }
        }
        renderedBitmaps.clear();
        tileStates.clear();
        for (int i = 0; i < pageRegions.length; ++i) {
            if (pageRegions[i] != null) {
                pageRegions[i].release();
                pageRegions[i] = null;
            }
        }
        invalidate();
    }

    public void setAnnotationRenderer(AnnotationRenderer renderer) {
        annotationRenderer = renderer;
    }

    @Override
    public boolean isReflowable() {
        return false;
    }

    @Override
    public Rect getSnapshotBounds() {
        return new Rect();
    }

    @Override
    public Bitmap createSnapshot() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(-1052689);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    @Override
    public void newEventComing() {
    }

    @Override
    public void setLockView(View view) {
        lockView = view;
        BackgroundHelper.setBackground(view);
        hidePopup();
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public void addToDx(float dx) {
        this.dx = this.dx + dx;
    }

    public void addToDy(float dy) {
        this.dy = this.dy + dy;
    }

    /**
     * onDraw sets this to null when an animation ends, which stops further steps.
     */
    public void setAnimationRunnable(TimedAnimation animator) {
        animation = animator;
    }

    /**
     * Pages outside the book are ignored. In vertical mode it scrolls by minus the target's top so
     * that top reaches the view's top; for example, an origin y of 1500 scrolls by −1500. In paged
     * mode it scrolls by half the view width minus half the following page's length minus the
     * target's x. Both run over 100 ms.
     */
    public void gotoPage(int page) {
        if (page < 0 || page >= pageCount) {
            return;
        }

        PPoint point = pagePosition;
        pageLayout.computePageOrigin(page, point);

        if (isHorizontal()) {
            int nextPageSize = getPageLength(page + 1);
            int margin = -(nextPageSize / 2 + point.x);
            animateScroll(getWidth() / 2 + margin, 100L, null);
        } else {
            animateScroll(-point.y, 100L, null);
        }
    }

    /**
     * Clears the bitmap of the given empty space view.
     *
     * @param emptySpaceView
     */
    @Override
    public void setEmptySpace(EmptySpaceView emptySpaceView) {
        // This view needs no bitmap in the empty space.
        emptySpaceView.setBitmap(null);
    }

    @Override
    public int viewWidth() {
        return getWidth();
    }

    @Override
    public int viewHeight() {
        return getHeight();
    }

    @Override
    public void setPresenter(AbstractBookPresenter newPresenter) {
        AsyncBookReaderPresenter zoomablePresenter = presenter = (AsyncBookReaderPresenter) newPresenter;
        annotationRenderer.updateIcons(zoomablePresenter.getPageSettings());
        BookNavigator pageNavigator = presenter.pageController;
        pageRegions = new PageRegion[pageCount = pageNavigator.pageCount];
        resetToPage(pageNavigator.currentPage);
        (tileManager = new PageTileCache(presenter)).listener = this;
        adjustPageSpacing();
        invalidate();
    }

    public void setTouchDispatcher(TouchDispatcher touchDispatcher) {
        this.touchDispatcher = touchDispatcher;
    }

    @Override
    public void gotoNextPage() {
        gotoPage(currentPage + 1);
    }

    @Override
    public void gotoPreviousPage() {
        gotoPage(currentPage - 1);
    }

    @Override
    public void invalidatePages(boolean resetTiles) {
        AsyncBookReaderPresenter currentPresenter = presenter;
        if (currentPresenter != null) {
            resetToPage(currentPresenter.pageController.currentPage);
        }
        invalidate();
        hidePopup();
    }

    public void setPageTurnListener(final ReaderActivityInterface pageTurnListener) {
        this.pageTurnListener = pageTurnListener;
    }

    @Override
    public void invalidatePagesAndSetIndexTo(boolean resetTiles, int index) {
        resetToPage(index);
    }

    @Override
    public void markCacheAsDirty() {
        invalidate();
    }

    @Override
    public PageTile getPageTile() {
        return getPageLayout(-1);
    }

    @Override
    public PageTile getPageLayout(int page) {
        if (page == -1) {
            page = currentPage;
        }
        PageTile pageBitmapSize = getScaledPageTile(page);
        String message = "MRA-754 >>> getPageTile[" + page + "]: " + pageBitmapSize;
        return new PageTile(pageBitmapSize.pageWidth, pageBitmapSize.pageHeight);
    }

    @Override
    public void showPopup() {
        runOnUiThread(new ShowPageRunnable(this));
    }

    @Override
    public void hidePopup() {
        runOnUiThread(new HidePageRunnable(this));
    }

    @Override
    public boolean isPageReady(int page) {
        return true;
    }

    @Override
    public long getAnimationDuration() {
        return 75L;
    }

    @Override
    public void onFitChanged(FitMode fit) {
        if (fit == fitMode) {
            return;
        }

        fitMode = fit;
        adjustPageSpacing();
        updatePageLayout();
    }

    @Override
    public void switchToBitmap(boolean resetTiles) {
    }

    @Override
    public void onFinish() {
        // After this, onDraw returns early and methods that check the presenter fall back to their
        // defaults.
        presenter = null;
    }

    @Override
    public void onResume() {
        invalidate();
    }

    @Override
    public void onPause() {
    }

    @Override
    public SelectionEditorView.LayoutProvider getLayoutProvider() {
        return this;
    }

    @Override
    public void onDrawMagnifyingGlass(Canvas canvas, boolean invalidate) {
        draw(canvas);
    }

    @Override
    public void onPageTileAdded(RenderedPageTile pageTile) {
        tileStates.put(pageTile.pageNumber, PageStates.PageState.RequiresRefresh);
        invalidate();
    }

    /**
     * Mutable holder reused for every page, so its contents are only valid within one iteration of
     * onDraw.
     */
    public static class BitmapPageModel {
        public Bitmap bitmap;
        public PageModel pageModel;
    }
}
