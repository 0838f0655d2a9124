/*
 * Relays the DrawerLayout's slide progress to its DrawerController. Only slides reported for the
 * controller's content view are used, and the 0-to-1 offset is scaled by that view's current
 * width; slides of other views are ignored.
 */
package app.ui.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerSlideListener extends DrawerLayout.SimpleDrawerListener {
    public final DrawerController controller;

    public DrawerSlideListener(DrawerController drawerController) {
        this.controller = drawerController;
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        super.onDrawerSlide(view, slideOffset);
        if (view == this.controller.contentView) {
            this.controller.setSlideOffset(slideOffset, this.controller.contentView.getWidth());
        }
    }
}
