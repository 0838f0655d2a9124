/*
 * Runnable that shows the fast scroller again, with no timing check, by sliding it back to offset
 * 0 or, without an animator, making it visible.
 */
package app.reader.fastscroll;

import app.ui.ViewUtils;

import com.ixrovel.android.library.widgets.fastscroller.MnoVerticalRecyclerViewFastScroller;

public final class FastScrollerShowTask implements Runnable {
    public final MnoVerticalRecyclerViewFastScroller scroller;

    public FastScrollerShowTask(MnoVerticalRecyclerViewFastScroller mnoVerticalRecyclerViewFastScroller) {
        this.scroller = mnoVerticalRecyclerViewFastScroller;
    }

    @Override
    public final void run() {
        MnoVerticalRecyclerViewFastScroller mnoVerticalRecyclerViewFastScroller = this.scroller;
        ViewSlideAnimator viewSlideAnimator = mnoVerticalRecyclerViewFastScroller.touchHandler;
        if (viewSlideAnimator != null) {
            // Offset 0 is the rest position the hide task slides away from.
            viewSlideAnimator.slideTo(0.0f);
        } else {
            // Mirrors the hide task's gone fallback.
            ViewUtils.setVisible(mnoVerticalRecyclerViewFastScroller);
        }
    }
}
