/*
 * Applies a side panel's end state when its animation finishes: the final offset, visibility
 * according to the mode, and removal of the animation.
 */
package app.reader.panels;

import android.view.View;
import android.view.animation.Animation;

import com.ixrovel.android.reader.views.AbstractSidePanel;

public class SidePanelAnimationListener implements Animation.AnimationListener {

    public final AbstractSidePanel panel;
    public final int position;
    public final AbstractSidePanel.Mode mode;

    public SidePanelAnimationListener(AbstractSidePanel panel, int position, AbstractSidePanel.Mode mode) {
        this.panel = panel;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The offset is set only at the end, so the panel keeps the target position once the
        // animation is removed.
        this.panel.setOffset(this.position);
        // CLOSED hides the view with GONE; every other mode leaves it visible.
        this.panel.view.setVisibility(this.mode == AbstractSidePanel.Mode.CLOSED ? View.GONE : View.VISIBLE);
        this.panel.view.setAnimation(null);
    }
}
