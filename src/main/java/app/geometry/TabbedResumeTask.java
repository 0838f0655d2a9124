/*
 * Performs the tabbed activity's resume work in order. It registers the data receiver and makes
 * the navigation view's webstore entry visible when closeAllDialogs returns true. Unless an
 * activity is still being created, it saves the last open tab on the io scheduler. Finally it runs
 * and removes each queued pending action.
 */
package app.geometry;

import app.files.AppConfig;
import app.ui.ReceiverRegistration;

import com.ixrovel.android.library.activities.GlobalNavigationView;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.TabbedActivity;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class TabbedResumeTask implements Runnable {
    public final TabbedActivity activity;

    public TabbedResumeTask(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabbedActivity tabbedActivity = this.activity;
        ReceiverRegistration receiverRegistration = tabbedActivity.loadDataReceiver;
        if (receiverRegistration != null) {
            receiverRegistration.register();
        }
        // && stops at a null navigationView, so closeAllDialogs runs only when the view exists.
        // The webstore entry is shown only if closeAllDialogs returns true.
        if (tabbedActivity.navigationView != null && tabbedActivity.closeAllDialogs()) {
            GlobalNavigationView navigationView = tabbedActivity.navigationView;
            Objects.requireNonNull(tabbedActivity.application.component.store);
            navigationView.setWebstoreAccessVisible(true);
        }
        if (!MnoActivity.creating) {
            // LastTabSaver writes preferences, so it runs on the io scheduler rather than this
            // thread. While MnoActivity.creating is true, the save is skipped.
            Schedulers.io().scheduleDirect(new LastTabSaver(tabbedActivity));
        }
        Map<String, Runnable> map = tabbedActivity.pendingActions;
        if (map != null && !map.isEmpty()) {
            Iterator<Map.Entry<String, Runnable>> it = tabbedActivity.pendingActions.entrySet().iterator();
            // Each entry is removed through the iterator after its action runs, so each action
            // runs once and the map is empty when the loop ends. If an action throws, the loop
            // stops, and that entry and the rest stay queued.
            while (it.hasNext()) {
                Runnable value = it.next().getValue();
                int i2 = AppConfig.mode;
                if (value != null) {
                    value.run();
                }
                it.remove();
            }
        }
    }
}
