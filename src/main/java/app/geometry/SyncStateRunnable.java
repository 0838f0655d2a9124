/*
 * Runs a sync of every service that the app state lists as enabled, passing the stored force flag
 * to the cloud sync manager.
 */
package app.geometry;

import app.cloud.sync.SynchroDialogManager;

import com.ixrovel.android.library.activities.MnoActivity;

public final class SyncStateRunnable implements Runnable {
    public final MnoActivity activity;
    public final boolean force;

    public SyncStateRunnable(MnoActivity activity, boolean force) {
        this.activity = activity;
        this.force = force;
    }

    @Override
    public final void run() {
        // Depends on the activity's cloudSync, which ActivityInitRunnable assigns.
        SynchroDialogManager cloudSync = activity.cloudSync;
        cloudSync.synchronize(cloudSync.appState.getEnabledServices(), force);
    }
}
