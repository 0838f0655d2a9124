/*
 * Links a blur overlay and the main content to the slide of the drawer's menu. While the menu
 * opens, the overlay moves with it and fades in, and the content shrinks slightly. When the drawer
 * closes, the overlay is redrawn. When the drawer comes to rest, any action queued on it runs
 * once.
 */
package app.ui.layout;

import app.files.AppConfig;
import app.ui.ViewUtils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fivehundredpx.android.blur.BlurringView;
import com.ixrovel.android.view.CustomDrawerLayout;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class DrawerBlurListener implements DrawerLayout.DrawerListener {

    public final CustomDrawerLayout drawer;

    public final View content;

    @Nullable
    public final BlurringView blurView;

    public DrawerBlurListener(CustomDrawerLayout drawer, @Nullable BlurringView blurView, View content) {
        this.drawer = drawer;
        this.blurView = blurView;
        this.content = content;

    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        if (drawerView == drawer.menuView && blurView != null) {
            // Move the blur overlay with the drawer and shrink the content slightly
            int offset = (int) ((1.0F - slideOffset) * drawerView.getWidth());
            blurView.setTargetOffsetX(offset);
            blurView.setTranslationX(offset);
            blurView.setAlpha(0.5F + slideOffset);
            float scale = 1.0F - slideOffset / 20.0F;
            if (content != null) {
                drawer.setBackgroundColor(ViewUtils.resolveColor(content.getContext(), R.attr.statusBarColorBg));
                content.setScaleX(scale);
                content.setScaleY(scale);
            }
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if (blurView != null) {
            blurView.invalidate();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Waiting for STATE_IDLE holds the queued action until the drawer stops moving. Setting it
        // to null after it runs stops it from running again at the next idle.
        if (drawer.pendingAction != null && newState == DrawerLayout.STATE_IDLE) {
            int level = AppConfig.UNSET;
            drawer.pendingAction.run();
            drawer.pendingAction = null;
        }
    }
}
