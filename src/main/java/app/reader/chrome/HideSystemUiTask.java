/*
 * Delayed task that hides the navigation bar again after the system bars have reappeared.
 * SystemUiVisibilityListener posts it through the controller's handler. It sets hide-navigation
 * plus sticky immersive flags on the controller's content frame, so a later edge swipe shows the
 * bars only briefly.
 */
package app.reader.chrome;

import app.ui.ViewUtils;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.MnoFrameLayout;

public final class HideSystemUiTask implements Runnable {
    private final ReaderChromeController controller;

    public HideSystemUiTask(ReaderChromeController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // All three must hold: an API level with immersive mode, the overlay closed, and the
        // hide-status-bar preference on; otherwise the bars are left alone.
        if (controller.supportsImmersiveMode() && !controller.overlayState.visible && controller.preferences.isStatusBarHidden()) {
            MnoFrameLayout contentFrame = controller.contentFrame;
            contentFrame.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            Rect rect = new Rect(0, 0, 0, 0);

            controller.findChildView(R.id.toggle_sliding_drawer);
            Button toggleButton = (Button) controller.findChildView(R.id.bookreader_pagenumber_overlay);
            // findViewById gives null when the current layout has no such view, so the 10 dp
            // adjustment applies only when the view is present.
            if (toggleButton != null) {
                rect.bottom += ViewUtils.dpToPx(10);
            }
        }
    }
}
