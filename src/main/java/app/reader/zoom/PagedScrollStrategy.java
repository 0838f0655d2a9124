/*
 * Maps screen points to pages and handles zoom, flings and double taps when pages sit side by side
 * in a horizontal row and one page fills the view. Each page keeps its own PageState for scale and
 * offsets, while view.dx holds the scroll shared by the whole row and view.dy is held at zero.
 * computePageOrigin underlies most other methods: it centres the current page in the view, then
 * steps across pages by adding spacing and widths. The origin point and the rectangles are reused
 * fields, so each call overwrites what the last one left in them.
 */
package app.reader.zoom;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;

import app.eula.MathUtils;
import app.model2.PageTile;

import com.hw.jpaper.util.PPoint;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

@SuppressLint("LongLogTag")
public class PagedScrollStrategy implements ScrollStrategy {

    public ZoomablePageView view;
    /**
     * origin receives computePageOrigin results, and scratchRect is filled only inside
     * computePageOrigin, so pageRect and tmpRect keep their contents across that call.
     */
    public final PPoint origin = new PPoint();
    public final PRectangle scratchRect = new PRectangle();
    public final PRectangle pageRect = new PRectangle();
    public final PRectangle tmpRect = new PRectangle();

    public PagedScrollStrategy(ZoomablePageView view) {
        this.view = view;
    }

    @Override
    public PageOffset pageAt(float x, float y) {
        // Steps left while the point lies left of the page origin, then right while it lies past
        // the page's right edge; offsets are not clamped and can fall outside the page, as in the
        // spacing or beyond the first or last page.
        int page = view.currentPage;
        PPoint point = new PPoint();
        computePageOrigin(page, point);

        while (point.x > x && page > 0) {
            --page;
            computePageOrigin(page, point);
        }

        PRectangle rect = view.fillPageRect(page, pageRect);
        while (x > point.x + rect.width && page < view.pageCount - 1) {
            ++page;
            computePageOrigin(page, point);
            rect = view.fillPageRect(page, pageRect);
        }

        return new PageOffset(page, (int) x - point.x, (int) y - point.y);
    }

    @Override
    public float getPageScale(int page) {
        PageState k;
        // Per-page scale exists only in horizontal layout; in vertical mode the error is logged
        // rather than thrown, and 1 is returned, as for a page without state.
        if (!view.isHorizontal()) {
            Exception e = new IllegalStateException("Page state doesn't exist in vertical mode");
            Log.e("ZoomablePageView", "" + e.getMessage(), e);
            k = null;
        } else {
            k = view.getPageData(page);
        }
        return k == null ? 1f : k.scale;
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        view.touchDispatcher.onSingleTap(e);
    }

    @Override
    public void computePageOrigin(int page, PPoint result) {
        PageState state = view.getPageData(page);
        int current = view.currentPage;
        PRectangle rect = view.fillPageRect(current, scratchRect);

        // Centres the current page at mid-width, shifted by the shared dx and the target page's
        // offsetX; each loop step then adds or subtracts spacing plus one page width. Example:
        // width 1000, dx 0, current page 600 wide gives x 200; the next page, with spacing 20,
        // gets 200 + 20 + 600 = 820.
        float x = view.getWidth() / 2 + view.dx + state.offsetX - rect.width / 2;
        while (page < current) {
            --current;
            x -= view.pageSpacing + view.fillPageRect(current, scratchRect).width;
        }

        while (page > current) {
            x += view.pageSpacing + view.fillPageRect(current, scratchRect).width;
            ++current;
        }

        // The loops leave current equal to page, so the target page's own height centres it
        // vertically.
        if (page != view.currentPage) {
            rect = view.fillPageRect(current, scratchRect);
        }

        float y = view.getHeight() / 2 + view.dy + state.offsetY - rect.height / 2;
        result.x = (int) x;
        result.y = (int) y;
    }

    @Override
    public void clampOffsets() {
        // Vertical panning in this mode lives in each PageState.offsetY, so the view's dy stays
        // zero.
        view.setDy(0);
    }

    @Override
    public void zoomAt(float factor, float x, float y) {
        // The shift below keeps the point under the fingers fixed. Example: offsetX 300 on a page
        // 400 wide is 100 right of centre; going from scale 1 to 2 gives dScale 2, so dx moves by
        // 100 - 200 = -100. The vertical correction goes into the page's offsetY instead.
        PageOffset offset = pageAtPoint(x, y);
        PRectangle rect = view.fillPageRect(offset.page, tmpRect);
        PageState state = view.getPageData(view.currentPage);
        float newScale = MathUtils.clamp(state.scale * factor, 1, 10);
        float dScale = newScale / state.scale;

        float centered_x = offset.offsetX - rect.width / 2f;
        view.addToDx(centered_x - centered_x * dScale);
        float centered_y = offset.offsetY - rect.height / 2f;
        state.offsetY = centered_y - dScale * centered_y + state.offsetY;
        state.scale = newScale;

        view.clampVerticalOffset(view.fillPageRect(view.currentPage, tmpRect), state);
    }

    @Override
    public DelayedValue adjustScroll(DelayedValue dv) {
        int dx = dv.width;
        long duration = dv.duration;
        ZoomablePageView $ = view;
        PageTarget target = $.computeScrollState($.currentPage, $.pageCount, $.dx, $.dy, dx, 0);
        PRectangle rect = $.getPageRect($.currentPage);
        float s = this.getPageScale($.currentPage);

        // When zoomed wider than the view and staying on the page, the fling is cut so the left
        // edge stops at 0 or the right edge at the view's right side. Example: origin.x -50 and dx
        // 80 give x 30, so dx becomes 50.
        if (s > 1 && target.page == $.currentPage && rect.width > $.getWidth()) {
            // If view is zoomed then we allow limited scrolling
            computePageOrigin($.currentPage, origin);
            int x = origin.x + dx;

            if (x > 0) {
                dx = dx - x;
            } else if (x + rect.width < $.getWidth()) {
                dx = dx - (x + rect.width - $.getWidth());
            }
        } else if (Math.abs(target.page - $.currentPage) < 4) {
            if (target.page > $.currentPage) {
                $.gotoPage($.currentPage + 1);
                return null;
            } else if (target.page < $.currentPage) {
                $.gotoPage($.currentPage - 1);
                return null;
            }
            dx = (int) (dx - target.offsetX);
        } else {
            dx = (int) (dx - target.offsetX);
        }

        return new DelayedValue(dx, duration);
    }

    @Override
    public void onDoubleTap(int x, int y) {
        if (view.presenter == null) {
            return;
        }
        float s = getPageScale(view.currentPage);

        view.notifyPageMovementIfNeeded();

        // A scale of 1.01 or more is animated back to 1 with every offset at 0. Otherwise, a tap
        // in the gap beside the page scrolls to that neighbour if the presenter has it, by half of
        // both page lengths plus spacing, less the current scroll; a tap on the page asks the
        // presenter for an area to zoom into.
        if (s >= 1.01f) {
            this.animateTo(1f, 0, 0, 0);
        } else {
            PageTile t = view.getScaledPageTile(view.currentPage);
            computePageOrigin(view.currentPage, origin);
            float p = origin.x;

            if (x < p - view.pageSpacing) {
                if (view.presenter.isPageAvailable(view.currentPage - 1)) {
                    float width = (view.getPageLength(view.currentPage) + view.getPageLength(view.currentPage - 1) + view.pageSpacing) / 2;
                    float dx = width - view.alongScrollAxis(view.dx, view.dy);

                    int dx_f = (int) dx;
                    view.animateScroll(dx_f, view.getMinScrollDuration(),
                            new ScrollRunnable(this, x, dx, y));
                }
                return;
            } else if (x > p + t.getWidth() + view.pageSpacing) {
                if (view.presenter.isPageAvailable(view.currentPage + 1)) {
                    float width = (view.getPageLength(view.currentPage) + view.getPageLength(view.currentPage + 1) + view.pageSpacing) / 2;
                    float dx = -width - view.alongScrollAxis(view.dx, view.dy);
                    int dx_f = (int) dx;
                    view.animateScroll(dx_f, view.getMinScrollDuration(),
                            new ScrollRunnable(this, x, dx, y));
                }
                return;
            }

            x = (int) MathUtils.clamp(x, p, p + t.getWidth() - 1);
            PageOffset offset = pageAtPoint(x, y);
            view.presenter.computeZoomArea(view.currentPage, t,
                    offset.offsetX, offset.offsetY, new HorizontalZoomCallback(this, t, offset));
        }
    }

    /**
     * Arguments are target values for view.dx, then the page's offsetX and offsetY. Start values
     * are captured when the animation is built, and each step interpolates from them and clamps
     * the vertical offset.
     */
    public final void animateTo(final float scale, final float dx, final float dy, final float dsy) {
        view.notifyPageMovementIfNeeded();

        final PageState state = view.getPageData(view.currentPage);
        view.stopAnimation();
        view.setAnimationRunnable(new TimedAnimation(view, view.getMinScrollDuration()) {
            public final float startScale = PagedScrollStrategy.this.getPageScale(view.currentPage);
            public final float startValue = view.dx;
            public final float startDx = state.offsetX;
            public final float startDy = state.offsetY;

            @Override
            public void step(long elapsedTime, double actualT) {
                float value = (float) MathUtils.interpolate(actualT, startValue, dx);
                float newScale = (float) MathUtils.interpolate(actualT, startScale, scale);
                PageState state = view.getPageData(view.currentPage);
                view.setDx(value);
                state.scale = newScale;
                state.offsetX = (float) MathUtils.interpolate(actualT, startDx, dy);
                state.offsetY = (float) MathUtils.interpolate(actualT, startDy, dsy);
                view.clampVerticalOffset(view.getPageRect(view.currentPage), state);
            }

            @Override
            public void onStart() {
                view.idle = true;
            }
        });
        view.post(view.animation);
    }

    /**
     * Unlike pageAt, this looks only at the current page and clamps into it, so a point in the
     * spacing maps to its nearest edge.
     */
    public PageOffset pageAtPoint(float x, float y) {
        computePageOrigin(view.currentPage, origin);
        PRectangle rect = view.fillPageRect(view.currentPage, pageRect);

        x -= origin.x;
        y -= origin.y;

        x = (int) MathUtils.clamp(x, 0, rect.width - 1);
        y = (int) MathUtils.clamp(y, 0, rect.height - 1);

        return new PageOffset(view.currentPage, (int) x, (int) y);
    }

    @Override
    public boolean isPagedMode() {
        return true;
    }
}
