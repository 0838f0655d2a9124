/*
 * Runnable that hides the fast scroller once it has gone untouched long enough, sliding it off
 * through its animator or, when it has none, setting it gone.
 */
package app.reader.fastscroll;

import app.ui.ViewUtils;

import com.ixrovel.android.library.widgets.fastscroller.MnoVerticalRecyclerViewFastScroller;

public final class FastScrollerHideTask implements Runnable {
    public final MnoVerticalRecyclerViewFastScroller scroller;

    public FastScrollerHideTask(MnoVerticalRecyclerViewFastScroller mnoVerticalRecyclerViewFastScroller) {
        this.scroller = mnoVerticalRecyclerViewFastScroller;
    }

    @Override
    public final void run() {
        MnoVerticalRecyclerViewFastScroller mnoVerticalRecyclerViewFastScroller = this.scroller;
        // A run that comes less than 900 ms after the last touch does nothing, so the scroller
        // stays shown.
        if (System.currentTimeMillis() - mnoVerticalRecyclerViewFastScroller.lastTouchTime >= 900) {
            ViewSlideAnimator viewSlideAnimator = mnoVerticalRecyclerViewFastScroller.touchHandler;
            if (viewSlideAnimator != null) {
                // Slides one full measured width away from offset 0.
                viewSlideAnimator.slideTo((float) mnoVerticalRecyclerViewFastScroller.getMeasuredWidth());
            } else {
                ViewUtils.setGone(mnoVerticalRecyclerViewFastScroller);
            }
        }
    }
}
