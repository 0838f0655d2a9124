/*
 * Stacks pages in one vertical column and handles point mapping, zoom and horizontal clamping for
 * it. A single scale field applies to every page. view.dy is the current page's top on screen,
 * view.dx shifts the centred column, and other pages are reached by adding spacing and heights.
 */
package app.reader.zoom;

import android.util.Log;
import android.view.MotionEvent;

import app.eula.MathUtils;
import app.model2.PageTile;

import com.hw.jpaper.util.PPoint;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;

public class VerticalScrollStrategy implements ScrollStrategy {

    public ZoomablePageView view;
    public float scale;

    public VerticalScrollStrategy(ZoomablePageView view) {
        this.view = view;
        scale = 1.0f;
    }

    @Override
    public PageOffset pageAt(float x, float y) {
        float scrollY = view.dy;
        int page = view.currentPage;

        // Moves up while the point is above the current top, then down while it is below the
        // bottom; offsets are then clamped, so a point in the spacing maps to a page edge.
        while (y < scrollY && page > 0) {
            --page;
            scrollY -= view.pageSpacing + view.getPageRect(page).height;
        }

        PRectangle rect = view.getPageRect(page);

        while (y > scrollY + rect.height && page < view.pageCount - 1) {
            scrollY += view.pageSpacing + rect.height;
            ++page;
            rect = view.getPageRect(page);
        }

        float currentX = view.dx + (view.getWidth() - rect.width) / 2;

        x = (int) MathUtils.clamp(x - currentX, 0, rect.width - 1);
        y = (int) MathUtils.clamp(y - scrollY, 0, rect.height - 1);

        return new PageOffset(page, (int) x, (int) y);
    }

    @Override
    public float getPageScale(int page) {
        float result = 1;
        if (view.presenter != null) {
            // A page narrower than the view is fitted to its width, and a wider one keeps 1. The
            // user scale then multiplies this. Example: view 1080, page 540 and scale 1.5 give 3.
            float fitScale = (float) view.getWidth() / view.presenter.getPageRect(page, null).width;
            if (!(fitScale < 1.001f)) {
                result = fitScale;
            }
        }

        result *= scale;

        return result;
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        view.touchDispatcher.onSingleTap(e);
    }

    @Override
    public void computePageOrigin(int page, PPoint result) {
        float y = view.dy;
        int current = view.currentPage;

        while (page < current) {
            --current;
            y -= view.pageSpacing + view.getPageRect(current).height;
        }

        while (page > current) {
            y += view.pageSpacing + view.getPageRect(current).height;
            ++current;
        }

        float x = view.dx + (view.getWidth() - view.getPageRect(current).width) / 2;
        result.x = (int) x;
        result.y = (int) y;
    }

    @Override
    public void clampOffsets() {
        PRectangle rect = view.getPageRect(view.currentPage);
        float currentX = view.dx + (view.getWidth() - rect.width) / 2;

        // Keeps the page covering the view horizontally. Example: page 1500, view 1000 and dx 300
        // put the left edge at 300 - 250 = 50, so dx moves by -50.
        if (currentX > 0) {
            view.addToDx(-currentX);
        }
        if (currentX + rect.width < view.getWidth()) {
            view.addToDx(-(currentX + rect.width - view.getWidth()));
        }
    }

    @Override
    public void zoomAt(float factor, float tx, float ty) {
        float newScale = scale * factor;
        newScale = MathUtils.clamp(newScale, 1.0f, 10.0f);
        float dScale = newScale / scale;

        // Offsets are measured from the current scroll, so the point under the fingers stays fixed
        // as the scale changes by dScale.
        float centered_x = tx - view.getWidth() / 2;

        centered_x = centered_x - view.dx;
        view.addToDx(centered_x - centered_x * dScale);

        float centered_y = ty - view.dy;
        view.addToDy(centered_y - centered_y * dScale);

        scale = newScale;

        clampOffsets();
    }

    @Override
    public DelayedValue adjustScroll(DelayedValue dv) {
        // Scrolling is free in this layout, so fling distances pass through unchanged.
        return dv;
    }

    @Override
    public void onDoubleTap(int x, int y) {
        Log.i("VerticalScrollStrategy", "On double tap " + x + ", " + y);

        // The target dy keeps the tapped content under the finger at scale 1. Example: dy -100,
        // tap y 500 and scale 2: a point 600 down shrinks to 300, so dy becomes 200.
        if (scale >= 1.001f) {
            float scrollY = view.dy;
            float dy = y - scrollY;
            animateTo(1, 0, scrollY + dy - dy / scale);
        } else {
            PageOffset offset = pageAt(x, y);
            PageTile t = view.getScaledPageTile(offset.page);

            view.presenter.computeZoomArea(offset.page, t,
                    offset.offsetX, offset.offsetY, new ZoomToPageCallback(this, t, x, y));
        }
    }

    /**
     * Interpolates scale, dx and dy from values captured at creation and clamps horizontally after
     * each step.
     */
    public final void animateTo(final float scale, final float dx, final float dy) {
        view.stopAnimation();
        view.setAnimationRunnable(new TimedAnimation(view, view.getMinScrollDuration()) {
            public final float startScale = VerticalScrollStrategy.this.scale;
            public final float startX = view.dx;
            public final float startY = view.dy;

            @Override
            public void step(long elapsedTime, double actualT) {
                VerticalScrollStrategy.this.scale = (float) MathUtils.interpolate(actualT, startScale, scale);
                view.setDx((float) MathUtils.interpolate(actualT, startX, dx));
                view.setDy((float) MathUtils.interpolate(actualT, startY, dy));
                VerticalScrollStrategy.this.clampOffsets();
            }
        });
        view.post(view.animation);
    }

    @Override
    public boolean isPagedMode() {
        return false;
    }
}
