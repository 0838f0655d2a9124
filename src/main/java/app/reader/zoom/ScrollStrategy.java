/*
 * Contract for page layout logic: locating pages at points, per-page scale, page origins, zooming,
 * offset clamping, scroll adjustment and tap handling.
 */
package app.reader.zoom;

import android.view.MotionEvent;

import com.hw.jpaper.util.PPoint;

public interface ScrollStrategy {
    PageOffset pageAt(float x, float y);

    float getPageScale(int currentPage);

    void onSingleTap(MotionEvent e);

    void computePageOrigin(int page, PPoint point);

    void clampOffsets();

    void zoomAt(float factor, float x, float y);

    DelayedValue adjustScroll(DelayedValue dv);

    void onDoubleTap(int x, int y);

    boolean isPagedMode();
}
