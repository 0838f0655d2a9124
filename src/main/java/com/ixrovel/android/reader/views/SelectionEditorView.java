/*
 * Draws the current text selection over the reader page: the highlight rectangles, two drag
 * handles, an optional magnifier lens near the finger, and a popup placed next to the selection. A
 * HighlightPresenter pushes changes in through onSelectionUpdated and showSelectionPopupFor, which
 * store page-space rectangles in rectsByPage. onDraw asks the LayoutProvider for a scroll offset
 * and paints those rectangles through the AnnotationRenderer. onTouchEvent hit-tests the handles
 * with getHandleAt and passes the start, update and end of each drag to the presenter's
 * popupState. The collaborators come in through setters and must be set before touches or drawing,
 * because most paths dereference them without null checks.
 */
package com.ixrovel.android.reader.views;

import app.eula.MathUtils;
import app.reader.annotations2.AnnotationRenderer;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.ThemePresenter;
import app.reader.dialogs.HighlightPopup;
import app.reader.panels.BaseReaderView;
import app.reader.panels.ReaderView;
import app.reader.panels.SelectionEditorListener;
import app.reader.render.BitmapRegion;
import app.reader.render.TouchInfo;
import app.ui.AndroidUtils;
import app.page.model.PageModel;
import app.bookinfos.util.BookInfosUtil;
import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;
import app.model2.PageTile;
import logging.core.AppLogger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.jpaper.util.PPoint;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collection;
import java.util.List;

/**
 * Acts both as the presenter's selection listener and as a touch-dispatcher handler. Several
 * handler methods return fixed answers: isZoomed true, isInteractive false, isSwipeConsumed false
 * and isSelectionActive false. newEventComing and onDoubleTap do nothing.
 */
public class SelectionEditorView extends View implements HighlightPresenter.SelectionListener, TouchDispatcher.TouchHandler {

    /**
     * Magnifier
     */
    private static final double MAGNIFIER_RATIO = 0.6;

    /**
     * Static, so every instance shares them, and each constructor call replaces both with fresh
     * Paint objects.
     */
    public static Paint highlightPaint, linePaint;

    /**
     * Loaded from the Left and Right enum drawable ids. Their intrinsic sizes drive handle
     * placement, hit testing and the popup's vertical extent.
     */
    public final Drawable leftHandle, rightHandle;
    /**
     * Filled in place by LayoutProvider.highlightScroll. Page-space rectangles are shifted by it
     * when drawn, and touch points are shifted back by it in getHandleAt.
     */
    public final PPoint offset = new PPoint();
    public final Paint backgroundPaint;
    /**
     * Reused as the destination rectangle of the magnifier's bitmap draw, so no Rect is allocated
     * for it on each frame.
     */
    public final Rect tempRect;
    public Drawable loupeDrawable;
    /**
     * Page-space y of the middle of the edge rectangle chosen in onSelectionUpdated. onDraw adds
     * offset.y to it to anchor the magnifier vertically.
     */
    public int handleOffset;
    /**
     * Set only by onFinish and never reset here. Once true, onDraw paints nothing.
     */
    public boolean finished;
    public MagnifierBitmapProvider magnifierBitmapProvider;
    public int magnifierWidth;
    /**
     * onSizeChanged sets a base value. Each ACTION_DOWN and each onSelectionUpdated first zero it,
     * and onSelectionUpdated then sets four times the edge rectangle's height. onDraw shows the
     * magnifier only while it is positive.
     */
    public int magnifierHeight;
    public MagnifyingGlassDrawer magnifyingGlassDrawer;

    public void setMagnifierBitmapPortionProvider(MagnifierBitmapProvider magnifierBitmapProvider) {
        this.magnifierBitmapProvider = magnifierBitmapProvider;
    }

    public void setMagnifyingGlassDrawer(MagnifyingGlassDrawer magnifyingGlassDrawer) {
        this.magnifyingGlassDrawer = magnifyingGlassDrawer;
    }

    @Override
    public boolean isZoomed() {
        return true;
    }

    @Override
    public boolean isSwipeConsumed(GestureDirection direction) {
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void newEventComing() {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    public interface LayoutProvider {
        PageTile getPageLayout(int pageIndex);

        void highlightScroll(int pageIndex, PPoint pPoint);

        TouchInfo touchInfoAt(int touchX, int touchY);
    }

    public interface MagnifierBitmapProvider {

    }

    public class BoxInfo {
        public final PRectangle box;
        public final int pageIndex;

        public BoxInfo(int pageIndex, PRectangle box) {
            this.pageIndex = pageIndex;
            this.box = box;
        }

        @Override
        public String toString() {
            return "BoxInfo{" +
                    "pageIndex=" + pageIndex +
                    ", box=" + box +
                    '}';
        }
    }

    public class HandlePosition {
        public final Point position;
        public final int pageIndex;

        public HandlePosition(int pageIndex, Point position) {
            this.pageIndex = pageIndex;
            this.position = position;
        }

        @Override
        public String toString() {
            return "HandlePosition{" +
                    "pageIndex=" + pageIndex +
                    ", position=" + position +
                    '}';
        }
    }

    public interface MagnifyingGlassDrawer {
        void onDrawMagnifyingGlass(Canvas canvas, boolean rightPage);
    }

    /**
     * Names the handle a touch grabbed. Its position tells presenter.moveHandle which end of the
     * highlight to move. None carries drawable id 0, and the constructor never loads it.
     */
    public enum SelectionHandle {
        None(HighlightPresenter.HighlightPosition.Beginning, 0), Left(HighlightPresenter.HighlightPosition.Beginning, R.drawable.ic_handle), Right(HighlightPresenter.HighlightPosition.End,
                R.drawable.ic_handle);

        public final HighlightPresenter.HighlightPosition position;
        public int drawableId;

        SelectionHandle(HighlightPresenter.HighlightPosition position, int drawableId) {
            this.position = position;
            this.drawableId = drawableId;
        }

        public boolean isLeft() {
            return this == SelectionHandle.Left;
        }

        public boolean isRight() {
            return this == SelectionHandle.Right;
        }
    }

    /**
     * Selection rectangles in page coordinates, keyed by page index. It is never null, because the
     * constructor, flushSelection and onSelectionUpdated always assign a map.
     */
    public AnnotationRenderer annotationRenderer;
    public LayoutProvider layoutProvider;
    public MultiValueMap<Integer, PRectangle> rectsByPage;
    /**
     * True when the last handled touch fell in the right half of the view while dual-page mode is
     * on. It shifts the magnifier and picks which page bitmap gets sampled.
     */
    public boolean inRightPage;
    /**
     * Added to the touch y before touch info is looked up. It is set to minus 48 dp while a handle
     * is dragged, so the touch info is taken 48 dp above the finger, and to 0 otherwise.
     */
    public int verticalOffset;
    public ReaderView pageView;
    /**
     * Page passed to highlightScroll. onDraw replaces a value of 0 with the page controller's
     * pageNumber minus 1.
     */
    public int pageIndex;

    /**
     * Set by showSelectionPopupFor. It must be non-null for ACTION_DOWN to begin a handle drag,
     * and ACTION_UP, ACTION_CANCEL and flushSelection clear it.
     */
    public Highlight currentHighlight;
    public int color;
    public HighlightStyle style;

    public HighlightPresenter presenter;
    public ThemePresenter readerColors;
    public AbstractAnnotationController readerPresenter;

    /**
     * Created lazily in showSelectionPopupFor and set to null by dismissPopupIfNeeded. stateFor
     * lets a touch grab a handle only while this reference exists.
     */
    public HighlightPopup selectionPopup;

    public TouchInfo touchInfo;

    public ReaderPreferenceManager preferences;
    /**
     * Last touch, whose x centres the magnifier. It is set to null on finger up, which hides the
     * magnifier.
     */
    public Point touchPoint;
    public TouchDispatcher touchDispatcher;
    public boolean handlesActive;

    /**
     * Builds the paints, an empty rectangle map and the drawables. Collaborators such as the
     * presenter, layout provider and renderer arrive later through setters.
     */
    public SelectionEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xFFFFFFFF);

        rectsByPage = ListMultiValueMap.createHashed();

        leftHandle = loadDrawable(SelectionHandle.Left.drawableId);
        rightHandle = loadDrawable(SelectionHandle.Right.drawableId);

        // May be null if the resource fails to load, which is why isMagnifierEnabled checks it.
        loupeDrawable = loadDrawable(R.drawable.loupe);

        tempRect = new Rect();
    }

    public final Drawable loadDrawable(int drawableId) {
        return AppCompatResources.getDrawable(getContext(), drawableId);
    }

    /**
     * False until setReaderPreferences has supplied preferences, and false whenever the loupe
     * drawable is missing or the DISPLAY_MAGNIFIER preference is off.
     */
    public final boolean isMagnifierEnabled() {
        return loupeDrawable != null && preferences != null
                && ReaderPreferenceManager.BooleanPref.DISPLAY_MAGNIFIER.getValue(preferences.preferences);
    }

    //--------------------------------
    // Normal view methods
    //--------------------------------

    @Override
    public TouchDispatcher.State stateFor(TouchInfo touchInfo) {
        // A handle can be grabbed only while a popup reference exists, otherwise the result is
        // Idle. With a popup, a touch on a handle marks the popup state as handled, dismisses the
        // popup and yields Selection. Any other touch yields the result of dismissPopupIfNeeded:
        // WaitForNextOrLongPress if the popup was showing, Idle if not.
        if (selectionPopup != null) {
            final boolean selectionStarted = getHandleAt(touchInfo) != SelectionHandle.None;
            if (selectionStarted) {
                // Notify the presenter that a new selection is starting
                presenter.popupState.selectionHandled = true;

                // The return value is ignored here, but the call still drops the popup reference.
                // Later calls therefore return Idle until showSelectionPopupFor creates a new
                // popup.
                dismissPopupIfNeeded();
                return TouchDispatcher.State.Selection;
            } else {
                return dismissPopupIfNeeded();
            }
        } else {
            return TouchDispatcher.State.Idle;
        }
    }

    /**
     * Assigns a new empty map instead of clearing the current one, so a map received through
     * onSelectionUpdated is left untouched. It also hides the handles and forgets the highlight.
     */
    public void flushSelection() {
        rectsByPage = ListMultiValueMap.createHashed();
        this.invalidate();
        setHandlesActive(false);
        currentHighlight = null;
    }

    /**
     * Always sets selectionPopup to null. The returned state tells the dispatcher whether a
     * visible popup was actually closed.
     */
    public TouchDispatcher.State dismissPopupIfNeeded() {
        if (isPopupShowing()) {
            AppLogger.LOG.debug("dismissPopupIfNeeded, selectionPopup[" + System.identityHashCode(selectionPopup) + "]: " + selectionPopup);
            selectionPopup.dismiss();
            selectionPopup = null;
            return TouchDispatcher.State.WaitForNextOrLongPress;
        } else {
            AppLogger.LOG.debug("dismissPopupIfNeeded, selectionPopup[" + System.identityHashCode(selectionPopup) + "]: " + selectionPopup);
            if (selectionPopup != null) {
                AppLogger.LOG.debug("dismissPopupIfNeeded, selectionPopup.isShowing: " + selectionPopup.window.isShowing());
            }
            selectionPopup = null;
            return TouchDispatcher.State.Idle;
        }
    }

    public final void drawSelection(Canvas canvas, boolean handlesActive) {
        // Draws only when a presenter exists, rectangles are present, and there is either a
        // touchInfo (initialized presenter) or a pageView (uninitialized presenter). Those are the
        // two sources of the page index computed below.
        if (presenter != null && (!presenter.isInitialized() || touchInfo != null)
                && (presenter.isInitialized() || pageView != null)
                && !rectsByPage.isEmpty()) {
            boolean dualPage = presenter.reader.dualPageEnabled;

            int pIndex = presenter.isInitialized() ? touchInfo.pageNumber : pageView.getCurrentIndex();
            // The layout is requested for page -1, and the page index and dual-page flag are
            // passed separately to the renderer.
            annotationRenderer.drawHighlight(canvas,
                    null,
                    layoutProvider.getPageLayout(-1),
                    style,
                    color,
                    rectsByPage, highlightPaint,
                    false, pIndex, dualPage);

            // Handles are drawn after the highlight so they sit on top. The start of the selection
            // uses the left drawable and the end uses the right one.
            if (handlesActive) {
                drawHandle(canvas, startHandlePosition(), leftHandle, leftHandlePosition(), true);
                drawHandle(canvas, endHandlePosition(), rightHandle, rightHandlePosition(), false);
            }
        }
    }

    /**
     * Paints two layers. First comes the selection, shifted by the scroll offset. Then comes the
     * magnifier, which repaints the page region and the selection at double scale inside a clipped
     * rectangle above the touch and frames it with the loupe drawable.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (layoutProvider != null && !finished) {
            if (!rectsByPage.isEmpty()) {
                canvas.save();
                if (pageIndex == 0) {
                    pageIndex = presenter.reader.pageController.pageNumber - 1;
                }
                // highlightScroll writes the offset in place. Translating by it maps page
                // coordinates to view coordinates, and the save/restore pair keeps that
                // translation out of the magnifier drawing.
                layoutProvider.highlightScroll(pageIndex, offset);
                canvas.translate(offset.x, offset.y);
                drawSelection(canvas, handlesActive);
                canvas.restore();
            } else {
                AppLogger.LOG.debug("MRA-791 >>> SelectionList is EMPTY!!");
            }

            final boolean activated = handlesActive;
            if (isMagnifierEnabled()) {
                // The magnifier needs a content source, a live touch point and a positive height.
                // The height stays 0 from ACTION_DOWN until onSelectionUpdated finds a rectangle
                // on the touched page.
                if ((magnifierBitmapProvider != null || magnifyingGlassDrawer != null) && touchPoint != null && magnifierHeight > 0) {

                    final int width = getWidth();

                    // Clamps the lens centre so the lens stays inside the view horizontally. For
                    // example, with width 1080 and magnifierWidth 540, minX is 270 and maxX is
                    // 810: a touch at x=100 centres the lens at 270, x=900 at 810, and x=500 stays
                    // at 500.
                    final int halfHorizontalMagnifierSize = magnifierWidth / 2;
                    final int minX = halfHorizontalMagnifierSize;
                    final int maxX = width - magnifierWidth / 2;

                    final int magnifierOffsetX;
                    if (touchPoint.x < minX) {
            /* touch at the left: left margin */
                        magnifierOffsetX = minX;
                    } else if (touchPoint.x > maxX) {
            /* touch at the right: right margin */
                        magnifierOffsetX = maxX;
                    } else {
            /* centered */
                        magnifierOffsetX = touchPoint.x;
                    }

                    // extraHeight is the gap between the lens bottom and the anchor. For example,
                    // with magnifierHeight 240, extraHeight is 48 and minY is 288, so the lens top
                    // is 288 - (2*120 + 48) = 0 and never goes above the view. maxY keeps the lens
                    // bottom at or above getHeight().
                    final int extraHeight = magnifierHeight / 5;
                    final int handleAnchorY = handleOffset + offset.y;
                    final int minY = magnifierHeight + extraHeight;
                    final int maxY = getHeight() + extraHeight;
                    final int magnifierOffsetY;

                    if (handleAnchorY < minY) {
                        magnifierOffsetY = minY;
                    } else if (handleAnchorY > maxY) {
                        magnifierOffsetY = maxY;
                    } else {
                        magnifierOffsetY = handleAnchorY;
                    }

                    // At zoom 2, a w-by-h source area fills the 2w-by-2h lens.
                    final int w = (int) (magnifierWidth / 2.0F);
                    final int h = (int) (magnifierHeight / 2.0F);

                    final BitmapRegion bitmapRegion;

                    if (magnifierBitmapProvider != null) {

                        // The source rectangle is centred on the touch x and the handle anchor,
                        // then converted back to page coordinates by removing the scroll offset.
                        final int top = (handleAnchorY - h / 2) - offset.y;
                        final int left = touchPoint.x - w / 2 - offset.x;

                        final Rect magnifierRect = new Rect(left, top, left + w, top + h);

                        // Take the magnified area from the rendered page bitmap
                        final BaseReaderView readerView = ((SelectionEditorListener) magnifierBitmapProvider).readerView;
                        final int currentPage = readerView.pageNavigator.getCurrentIndex();
                        // In double-page mode the left page is currentPage - 1, so that page is
                        // sampled unless the touch is in the right half.
                        final int page = readerView.pageNavigator.isDoublePage() && !inRightPage ? currentPage - 1 : currentPage;
                        final PageModel pageModel = readerView.bookPresenter.loadPageModel(page);
                        if (pageModel != null && pageModel.bitmap != null) {
                            int regionLeft = magnifierRect.left;
                            // In dual-page mode a region that starts past the view's middle is
                            // shifted into that single page's bitmap. For example, with width
                            // 2000, a left edge of 1300 becomes 300.
                            if (readerView.bookPresenter.dualPageEnabled && regionLeft > getWidth() / 2) {
                                regionLeft -= getWidth() / 2;
                            }
                            final Bitmap bitmap = pageModel.bitmap;
                            bitmapRegion = new BitmapRegion(bitmap,
                                    new Rect(regionLeft, magnifierRect.top, magnifierRect.width() + regionLeft, magnifierRect.bottom));
                        } else {
                            bitmapRegion = null;
                        }

                        // Without a page bitmap, onDraw returns here. The magnifier is skipped,
                        // but the selection drawn above remains.
                        if (bitmapRegion == null) {
                            return;
                        }
                    } else {
                        bitmapRegion = null;
                    }

                    // halfWidth equals w. zoomedHeight includes extraHeight, so the lens spans
                    // from magnifierOffsetY - 2h - extraHeight down to magnifierOffsetY -
                    // extraHeight.
                    final int halfWidth = (int) (w * 2.0F / 2.0F);
                    final int zoomedHeight = (int) (h * 2.0F + extraHeight);

                    final Rect magnifierRect = new Rect(magnifierOffsetX - halfWidth,
                            magnifierOffsetY - zoomedHeight, magnifierOffsetX + halfWidth, magnifierOffsetY - extraHeight);

                    // This outer save is restored only after the loupe frame is drawn, so the
                    // frame gets the same right-page shift as the lens.
                    canvas.save();

                    if (inRightPage) {
                        canvas.translate(width / 2, 0);
                    }
                    canvas.save();
                    canvas.clipRect(magnifierRect);

                    final ThemePresenter.ThemeColors c = this.readerColors.getColors();
                    // OR-ing in full alpha makes the background opaque, so the view content
                    // underneath does not show through parts of the lens the bitmap leaves
                    // uncovered.
                    backgroundPaint.setColor(c.backgroundColor | 0xFF000000);
                    canvas.drawRect(magnifierRect, backgroundPaint);

                    if (bitmapRegion != null) {
                        tempRect.set(magnifierRect);

                        Rect regionRect = bitmapRegion.bounds;

                        // Clips the source to the bitmap's bounds by editing bitmapRegion.bounds
                        // directly. Each clipped source pixel trims two destination pixels to keep
                        // the 2x scale: a source left of -15 becomes 0 and moves tempRect.left
                        // inward by 30.
                        if (regionRect.left < 0) {
                            tempRect.left -= (int) (2f * regionRect.left);
                            regionRect.left = 0;
                        }
                        if (regionRect.top < 0) {
                            tempRect.top -= (int) (2f * regionRect.top);
                            regionRect.top = 0;
                        }

                        if (regionRect.right > bitmapRegion.bitmap.getWidth()) {
                            tempRect.right -= (int) (2f * (regionRect.right - bitmapRegion.bitmap.getWidth()));
                            regionRect.right = bitmapRegion.bitmap.getWidth();
                        }
                        if (regionRect.bottom > bitmapRegion.bitmap.getHeight()) {
                            tempRect.bottom -= (int) (2f * (regionRect.bottom - bitmapRegion.bitmap.getHeight()));
                            regionRect.bottom = bitmapRegion.bitmap.getHeight();
                        }

                        MathUtils.DialogHelper.drawBitmap(canvas, bitmapRegion.bitmap, regionRect, tempRect, null);
                    }

                    int offsetX = 0;

            /* centered */
                    final int off = magnifierOffsetX - touchPoint.x;
                    offsetX += off;

                    canvas.save();

            /* 2.0 = zoom */
                    canvas.translate(-magnifierRect.left, -magnifierRect.top);
                    canvas.scale(2.0f, 2.0f);
                    canvas.translate(w / 2 - halfWidth + offsetX, h / 2 - zoomedHeight + (magnifierOffsetY - handleAnchorY));

                    // The glass drawer paints the content only when no bitmap region was drawn.
                    // With a bitmap provider, the bitmap above already fills the lens.
                    if (bitmapRegion == null) {
                        magnifyingGlassDrawer.onDrawMagnifyingGlass(canvas, presenter.reader.dualPageEnabled && inRightPage);
                    }

                    // The selection is drawn a second time inside the magnified frame, so the
                    // highlight and handles also appear zoomed in the lens.
                    canvas.translate(offset.x, offset.y);
                    if (presenter.reader.dualPageEnabled && inRightPage) {
                        canvas.translate(-getWidth() / 2, 0);
                    }
                    drawSelection(canvas, activated);
                    canvas.restore();

                    canvas.restore();

                    int padding = 10;
                    int longPadding = 19;

                    // The loupe frame extends beyond the lens by 10 px left, 8 top, 19 right and
                    // 21 bottom. onSizeChanged subtracts the same amounts when it computes minimum
                    // sizes.
                    magnifierRect.left -= padding;
                    magnifierRect.top -= padding - 2;
                    magnifierRect.right += longPadding;
                    magnifierRect.bottom += longPadding + 2;

                    loupeDrawable.setBounds(magnifierRect);
                    loupeDrawable.draw(canvas);

                    canvas.restore();
                }
            }
        }
    }

    public void onFinish() {
        this.finished = true;
    }

    @Override
    public void onSelectionCancelled() {
        flushSelection();
    }

    @Override
    public void onSelectionStarted() {
    }

    /**
     * Recomputes the magnifier height and handle anchor from an edge rectangle on the touched
     * page, then stores the rectangles, colour and style and triggers a redraw. isFirstBox selects
     * the first rectangle instead of the last. For example, a rectangle 30 px high at y=400 gives
     * magnifierHeight 120 and handleOffset 415.
     */
    @Override
    public void onSelectionUpdated(Highlight highlight,
                                   MultiValueMap<Integer, PRectangle> pRectangles,
                                   int color, HighlightStyle style, boolean isFirstBox) {
        // Zeroed first, so if no rectangle is found on the touched page the magnifier stays hidden
        // until a later update.
        magnifierHeight = 0;

        if (presenter.isInitialized() && touchInfo == null) {
            // With an initialized presenter and no touch yet, touch info is taken at view point
            // (0,0).
            touchInfo = layoutProvider.touchInfoAt(0, 0);
        }

        if (pRectangles != null && !pRectangles.isEmpty() && touchInfo != null) {

            if (presenter.isInitialized() && touchInfo.pageNumber != highlight.startPage) {
                // for multi-page highlights
                touchInfo = layoutProvider.touchInfoAt(0, 0);
            }

            // The page key comes from pageNumber for an initialized presenter and from
            // viewPageIndex otherwise, which matches the keys the presenter uses in each mode.
            final int pIndex = presenter.isInitialized() ? touchInfo.pageNumber : touchInfo.viewPageIndex;
            final List<PRectangle> pRectangles2 = (List<PRectangle>) pRectangles.valuesFor(pIndex);

            if (!pRectangles2.isEmpty()) {
                final int index = isFirstBox ? 0 : pRectangles2.size() - 1;
                final PRectangle firstRectangle = pRectangles2.get(index);
                magnifierHeight = firstRectangle.height * 4;

                handleOffset = firstRectangle.y + firstRectangle.height / 2;
            }
        }

        pageIndex = (int) highlight.pageNumber;
        setColorAndStyle(color, style);

        MultiValueMap<Integer, PRectangle> emptyMap = ListMultiValueMap.createHashed();
        // Null rectangles are replaced by an empty map, which clears the drawing and keeps
        // rectsByPage non-null.
        rectsByPage = (pRectangles == null) ? emptyMap : pRectangles;
        this.invalidate();
    }

    /**
     * The magnifier width is half the shorter view side and its height is 0.6 of that, each raised
     * to at least the loupe's intrinsic size minus the frame padding plus one. For example,
     * 1080x1920 gives width 540 and height 324.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isMagnifierEnabled()) {
            magnifierWidth = Math.min(w, h) / 2;
            magnifierHeight = (int) (((double) magnifierWidth) * MAGNIFIER_RATIO);

            int minWidth = loupeDrawable.getIntrinsicWidth() - 10 - 19 + 1;
            if (magnifierWidth < minWidth) {
                magnifierWidth = minWidth;
            }

            int minHeight = loupeDrawable.getIntrinsicHeight() - 8 - 21 + 1;
            if (magnifierHeight < minHeight) {
                magnifierHeight = minHeight;
            }
        }
    }

    /**
     * Returns false, leaving the touch unconsumed, when no reader presenter is set, and true for
     * every other event. Touch info is refreshed before the switch so every branch sees the
     * current point.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        if (readerPresenter == null) {
            return false;
        }

        boolean magnifierAnimation = false;
        touchInfo = layoutProvider.touchInfoAt(touchX, touchY + this.verticalOffset);

        // get masked (not primary/secondary) action
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dismissPopupIfNeeded();
                this.magnifierHeight = 0;
                if (this.getVisibility() != View.VISIBLE) {
                    AppLogger.LOG.warn("INVISIBLE HIGHLIGHT VIEW!!");
                }

                // Handles are hit-tested against the rectangles and offset already drawn, before
                // the presenter changes anything.
                SelectionHandle handleAtPosition = getHandleAt(touchInfo);

                // We should be in selection mode
                if (currentHighlight != null && handleAtPosition != SelectionHandle.None) {
                    TouchInfo lastTouchInfo = touchInfo;
                    Highlight handledHighlight = currentHighlight;
                    pageIndex = (int) handledHighlight.pageNumber;
                    presenter.moveHandle(handledHighlight, handleAtPosition.position, lastTouchInfo);
                    verticalOffset = -AndroidUtils.dpToPx(getContext(), 48);
                    magnifierAnimation = true;
                } else {
                    TouchInfo lastTouchInfo = touchInfo;
                    AppLogger.LOG.debug("MRA-751 >>> startSelection, touchInfo: " + lastTouchInfo);
                    this.verticalOffset = 0;
                    this.pageIndex = lastTouchInfo.pageNumber;
                    setHandlesActive(false);
                    presenter.popupState.startSelection(lastTouchInfo);
                    presenter.reader.onSelectionStart();
                }

                // Refreshes the scroll offset for the chosen page before the next draw and hit
                // test.
                layoutProvider.highlightScroll(pageIndex, offset);
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP: // FALLTHROUGH
            // The presenter ends the selection only when the dispatcher is in Selection state.
            // touchPoint and currentHighlight are always cleared, and the early return skips
            // updateSelection.
            case MotionEvent.ACTION_CANCEL: {
                TouchInfo lastTouchInfo = touchInfo;

                AppLogger.LOG.debug("MRA-793 >>> endSelection, touchInfo: " + lastTouchInfo + ", touchDispatcher.getState(): "
                        + touchDispatcher.state);

                if (touchDispatcher.state == TouchDispatcher.State.Selection) {
                    presenter.popupState.endSelection(lastTouchInfo);
                    presenter.reader.onDisplayRefresh();
                }

                touchPoint = null;
                invalidate();
                currentHighlight = null;
                verticalOffset = 0;
                return true;
            }

            // Other actions, such as extra pointers, are consumed with no effect.
            default:
                return true;
        }

        // Only ACTION_DOWN and ACTION_MOVE reach this point, and both recompute the right-page
        // flag and push the touch to the presenter.
        inRightPage = (presenter.reader.dualPageEnabled && touchX > getWidth() / 2);
        TouchInfo lastTouchInfo = touchInfo;
        presenter.popupState.updateSelection(lastTouchInfo, magnifierAnimation);

        // The magnifier x uses the view x with an initialized presenter and the page x otherwise.
        if (presenter.isInitialized()) {
            touchPoint = new Point(touchX, touchY - verticalOffset);
            this.invalidate();
        } else {
            touchPoint = new Point(lastTouchInfo.pageX, touchY - verticalOffset);
            this.invalidate();
        }

        return true;
    }

    /**
     * Draws a vertical line along the rectangle's left edge (start) or right edge (end), then the
     * handle drawable with its top-left at the computed point. It draws nothing when the position
     * is null, which the position methods return for a page outside the shown range.
     */
    public final void drawHandle(Canvas canvas, BoxInfo boxInfo, Drawable handle, HandlePosition position, boolean isLeft) {
        if (position == null) {
            return;
        }

        final PRectangle rect = boxInfo.box;

        boolean dualPageEnabled = presenter.reader.dualPageEnabled;

        //to get the y shift of scroll
        canvas.save();
        // In dual-page mode, a box whose page the presenter reports as a valid position is shifted
        // into the right half. save/restore keeps the shift local to this handle.
        if (dualPageEnabled && presenter.isValidPosition(boxInfo.pageIndex)) {
            // The line and the handle need the same translation as the other elements.
            canvas.translate(getWidth() / 2, 0);
        }

        if (rect != null) {
            float lineX = isLeft ? rect.x : rect.getRight();

            // The line runs from rect.y to rect.y + height - 1, covering exactly the rectangle's
            // rows.
            canvas.drawLine(lineX, rect.y, lineX, rect.y + rect.height - 1, linePaint);
            Point lastPos = position.position;
            int x = lastPos.x;
            int y = lastPos.y;

            handle.setBounds(x, y, x + handle.getIntrinsicWidth(), y + handle.getIntrinsicHeight());
            handle.draw(canvas);
        } else {
            AppLogger.LOG.warn("MRA-751 >>> drawHandle-rect is null!!");
        }
        canvas.restore();
    }

    @Override
    public boolean isSelectionActive() {
        return false;
    }

    /**
     * A popup reference alone is not enough; its window must also be showing.
     */
    public boolean isPopupShowing() {
        return selectionPopup != null && selectionPopup.window.isShowing();
    }

    public void setAnnotationRenderer(AnnotationRenderer annotationRenderer) {
        // drawSelection calls the renderer without a null check, so a null renderer is rejected
        // here.
        BookInfosUtil.checkNotNull(annotationRenderer);
        this.annotationRenderer = annotationRenderer;
    }

    /**
     * Adjusts the colour for the current style before comparing, so the style must be set first,
     * as setColorAndStyle does. It redraws only when a selection is present and the adjusted
     * colour differs, but always stores the value.
     */
    public void setColor(int color) {
        color = MathUtils.DialogHelper.adjustColor(MathUtils.DialogHelper.toBackgroundStyle(style, true), color);

        if (rectsByPage != null && !rectsByPage.isEmpty()) {
            if (color != this.color) {
                invalidate();
            }
        }
        this.color = color;
    }

    public void setColorAndStyle(int color, HighlightStyle style) {
        if (style != this.style) {
            this.style = style;
            invalidate();
        }
        setColor(color);
    }

    @Override
    public void setHandlesActive(boolean active) {
        this.handlesActive = active;
        invalidate();
    }

    public void setLayoutProvider(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    public void setPageView(ReaderView pageView) {
        this.pageView = pageView;
    }

    /**
     * Registers this view as the selection editor on the highlight presenter and on its popup
     * state's presenter, so both can call back into it. Theme colours come from the reader's page
     * settings.
     */
    public void setPresenter(AbstractAnnotationController presenter) {
        this.readerPresenter = presenter;
        this.presenter = presenter.getHighlightPresenter();
        this.readerColors = presenter.reader.getPageSettings();
        this.presenter.selectionEditor = this;
        this.presenter.popupState.highlightPresenter.selectionEditor = this;
    }

    public void setReaderPreferences(ReaderPreferenceManager preferences) {
        this.preferences = preferences;
    }

    public void setTouchDispatcher(TouchDispatcher touchDispatcher) {
        this.touchDispatcher = touchDispatcher;
    }

    public void setTouchInfo(TouchInfo touchInfo) {
        this.touchInfo = touchInfo;
    }

    @Override
    public void showSelectionPopupFor(Highlight highlight, MultiValueMap<Integer, PRectangle> rectsByPage) {
        // Shows the handles by default.
        showSelectionPopupFor(highlight, rectsByPage, true);
    }

    /**
     * Scans pages upward from the lowest key to the first page that has rectangles and returns
     * that page's first rectangle. For keys {3,5} with page 3 empty, the loop reads 3, 4 and 5,
     * stops at 6, and the -1 yields page 5. If no page has rectangles, the box is null. Callers
     * check for rectangles first.
     */
    public final BoxInfo startHandlePosition() {
        Collection<Integer> localPages = rectsByPage.keys();
        Integer startPageNumber = MathUtils.DialogHelper.min(localPages);
        Integer endPageNumber = MathUtils.DialogHelper.max(localPages);
        PRectangle startHandleRect = null;
        List<PRectangle> firstRects = null;
        int currentPageNumber = startPageNumber;
        while ((firstRects == null || firstRects.size() == 0) && currentPageNumber <= endPageNumber) {
            firstRects = (List<PRectangle>) rectsByPage.valuesFor(currentPageNumber);
            currentPageNumber += 1;
        }

        if (firstRects != null && firstRects.size() != 0) {
            startHandleRect = firstRects.get(0);
        }

        return new BoxInfo(currentPageNumber - 1, startHandleRect);
    }

    /**
     * Mirrors startHandlePosition, scanning downward from the highest key and returning the last
     * rectangle. For keys {3,5} it reads page 5, stops at 4, and the +1 yields page 5.
     */
    public final BoxInfo endHandlePosition() {
        Collection<Integer> localPages = rectsByPage.keys();
        Integer startPageNumber = MathUtils.DialogHelper.min(localPages);
        Integer endPageNumber = MathUtils.DialogHelper.max(localPages);
        PRectangle endHandleRect = null;
        List<PRectangle> lastRects = null;
        int currentPageNumber = endPageNumber;
        while ((lastRects == null || lastRects.size() == 0) && currentPageNumber >= startPageNumber) {
            lastRects = (List<PRectangle>) rectsByPage.valuesFor(currentPageNumber);
            currentPageNumber -= 1;
        }
        if (lastRects != null && lastRects.size() != 0) {
            endHandleRect = lastRects.get(lastRects.size() - 1);
        }
        return new BoxInfo(currentPageNumber + 1, endHandleRect);
    }

    public final HandlePosition rightHandlePosition() {
        BoxInfo rightBox = endHandlePosition();
        // With an uninitialized presenter, the end handle is hidden when its page lies beyond the
        // current page.
        if (!presenter.isInitialized() && rightBox.pageIndex > presenter.reader.pageController.currentPage) {
            return null;
        }
        if (rightBox.box != null) {
            PRectangle rightRect = rightBox.box;
            // Centres the handle on the rectangle's right edge; right-to-left books use the left
            // edge instead. For example, x=100, width 50 and a 40 px handle give 130, or 80 for
            // right-to-left. The y sits 2 px above the rectangle's bottom.
            int x = rightRect.x + rightRect.width - rightHandle.getIntrinsicWidth() / 2;
            x = presenter.reader.bookInfos.isRightToLeft() ? x - rightRect.width : x;

            int y = rightRect.y + rightRect.height - 2;
            return new HandlePosition(rightBox.pageIndex, new Point(x, y));
        } else {
            return null;
        }
    }

    public final HandlePosition leftHandlePosition() {
        BoxInfo leftBox = startHandlePosition();

        // With an uninitialized presenter, the start handle is hidden when its page precedes the
        // current page, or current - 1 in dual-page mode.
        if (!presenter.isInitialized() &&
                leftBox.pageIndex < (presenter.reader.dualPageEnabled ? presenter.reader.pageController.currentPage - 1
                        : presenter.reader.pageController.currentPage)) {
            return null;
        }
        if (leftBox.box != null) {
            PRectangle leftRect = leftBox.box;
            // Centres the handle on the rectangle's left edge; right-to-left books use the right
            // edge.
            int x = leftRect.x - leftHandle.getIntrinsicWidth() / 2;
            x = presenter.reader.bookInfos.isRightToLeft() ? x + leftRect.width : x;

            int y = leftRect.y + leftRect.height - 2;
            return new HandlePosition(leftBox.pageIndex, new Point(x, y));
        } else {
            return null;
        }
    }

    /**
     * Converts the touch to page coordinates by removing the scroll offset, then tests with
     * growing margins of 0, 12, 24 and 36 dp. The smallest margin that hits wins, and at equal
     * margins the left handle is checked first. It returns None when there are no rectangles.
     */
    public final SelectionHandle getHandleAt(TouchInfo touchInfo) {
        if (rectsByPage.allValues().isEmpty()) {
            return SelectionHandle.None;
        }

        SelectionHandle selectedHandle = SelectionHandle.None;

        int x = (presenter.isInitialized() ? touchInfo.touchX : touchInfo.pageX) - offset.x;
        int y = (presenter.isInitialized() ? touchInfo.touchY : touchInfo.pageY) - offset.y;

        for (int radius = 0; selectedHandle == SelectionHandle.None && radius <= 3; radius++) {
            int handleDetectionRadius = AndroidUtils.dpToPx(getContext(), radius * 12);

            boolean hitLeft = isHandleHit(x, y, leftHandle, touchInfo, leftHandlePosition(), handleDetectionRadius);
            if (hitLeft) {
                selectedHandle = SelectionHandle.Left;
            } else {
                boolean hitRight = isHandleHit(x, y, rightHandle, touchInfo, rightHandlePosition(), handleDetectionRadius);
                if (hitRight) {
                    selectedHandle = SelectionHandle.Right;
                }
            }
        }

        return selectedHandle;
    }

    /**
     * Uses strict bounds: the drawable's intrinsic box grown by the radius on each side. For a
     * handle at (100,200) that is 40 px wide with radius 0, x must be between 101 and 139. With an
     * uninitialized presenter the touch must also be on the handle's view page.
     */
    public final boolean isHandleHit(int x, int y, Drawable drawableHandle, TouchInfo touchInfo, HandlePosition handlePos,
                                     int handleDetectionRadius) {
        if (handlePos == null) {
            return false;
        }

        if (!presenter.isInitialized() && touchInfo.viewPageIndex != handlePos.pageIndex) {
            return false;
        }

        Point p = handlePos.position;

        return x > (p.x - handleDetectionRadius) &&
                x < (p.x + drawableHandle.getIntrinsicWidth() + handleDetectionRadius) &&
                y > (p.y - handleDetectionRadius) &&
                y < (p.y + drawableHandle.getIntrinsicHeight() + handleDetectionRadius);
    }

    /**
     * Picks the page, binds the highlight, refreshes the scroll offset and optionally re-runs
     * onSelectionUpdated anchored at the last rectangle. It then places the popup over the last
     * rectangle of the last page, above it when there is room and below it otherwise.
     */
    public void showSelectionPopupFor(Highlight highlight, MultiValueMap<Integer, PRectangle> rectsByPage, boolean showHandles) {
        if (presenter.isInitialized()) {
            pageIndex = MathUtils.DialogHelper.min(rectsByPage.keys());
        } else {
            pageIndex = presenter.reader.getInnerPageIndex();
        }

        this.currentHighlight = highlight;
        layoutProvider.highlightScroll(pageIndex, offset);

        AppLogger.LOG.debug("MRA-751 >>> showSelectionPopupFor-currentHighlight: " + currentHighlight);

        if (showHandles) {
            onSelectionUpdated(highlight, rectsByPage, highlight.getColor(), highlight.getStyle(), false);
        }

        Highlight h = currentHighlight;
        if (h != null) {
            setColorAndStyle(h.getColor(), h.getStyle());
        }
        // Handles are hidden when showHandles is false, even though the popup is still shown.
        setHandlesActive(showHandles);

        if (rectsByPage.isEmpty() || rectsByPage.allValues().isEmpty()) {
            AppLogger.LOG.warn("Can't show popup for highlight: no boxes found...");
            return;
        }
        if (selectionPopup == null) {
            selectionPopup = new HighlightPopup(this, readerPresenter, presenter);
        }

        selectionPopup.bind(highlight);

        int[] coordsLocation = new int[2];
        getLocationOnScreen(coordsLocation);

        boolean onTop = true;
        int offsetY = coordsLocation[1];
        int offsetX = coordsLocation[0];

        AppLogger.LOG.debug("MRA-793 >>> computePositionOfPopupOnScreen, highlight: " + highlight);

        // The last rectangle of the highest page becomes the anchor. Adding the scroll offset and
        // the view's screen location turns it into screen coordinates.
        Integer keyToGetLastPage = MathUtils.DialogHelper.max(rectsByPage.keys());
        PRectangle lastPageBox = MathUtils.DialogHelper.last(rectsByPage.valuesFor(keyToGetLastPage));

        PRectangle boxPos = lastPageBox == null ? null : new PRectangle(
                lastPageBox.x + offset.x,
                lastPageBox.y + offset.y,
                lastPageBox.width,
                lastPageBox.height);
        if (boxPos != null) {
            // Extend the box by the handle height before positioning the popup
            boxPos.height += rightHandle.getIntrinsicHeight();
            boxPos.x += offsetX;
            // In dual-page mode, a highlight starting on the current index moves into the right
            // half. A multi-page highlight that started earlier has its x set to the middle of the
            // view.
            if (presenter.reader.dualPageEnabled) {
                if (highlight.startPage == pageView.getCurrentIndex()) {
                    boxPos.x += getWidth() / 2;
                } else if (highlight.startPage != highlight.endPage && highlight.startPage < pageView.getCurrentIndex()) {
                    boxPos.x = getWidth() / 2;
                }
            }
            boxPos.y += offsetY;
        }

        if (boxPos == null) {
            AppLogger.LOG
                    .warn("### Could not compute the position of the popup, since no rectangles were available for the selection (probable bug in the RMSDK)");
            return;
        }

        AppLogger.LOG.debug("Show selection popup for " + pageIndex + " at " + boxPos.x + ", " + boxPos.y);
        AppLogger.LOG.debug("showSelectionPopup, selectionPopup[" + System.identityHashCode(selectionPopup) + "]: " + selectionPopup);

        HighlightPopup popup = selectionPopup;
        Rect rect = new Rect(boxPos.x, boxPos.y, boxPos.getRight(), boxPos.getBottom());
        int[] rootLocation = new int[2];
        popup.anchorView.getRootView().getLocationOnScreen(rootLocation);
        // Converts screen coordinates to coordinates relative to the root view, which the show and
        // update calls below receive.
        rect.offset(-rootLocation[0], -rootLocation[1]);
        popup.preShow();
        int measuredWidth = popup.contentView.getMeasuredWidth();
        int measuredHeight = popup.contentView.getMeasuredHeight();
        int screenWidth = popup.windowManager.getDefaultDisplay().getWidth();
        popup.windowManager.getDefaultDisplay().getHeight();
        // Centres the popup on the box and keeps it 10 px from both screen edges. For example,
        // with screen width 1080 and a 400 px popup, a centre of 100 gives -100, which is clamped
        // to 10; the largest x is 670.
        int popupX = MathUtils.clamp(rect.centerX() - measuredWidth / 2, 10, screenWidth - measuredWidth - 10);
        int top = rect.top;
        int popupY = top - measuredHeight;
        // If the popup height plus the view's top on screen exceeds the box top, the popup goes at
        // rect.bottom, below the box.
        if (measuredHeight + offsetY > top) {
            // Not enough room above the selection: show the popup below it
            popupY = rect.bottom - top + top;
            onTop = false;
        }
        if (popupY < 20) {
            popupY = 20;
        }
        // The arrow x is relative to the popup and clamped by half the arrow's width so the arrow
        // stays inside it. The down arrow is used when the popup sits above the box.
        int arrowX = rect.centerX() - popupX;
        int halfArrowWidth = popup.getArrowWidth() / 2;
        popup.showArrow(onTop ? R.id.arrow_down : R.id.arrow_up, MathUtils.clamp(arrowX, halfArrowWidth, measuredWidth - halfArrowWidth));
        popup.setAnimationStyle(screenWidth, rect.centerX(), onTop);
        try {
            // An already showing window is moved in place; otherwise it is shown at the computed
            // location. A failure is logged and not rethrown.
            if (popup.window.isShowing()) {
                PopupWindow window = popup.window;
                window.update(popupX, popupY, window.getWidth(), popup.window.getHeight(), true);
            } else {
                MathUtils.DialogHelper.showAtLocation(popup.window, popup.anchorView, 0, popupX, popupY);
            }
        } catch (Exception e) {
            Log.e("CustomPopupWindowWithArrow", "Problem with window.showAtLocation: " + e.getMessage(), e);
        }
        // A non-focusable window that is not outside-touchable lets touches outside it reach the
        // windows behind, including this view. The final update applies these flag changes.
        popup.window.setTouchInterceptor(null);
        popup.window.setOutsideTouchable(false);
        popup.window.setFocusable(false);
        try {
            popup.window.update();
        } catch (IllegalArgumentException e) {
            AppLogger.LOG.error(e);
        }
    }
}
