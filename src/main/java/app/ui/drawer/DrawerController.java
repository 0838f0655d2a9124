/*
 * Keeps a side panel in step with a DrawerLayout's end drawer. The constructor looks up the
 * content view, drawer and panel, clears the scrim, and registers a DrawerSlideListener that feeds
 * slide fractions back into setSlideOffset. setSlideOffset either shrinks the panel's end margin
 * (tablets, also running the close callback at zero) or shifts the panel sideways (phones).
 * setOpen and toggle move the drawer from code and apply the final offset directly, and both do
 * nothing when no drawer view was found.
 */
package app.ui.drawer;

import app.ui.AndroidUtils;
import app.ui.ThemeManager;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixrovel.android.library.activities.MnoActivity;

public final class DrawerController {
    public final MnoActivity activity;
    public View contentView;
    public DrawerLayout drawer;
    public int openWidth;
    public final Runnable onClosed;
    public View panel;

    /**
     * openWidth is the pixel width used for the fully open offset; the panel is looked up only
     * when the drawer exists, so it stays null otherwise.
     */
    public DrawerController(MnoActivity mnoActivity, Runnable runnable, int openWidth, int contentViewId, int drawerId, int panelId) {
        this.activity = mnoActivity;
        this.onClosed = runnable;
        this.openWidth = openWidth;
        this.contentView = mnoActivity.findViewById(contentViewId);
        this.drawer = (DrawerLayout) mnoActivity.findViewById(drawerId);
        if (this.drawer != null) {
            // A scrim color of 0 is fully transparent, so the content is not dimmed while the
            // drawer is open.
            this.drawer.setScrimColor(0);
            this.panel = mnoActivity.findViewById(panelId);
            this.drawer.addDrawerListener(new DrawerSlideListener(this));
        }
    }

    public final void setSlideOffset(float fraction, int width) {
        // Offset in pixels, for example fraction 0.5 with width 800 gives 400.
        float offset = ((float) width) * fraction;
        if (AndroidUtils.isTablet()) {
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) this.panel.getLayoutParams();
            MarginLayoutParamsCompat.setMarginEnd(layoutParams, (int) offset);
            this.panel.setLayoutParams(layoutParams);
            // Notify once the drawer is fully closed
            if (fraction == 0.0f && this.onClosed != null) {
                this.onClosed.run();
            }
        } else {
            // On phones the panel moves left by the offset (-400 in the half-open example) instead
            // of having its layout changed.
            this.panel.setTranslationX(-offset);
        }
    }

    public void setOpen(boolean open) {
        // Animation is used unless the e-ink theme mode is on.
        boolean animate = false;
        if (this.drawer != null) {
            if (!ThemeManager.isEinkMode()) {
                animate = true;
            }
            if (open) {
                this.drawer.openDrawer(GravityCompat.END, animate);
                setSlideOffset(1.0f, this.openWidth);
                return;
            }
            // A visible start-side drawer is closed too, so closing leaves neither drawer showing.
            if (this.drawer.isDrawerVisible(GravityCompat.START)) {
                this.drawer.closeDrawer(GravityCompat.START, animate);
            }
            this.drawer.closeDrawer(GravityCompat.END, animate);
            // Fraction 0 gives an offset of 0 whatever the width, and on tablets it also runs the
            // onClosed callback.
            setSlideOffset(0.0f, this.contentView.getWidth());
        }
    }

    public void toggle() {
        DrawerLayout drawerLayout = this.drawer;
        if (drawerLayout != null) {
            // Opens when the end drawer is not visible at all, and closes it when it is even
            // partly visible.
            setOpen(!drawerLayout.isDrawerVisible(GravityCompat.END));
        }
    }
}
