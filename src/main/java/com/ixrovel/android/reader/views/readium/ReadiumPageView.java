/*
 * Implements the reader-view contract on top of a Readium web view: page position, count and
 * spread mode come from the presenter and its book reader, while navigation and setting changes go
 * to the Epub3WebViewFragment controller. init must run before touch handling because it sizes the
 * swipe thresholds. setAnnotationRenderer must run before setPresenter, which builds the page
 * renderer from it. Touch events go first to the web view and then drive a horizontal page drag:
 * down resets tracking, moves detect and follow the drag, and up or an end-of-book swipe finishes
 * through handleFling.
 */
package com.ixrovel.android.reader.views.readium;

import app.files.AppConfig;
import app.reader.BackgroundHelper;
import app.reader.annotations2.AnnotationRenderer;
import app.reader.annotations2.PageAnnotationsRenderer;
import app.reader.callbacks.Epub3WebViewFragment;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ThemePresenter;
import app.reader.epub.PageViewHideTask;
import app.reader.epub.PageViewShowTask;
import app.reader.epub.ReadiumReaderView;
import app.reader.epub3.abr.AbrThemedPresenter;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.reader.pagination.ReadiumPageInfo;
import app.reader.panels.ReaderView;
import app.engine.api.epub.book.reading.LocationReference;
import app.reader.readium.ReadiumBookReader;
import app.reader.render.TouchInfo;
import app.model2.PageTile;
import app.theme2.ReadiumCssBuilder;
import app.ui.AndroidUtils;
import app.page.model.PageModel;
import org.readium.sdk.android.launcher.model.OpenPageRequest;
import org.readium.sdk.android.launcher.model.Page;
import app.util.StringBuilders;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.jpaper.util.PPoint;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.reader.views.EmptySpaceView;
import com.ixrovel.android.reader.views.EpubWebView;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.ixrovel.android.reader.views.TouchDispatcher;

import java.util.Objects;

import org.json.JSONException;
import org.readium.sdk.android.launcher.model.ViewerSettings;

public abstract class ReadiumPageView<T extends Epub3AbrPresenter> extends View implements ReaderView, SelectionEditorView.LayoutProvider,
        SelectionEditorView.MagnifyingGlassDrawer {

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the view; runOnMainThread relies on that being the main thread.
     */
    public final Handler mainHandler = new Handler();

    /**
     * Returned as the margins by getMargins; nothing in this class writes to it.
     */
    public final Rect clipBounds = new Rect();

    /**
     * Cast to T by setPresenter; most methods dereference it without a null check, so it must be
     * set before they run.
     */
    public T presenter;

    /**
     * Must be set before setPresenter, which calls updateIcons on it and passes it into the new
     * PageAnnotationsRenderer.
     */
    public AnnotationRenderer annotationRenderer;

    public PageAnnotationsRenderer pageRenderer;

    public Pagination pagination;

    public ReadiumReaderView readiumContext;

    public Epub3WebViewFragment<T> controller;

    public View lockView;

    public ReadiumPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the reader context and controller and converts the touch thresholds from dp to
     * pixels. For example, at density 2.0 edgeSlop becomes 16 px and swipeThreshold 32 px.
     */
    public void init(ReadiumReaderView readiumContext, Epub3WebViewFragment<T> controller) {
        this.readiumContext = readiumContext;
        this.controller = controller;
        edgeSlop = (int) (8.0f * getResources().getDisplayMetrics().density);
        swipeThreshold = (int) (16.0f * getResources().getDisplayMetrics().density);
    }

    @Override
    public void markCacheAsDirty() {
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public boolean isZoomed() {
        return false;
    }

    @Override
    public boolean isSelectionActive() {
        return true;
    }

    @Override
    public void invalidatePages(boolean changeFragment) {
        invalidate();
    }

    @Override
    public void invalidatePagesAndSetIndexTo(boolean changeFragment, int index) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public Rect getMargins() {
        return clipBounds;
    }

    /**
     * In double-page mode a touch on the left half belongs to the page before the current index.
     * For example, with width 1000 and current index 6, x = 300 maps to page 5 at pageX 300, and x
     * = 700 maps to page 6 at pageX 200.
     */
    @Override
    public TouchInfo touchInfoAt(int x, int y) {
        int offset = isDoublePage() && x < getWidth() / 2 ? -1 : 0;
        int pageIndex = getPageIndex() + offset;
        PageModel page = presenter.loadPageModel(pageIndex);
        int pageX = isDoublePage() && offset == 0 ? x - getWidth() / 2 : x;
        return new TouchInfo(pageIndex, offset, page, x, y, pageX, y, getPageTile());
    }

    /**
     * Two columns only when the viewer's synthetic spread mode is DOUBLE, and one column in every
     * other mode.
     */
    @Override
    public int getColumnCount() {
        return getPageSettings().viewerSettings.a_4 == ViewerSettings.SyntheticSpreadMode.DOUBLE ? 2 : 1;
    }

    /**
     * A location that parses as a valid LocationReference opens by element ID, or failing that by
     * href and fragment. A valid reference with neither does nothing. Any other string is parsed
     * as a JSON locator, and a parse error is only logged.
     */
    public void gotoLocation(String location) {
        LocationReference reference = new LocationReference(location, true);
        if (reference.isValid()) {
            String elementId = reference.elementId;
            if (elementId != null) {
                this.controller.openLocator(OpenPageRequest.forElement(reference.href, elementId));
            } else {
                String fragment = reference.fragment;
                if (fragment != null) {
                    Epub3WebViewFragment<T> controller = this.controller;
                    String href = reference.href;
                    controller.openLocator(OpenPageRequest.b(href, fragment));
                }
            }
        } else {
            try {
                this.controller.openLocator(OpenPageRequest.fromJson(location));
            } catch (JSONException e) {
                StringBuilders.logError(e, StringBuilders.create(""), "ReadiumPageView", e);
            }
        }
    }

    @Override
    public int getPageIndex() {
        return presenter.getInnerPageIndex();
    }

    @Override
    public int getCurrentIndex() {
        return getPageIndex();
    }

    @Override
    public int getPageCount() {
        return presenter.pageController.pageCount;
    }

    @Override
    public TouchInfo getPageItem(int x, int y) {
        return touchInfoAt(x, y);
    }

    /** The page's bookmark is toggled by the reader's bookmark button, not by a corner of the web view. */
    @Override
    public boolean handleCornerTouch(int x, int y) {
        return false;
    }

    /**
     * Ready whenever the page is not locked; this class's isPageLocked returns false for every
     * position.
     */
    @Override
    public boolean isPageReady(int page) {
        return !isPageLocked(page);
    }

    /**
     * Both page-turn hooks only refresh or prepare the presenter's views; the actual turn is
     * driven by handleFling and slideToAdjacentPage.
     */
    @Override
    public void gotoNextPage() {
        presenter.refreshViews();
    }

    @Override
    public void gotoPreviousPage() {
        presenter.prepareReaderViews();
    }

    @Override
    public PageTile getPageLayout(int column) {
        return getPageTile();
    }

    @Override
    public int getViewWidth() {
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        return getHeight();
    }

    /**
     * Reopens the gate that onTouchEvent closes on its first event. Until this is called, every
     * later touch event is swallowed.
     */
    @Override
    public void newEventComing() {
        gestureBusy = false;
    }

    public boolean gestureBusy;

    @Override
    public TouchDispatcher.State stateFor(TouchInfo mLastTouchInfo) {
        return TouchDispatcher.State.Idle;
    }

    @Override
    public void switchToBitmap(boolean force) {
    }

    @Override
    public void setBackgroundColor(int color) {
    }

    @Override
    public boolean canScrollTo(int direction, int amount) {
        return false;
    }

    @Override
    public void onSizeChanged() {
    }

    @Override
    public void onNightModeChanged() {
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public void setEmptySpace(EmptySpaceView emptySpaceView) {
    }

    /**
     * Reflowable views report every swipe as consumed, and fixed-layout views report none.
     */
    @Override
    public boolean isSwipeConsumed(GestureDirection direction) {
        return isReflowable();
    }

    @Override
    public boolean isPageLocked(int position) {
        return false;
    }

    /**
     * The annotation's start position becomes the book reader's current href before the viewer is
     * set up. A null annotation leaves the href null.
     */
    public void onBookOpened(Annotation annotation) {
        String location = annotation != null ? annotation.startPosition : null;
        ReadiumBookReader bookReader = getPageSettings();
        bookReader.currentHref = location;
        controller.setupViewer(getContext(), readiumContext, presenter, bookReader, pagination);
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Pushes the new pagination to the controller's player and scroll mode before reapplying the
     * viewer settings. The theme CSS is then rebuilt and applied so the styling matches the new
     * mode.
     */
    public void updatePagination(Pagination pagination) {
        setPagination(pagination);
        Epub3WebViewFragment<T> controller = this.controller;
        controller.videoPlayer.pagination = pagination;
        controller.settings.updateScrollMode(pagination);
        controller.applySettings(controller.settings.viewerSettings);
        ReadiumCssBuilder styleBuilder = (ReadiumCssBuilder) ((AbrThemedPresenter) controller.videoPlayer.pageSettings).createThemeBuilder();
        ((AbrThemedPresenter) controller.videoPlayer.pageSettings).applyTheme(controller.settings, styleBuilder);
    }

    /**
     * Re-enables page turning on the controller's player when one exists and records the new
     * orientation on the controller.
     */
    public void reloadBookOnPosition(Configuration configuration) {
        Epub3WebViewFragment<T> controller = this.controller;
        T videoPlayer = controller.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.pageTurnEnabled = true;
        }
        controller.orientation = configuration.orientation;
    }

    @Override
    public void onPause() {
    }

    /**
     * Only when the preference tracker reports changes is the spread mode rewritten from the
     * double-page preference and reapplied. The presenter's dual-page flag is then resynchronised
     * in every case.
     */
    @Override
    public void onResume() {
        Epub3WebViewFragment<T> controller = this.controller;
        if (controller != null && readiumContext.prefsTracker != null && readiumContext.prefsTracker.hasPreferenceChanges()) {
            ViewerSettings settings = getPageSettings().viewerSettings;
            settings.a_4 = this.presenter.preferences.isDoublePageEnabled() ? ViewerSettings.SyntheticSpreadMode.DOUBLE : ViewerSettings.SyntheticSpreadMode.SINGLE;
            controller.applySettings(settings);
        }
        AbstractBookPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.dualPageEnabled = isDoublePage();
        }
    }

    /**
     * Besides answering, this writes the result into presenter.dualPageEnabled, so calling it also
     * keeps the presenter's flag in step with the viewer settings.
     */
    @Override
    public boolean isDoublePage() {
        boolean dualPage = getPageSettings().viewerSettings.a_4 == ViewerSettings.SyntheticSpreadMode.DOUBLE;
        AbstractBookPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.dualPageEnabled = dualPage;
        }
        return dualPage;
    }

    /**
     * Always zeroes the point, so a selection near the edge asks for no scroll.
     */
    @Override
    public void highlightScroll(int direction, PPoint point) {
        point.x = 0;
        point.y = 0;
    }

    public final ReadiumBookReader getPageSettings() {
        return presenter.getBookReader3();
    }

    @Override
    public void addPageModel(PageModel pageModel) {
        invalidate();
    }

    /**
     * Page width is halved in double-page mode, and the height loses a top and bottom margin of
     * density × marginFactor each. For example, height 1600, density 2 and marginFactor 10 give
     * 1600 − 40 = 1560.
     */
    @Override
    public PageTile getPageTile() {
        int pageWidth = isDoublePage() ? getWidth() / 2 : getWidth();
        ThemePresenter.ThemeConfig themeConfig = ((AbrThemedPresenter) this.presenter.pageSettings).getThemeConfig();
        return new PageTile(pageWidth, getHeight() - (int) (readiumContext.getDensity() * 2.0f * themeConfig.marginFactor));
    }

    /**
     * Returns the current page's bitmap to the web view and clears the reference so it is not
     * drawn again after recycling. Nothing happens when there is no page model or no bitmap.
     */
    public void dropBitmapFromPageModel() {
        PageModel pageModel = presenter.getCurrentPageModel();
        if (pageModel != null) {
            Bitmap bitmap = pageModel.bitmap;
            if (bitmap != null) {
                readiumContext.webView.recycle(bitmap);
                pageModel.bitmap = null;
            }
        }
    }

    @Override
    public abstract void onDrawMagnifyingGlass(Canvas canvas, boolean z);

    public abstract boolean isReflowable();

    @Override
    public void onDoubleTap(MotionEvent pt) {
    }

    /**
     * Skipped when the controller has no web view yet, so the bitmap is simply not handed back.
     */
    public void recycle(Bitmap bitmap) {
        EpubWebView webView = controller.webView;
        if (webView != null) {
            webView.recycle(bitmap);
        }
    }

    /**
     * Runs the task at once on the main thread; from any other thread it is posted to mainHandler
     * and runs later.
     */
    public void runOnMainThread(Runnable task) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            int value = AppConfig.mode;
            task.run();
            return;
        }
        this.mainHandler.post(task);
    }

    @Override
    public SelectionEditorView.LayoutProvider getLayoutProvider() {
        return this;
    }

    @Override
    public void showPopup() {
        runOnMainThread(new PageViewShowTask(this));
    }

    @Override
    public void hidePopup() {
        runOnMainThread(new PageViewHideTask(this));
    }

    public void setAnnotationRenderer(AnnotationRenderer annotationRenderer) {
        this.annotationRenderer = annotationRenderer;
    }

    /**
     * The unchecked cast assumes the caller passes a T. A fresh PageAnnotationsRenderer replaces
     * any earlier one on every call.
     */
    @Override
    public void setPresenter(AbstractBookPresenter presenter) {
        this.presenter = (T) presenter;
        this.annotationRenderer.updateIcons(presenter.getPageSettings());
        this.pageRenderer = new PageAnnotationsRenderer(null, annotationRenderer, presenter.getHighlightPresenter(), presenter.getPageSettings());
    }

    @Override
    public void setLockView(View lockView) {
        this.lockView = lockView;
        BackgroundHelper.setBackground(lockView);
    }

    @Override
    public long getAnimationDuration() {
        return 300L;
    }

    /**
     * Raw coordinates of the last processed move; updated only while dragging, so before a drag
     * starts, move deltas are measured from the down point.
     */
    public float lastX;

    public float lastY;

    /**
     * Raw coordinates of the down event; drag displacement is measured from here.
     */
    public float downX;

    public float downY;

    /**
     * Obtained once and then cleared on each down, so one tracker is reused across gestures.
     */
    public VelocityTracker velocityTracker;

    /**
     * Largest signed velocities seen in the gesture; leftward or upward motion never raises them
     * above zero.
     */
    public float maxXVelocity;

    public float maxYVelocity;

    /**
     * Once set it stays set until the next down or handleFling, and it blocks the early fling
     * finish.
     */
    public boolean multiTouch;

    public boolean isDragging;

    /**
     * Minimum horizontal pixels before a drag starts; set by init as 8 dp.
     */
    public int edgeSlop;

    /**
     * Vertical movement must stay under this many pixels, 16 dp from init, for a drag to start.
     */
    public int swipeThreshold;

    /**
     * First horizontal move step larger than 6 dp; its sign fixes the drag direction for the rest
     * of the gesture.
     */
    public float dragDeltaX;

    /**
     * Reset to a sentinel on each down; onHorizontalScroll replaces it, so it reports the
     * direction only once per gesture.
     */
    public float dragStartX;

    public float xVelocity;

    /**
     * Gère le scroll horizontal
     *
     * @param dx the x vector for the scroll
     */
    public final void onHorizontalScroll(float dx) {
        // Fires only while dragStartX still holds the down-time sentinel and the displacement from
        // the down point exceeds 6 dp. A negative displacement (leftward) calls onViewerClosed,
        // and any other calls onViewerReady.
        if (dragStartX == 2.1474836E09F && Math.abs(dx) > AndroidUtils.dpToPx(getContext(), 6)) {
            Objects.requireNonNull(readiumContext);
            dragStartX = dx;
            if (dx < 0) {
                controller.onViewerClosed();
            } else {
                controller.onViewerReady();
            }
        }
    }

    /**
     * The return value tells Android whether this view keeps the gesture: true on down so later
     * events arrive, and during a drag the consumed flag from the edge checks or handleFling.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Check unfinished gesture
        if (gestureBusy) return true;
        // The gate is closed here and reopened only by newEventComing, so events arriving before
        // that call are swallowed.
        gestureBusy = true;

        // The web view sees every event that passes the gate, even those the drag logic ignores.
        if (controller.webView != null) controller.webView.onTouchEvent(event);

        // Drag handling runs only while presenter.isInitialized is false; handleFling sets it true
        // and a down inside this block sets it false.
        if (presenter.hasFullRenderingSupport() && !presenter.isInitialized) {
            if (multiTouch) {
                // multiTouch cannot be released
            } else if (isDragging) {
                multiTouch = event.getPointerCount() > 1;
            }
            // A page animation already running ends the gesture at once, unless several pointers
            // are down.
            if (presenter.isPageMoving && !multiTouch) {
                handleFling(event.getRawX(), event.getRawY(), xVelocity);
                return false;
            }

            boolean consumed = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getRawX();
                    float y = event.getRawY();
                    presenter.isInitialized = false;
                    isDragging = false;
                    downX = x;
                    downY = y;
                    lastX = x;
                    lastY = y;
                    // Sentinel that lets onHorizontalScroll report the direction once per gesture.
                    dragStartX = 2.1474836E09F;
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                    maxXVelocity = 0;
                    maxYVelocity = 0;
                    dragDeltaX = 0;
                    multiTouch = event.getPointerCount() > 1;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(event);
                    // Velocities are in pixels per second because of the 1000 ms unit.
                    velocityTracker.computeCurrentVelocity(1000);
                    xVelocity = velocityTracker.getXVelocity();
                    float yVelocity = velocityTracker.getYVelocity();
                    if (xVelocity > maxXVelocity) {
                        maxXVelocity = xVelocity;
                    }
                    if (yVelocity > maxYVelocity) {
                        maxYVelocity = yVelocity;
                    }
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;

                    // dragDeltaX is written once per gesture, on the first step wider than 6 dp,
                    // and later steps leave its direction unchanged.
                    if (dragDeltaX == 0 && Math.abs(dx) > AndroidUtils.dpToPx(getContext(), 6)) {
                        dragDeltaX = dx;
                    }

                    // For example, at density 2 a move of 20 px sideways and 10 px down starts a
                    // drag, because 20 > 16 and 10 < 32.
                    if (!isDragging && Math.abs(dx) > edgeSlop && Math.abs(dy) < swipeThreshold) {
                        isDragging = true;
                        // A leftward drag on the last position, where page.a_4 equals page.b − 1
                        // and page.d is the last spine index, has no page to go to. The drag is
                        // dropped and finished through handleFling.
                        if (dragDeltaX < 0) {
                            ReadiumPageInfo progress = getPageSettings().progress;
                            if (progress != null) {
                                Page page = progress.getPage();
                                consumed = page.a_4 == page.b - 1 && page.d == progress.getPckg().getSpineItems().size() - 1;
                            }
                            if (consumed) {
                                isDragging = false;
                                handleFling(event.getRawX(), event.getRawY(), xVelocity);
                            }
                        } else if (dragDeltaX > 0) {
                            // A rightward drag is dropped the same way when page.d and page.a_4
                            // are both 0.
                            ReadiumPageInfo progress = getPageSettings().progress;
                            if (progress != null) {
                                Page page = progress.getPage();
                                consumed = page.d == 0 && page.a_4 == 0;
                            }
                            if (consumed) {
                                isDragging = false;
                                handleFling(event.getRawX(), event.getRawY(), xVelocity);
                            }
                        }
                        // Only a drag that survived the edge checks asks the reader host to make
                        // sure the current page is in place.
                        if (isDragging) {
                            presenter.readerHost.ensureCurrentPageFromAsync();
                        }
                    }

                    if (isDragging) {
                        float deltaX = event.getRawX() - downX;
                        float deltaY = event.getRawY();
                        onHorizontalScroll(deltaX);
                        float delta = 0;
                        // The offset is clamped to the drag direction. For example, a leftward
                        // drag whose finger returns to 30 px right of the down point gives 0, not
                        // +30.
                        if (dragDeltaX < 0) {
                            delta = Math.min(0, event.getRawX() - downX);
                        } else if (dragDeltaX > 0) {
                            delta = Math.max(0, event.getRawX() - downX);
                        }
                        // If a page animation starts during the drag, the gesture ends through
                        // handleFling and its result is returned.
                        if (presenter.isPageMoving && !multiTouch) {
                            consumed = handleFling(event.getRawX(), event.getRawY(), xVelocity);
                        }
                        presenter.applyZoomLevel(delta);
                        // Advancing the last point here is what makes later move deltas relative
                        // to the previous move once dragging.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return consumed;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger always goes through handleFling, which decides between
                    // sliding on and snapping back.
                    return handleFling(event.getRawX(), event.getRawY(), xVelocity);
            }
        }

        // Also reached when the presenter lacks full rendering support or isInitialized is already
        // true; those events are handled only by the web view.
        return false;
    }

    /**
     * Ends the drag and asks the presenter to slide. It counts as a fling only if the screenshot
     * container moved more than 50 dp sideways and the horizontal speed beats the system minimum.
     * For example, at density 3 an offset of −180 px (over 150 px) with −900 px/s against a
     * minimum of 150 px/s is a fling.
     */
    public final boolean handleFling(float x, float y, float xVel) {
        int minimumVelocity = ViewConfiguration.get(BookariApplication.instance).getScaledMinimumFlingVelocity();
        // Setting this stops onTouchEvent's drag handling until a down event inside it clears the
        // flag again.
        presenter.isInitialized = true;
        boolean fling = Math.abs((int) readiumContext.screenshotContainer.getX()) > AndroidUtils.dpToPx(getContext(), 50)
                && Math.abs(xVel) > minimumVelocity;
        isDragging = false;
        multiTouch = false;

        maxXVelocity = 0;
        maxXVelocity = 0;
        maxYVelocity = 0;

        xVelocity = 0;
        return presenter.slideToAdjacentPage(fling);
    }
}
