/*
 * Task that asks the reader activity to run a CloseDrawerTask for the given drawer after a delay
 * of 300. The controller must be a ReaderChromeController or the cast throws.
 */
package app.reader.chrome;

import com.ixrovel.android.view.CustomDrawerLayout;

public final class ScheduleDrawerCloseTask implements Runnable {

    private final ReaderChromeBase controller;
    private final CustomDrawerLayout drawer;

    public ScheduleDrawerCloseTask(ReaderChromeBase controller, CustomDrawerLayout drawer) {
        this.controller = controller;
        this.drawer = drawer;
    }

    @Override
    public void run() {
        ((ReaderChromeController) controller).activity.postDelayed(new CloseDrawerTask(drawer), 300);
    }
}
