/*
 * Routes the user to sync settings. Online with a valid cloud subscription, it opens the sync
 * preferences screen. Online without one, it starts a cloud sign-in built from the activity's sync
 * dialog manager. Offline, it shows the Wi-Fi activation alert.
 */
package app.geometry;

import app.cloud.login.CloudLoginManager;
import app.cloud.sync.SynchroDialogManager;
import app.library.LibraryDataManagerBase;

import android.content.Intent;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.prefs.activities.EditIxrovelSyncPreferences;

public final class GotoSyncPreferencesRunnable implements Runnable {
    public final MnoActivity activity;

    public GotoSyncPreferencesRunnable(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }

    @Override
    public final void run() {
        MnoActivity mnoActivity = this.activity;
        if (mnoActivity.isNetworkAvailable()) {
            // getAppComponent() is cast to LibraryDataManagerBase; any other component type throws
            // ClassCastException here.
            if (((LibraryDataManagerBase) mnoActivity.getAppComponent()).cloudService.hasValidSubscription()) {
                mnoActivity.startActivity(new Intent(mnoActivity, EditIxrovelSyncPreferences.class));
                return;
            }
            SynchroDialogManager synchroDialogManager = mnoActivity.cloudSync;
            new CloudLoginManager(synchroDialogManager.host, synchroDialogManager.appState, mnoActivity, true).startSignIn(null);
            return;
        }
        mnoActivity.showWifiActivationAlert();
    }
}
