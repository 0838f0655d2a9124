/*
 * Acts only on API levels with immersive mode, handing the re-hide to the controller's shared
 * HideSystemUiTask.
 */
package app.reader.chrome;

import android.view.View;

/**
 * Schedules hiding of the system bars again once they have been made visible.
 */
public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final ReaderChromeController controller;

    public SystemUiVisibilityListener(ReaderChromeController controller) {
        this.controller = controller;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (controller.supportsImmersiveMode()) {
            int systemBarsFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // A value with neither flag set means the bars were revealed; removing the pending
            // post first keeps one hide queued and restarts the 500 ms wait on each change.
            if ((visibility & systemBarsFlags) == 0) {
                controller.handler.removeCallbacks(controller.hideUiRunnable);
                controller.handler.postDelayed(controller.hideUiRunnable, 500);
            }
        }
    }
}
