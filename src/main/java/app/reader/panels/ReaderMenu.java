/*
 * Shows and hides the reader's top and bottom toolbars, and pads the content frame to the window
 * insets. The visible field records whether the toolbars count as shown. hide and show do nothing
 * when the toolbars are already in the asked-for state. Otherwise they flip visible, then either
 * start slide animations or reset the bottom bar's position and switch both bars between visible
 * and gone at once. Only hide tells the listener that the UI is hidden.
 */
package app.reader.panels;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.reader.controller.AbstractBookPresenter;
import app.ui.ViewAnimationEndListener;
import app.ui.ViewUtils;
import app.bookinfos.util.BookInfosUtil;

import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.MnoFrameLayout;

public class ReaderMenu implements MnoFrameLayout.InsetsListener {
    public final Context context;
    public final FrameLayout contentFrame;
    /**
     * Second gate for animation: show and hide animate only when this is true and animations are
     * enabled. It starts false.
     */
    public boolean hidden;
    public Listener listener;
    public final ReaderPreferenceManager prefs;
    public final View toolbarBottom;
    public final View toolbarTop;
    /**
     * Starts true, so the first hide acts and the first show does nothing.
     */
    public boolean visible;

    public interface Listener {
    }

    public ReaderMenu(Context context2, View toolbarBottom2, View toolbarTop2, FrameLayout contentFrame2, ReaderPreferenceManager prefs2) {
        this.context = context2;
        this.toolbarBottom = toolbarBottom2;
        this.toolbarTop = toolbarTop2;
        this.contentFrame = contentFrame2;
        this.prefs = prefs2;
        this.hidden = false;
        this.visible = true;
    }

    /**
     * Makes the view visible and scrolled to its origin, then plays animation i. The end listener
     * gets i2, the visibility to leave once the animation is done. A null view is ignored, and a
     * load or start failure is logged and reported, not thrown.
     */
    public final void applyAnimation(View view, int i, int i2) {
        if (view != null) {
            try {
                Animation animation = AnimationUtils.loadAnimation(this.context, i);
                animation.setFillAfter(false);
                view.setVisibility(0);
                view.scrollTo(0, 0);
                animation.setAnimationListener(new ViewAnimationEndListener(view, animation, true, Integer.valueOf(i2)));
                view.startAnimation(animation);
            } catch (Exception e) {
                Log.e("ReaderMenu", "applyAnimation: " + e.getMessage(), e);
                BookInfosUtil.reportError(e);
            }
        }
    }

    /**
     * Maps visible to View.VISIBLE (0) or View.GONE (8).
     */
    public final int getVisibilityValue() {
        return this.visible ? 0 : 8;
    }

    public void hide() {
        if (this.visible) {
            this.visible = false;
            // The listener must be an AbstractBookPresenter, or this cast throws.
            if (this.listener != null) {
                ((AbstractBookPresenter) this.listener).onUiHidden();
            }
            if (this.prefs.isAnimationEnabled() && this.hidden) {
                // visible is already false here, so the out animations are picked and the bars end
                // GONE.
                applyAnimation(this.toolbarTop, this.visible ? R.anim.toolbar_top_in : R.anim.toolbar_top_out, getVisibilityValue());
                applyAnimation(this.toolbarBottom, this.visible ? R.anim.toolbar_bottom_in : R.anim.toolbar_bottom_out, getVisibilityValue());
                return;
            }
            ViewUtils.resetViewPos(this.toolbarBottom);
            ViewUtils.setVisibleOrGone(this.toolbarTop, this.visible);
            ViewUtils.setVisibleOrGone(this.toolbarBottom, this.visible);
        }
    }

    public void show() {
        if (!this.visible) {
            this.visible = true;
            if (this.prefs.isAnimationEnabled() && this.hidden) {
                applyAnimation(this.toolbarTop, R.anim.toolbar_top_in, getVisibilityValue());
                applyAnimation(this.toolbarBottom, R.anim.toolbar_bottom_in, getVisibilityValue());
                return;
            }
            ViewUtils.resetViewPos(this.toolbarBottom);
            ViewUtils.setVisibleOrGone(this.toolbarTop, this.visible);
            ViewUtils.setVisibleOrGone(this.toolbarBottom, this.visible);
        }
    }

    @Override
    public void onInsetsChanged(Rect rect) {
        // Each side of the insets rectangle becomes the matching padding of the content frame.
        this.contentFrame.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Replays the stay-out animation on the bottom bar only while the toolbars are hidden and
     * animation is on. Unlike hide, it ignores hidden.
     */
    public void keepBottomBarOut() {
        if (!this.visible && this.prefs.isAnimationEnabled()) {
            applyAnimation(this.toolbarBottom, R.anim.toolbar_bottom_stay_out, getVisibilityValue());
        }
    }
}
