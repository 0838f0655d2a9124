package app.reader.panels;

import android.graphics.Rect;
import android.view.View;

import app.reader.controller.AbstractBookPresenter;
import app.reader.render.TouchInfo;
import app.page.model.PageModel;
import app.model2.PageTile;

import com.ixrovel.android.reader.views.EmptySpaceView;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.ixrovel.android.reader.views.TouchDispatcher;

public interface ReaderView extends TouchDispatcher.TouchHandler, AnnotationActivityView.BitmapProvider {

    public interface Callback {
    }

    /** The reader presenter that the curl page view gets its page rectangles from. */
    public interface PageRectFactory {
    }

    void addPageModel(PageModel pageModel);

    long getAnimationDuration();

    int getColumnCount();

    int getCurrentIndex();

    TouchInfo getPageItem(int i, int i2);

    int getPageCount();

    int getPageIndex();

    PageTile getPageTile();

    boolean handleCornerTouch(int i, int i2);

    void hidePopup();

    void invalidatePages(boolean z);

    void invalidatePagesAndSetIndexTo(boolean z, int i);

    boolean isDoublePage();

    boolean isPageReady(int i);

    void markCacheAsDirty();

    void onFinish();

    void onNightModeChanged();

    void onPause();

    void onResume();

    void onSizeChanged();

    void setBackgroundColor(int i);

    void setEmptySpace(EmptySpaceView emptySpaceView);

    void showPopup();

    void gotoPreviousPage();

    void gotoNextPage();

    void switchToBitmap(boolean z);

    Rect getMargins();

    void setLockView(View view);

    SelectionEditorView.LayoutProvider getLayoutProvider();

    void setPresenter(AbstractBookPresenter abstractBookPresenter);

    /** The width of the reader's view, in pixels. */
    default int getViewWidth() {
        return this instanceof View ? ((View) this).getWidth() : 0;
    }

    /** The height of the reader's view, in pixels. */
    default int getViewHeight() {
        return this instanceof View ? ((View) this).getHeight() : 0;
    }

    /** Whether the view itself scrolls by that amount in that direction (a view of scrolled pages); paged views don't. */
    default boolean canScrollTo(int direction, int amount) {
        return false;
    }

    /** Whether the page at that position is locked (shown behind the lock view); no page is, unless a view says so. */
    default boolean isPageLocked(int position) {
        return false;
    }

    /** Whether the pages scroll on continuously rather than turn one by one. */
    default boolean isContinuous() {
        return false;
    }

    /** Whether the view shows its pages in more than one column. */
    default boolean isMultiColumn() {
        return getColumnCount() > 1;
    }

    /** The view's display mode (a zoomable view's fit mode); 0 for views that have one mode only. */
    default int getDisplayMode() {
        return 0;
    }

    /** Whether the view's pages can be zoomed. */
    default boolean isZoomable() {
        return false;
    }

    /** Whether the view handled the swipe itself (scrolling its content); false lets the reader turn the page. */
    default boolean handleGesture(com.ixrovel.android.GestureDirection direction) {
        return false;
    }

    /** Whether the view shows reflowable content (laid out to the view, not fixed pages). */
    default boolean isReflowable() {
        return false;
    }

    /** The part of the view that a snapshot shows. */
    default Rect getSnapshotBounds() {
        return new Rect(0, 0, getViewWidth(), getViewHeight());
    }

    /** A bitmap of what the view shows. */
    default android.graphics.Bitmap createSnapshot() {
        return getBitmap();
    }

    /** The width of the view, in pixels (as getViewWidth). */
    default int viewWidth() {
        return getViewWidth();
    }

    /** The height of the view, in pixels (as getViewHeight). */
    default int viewHeight() {
        return getViewHeight();
    }
}
