/*
 * Hosts the cloud sync settings screen and reacts to account changes and to a folder-picker
 * result. onCreate reads the FIRST_SYNC extra and queues a SyncFragmentReplaceTask to run once the
 * application is initialized. cloudAccount is dereferenced in onActivityResult, onPause and
 * onStop, so it must be non-null by the time any of those run.
 */
package com.ixrovel.android.prefs.activities;

import app.prefs.listeners.CloudSyncPreferences;
import app.prefs.listeners.SyncFragmentReplaceTask;
import app.ui.StoragePaths;
import app.cloud.CloudServiceBase;
import app.sync.CloudAccountListener;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;

import com.ixrovel.android.cloud.services.BackgroundSyncService;

public class EditIxrovelSyncPreferences extends AbsDefaultPreferenceActivityCompat implements CloudAccountListener {
    public CloudServiceBase cloudAccount;
    public boolean firstSync;
    public CloudSyncPreferences cloudAccountListener;

    @Override
    public void onActivateCloudAccount() {
    }

    @Override
    @TargetApi(21)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 4202 with result code -1 is handled. The returned URI gets a persistable
        // permission with flags 3, and its resolved volume path is then stored as the sync folder.
        if (requestCode == 4202 && resultCode == -1) {
            getContentResolver().takePersistableUriPermission(data.getData(), 3);
            this.cloudAccount.preferences.setSyncFolder(StoragePaths.resolveVolumePath(data.getData(), this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstSync = getIntent().getBooleanExtra("FIRST_SYNC", false);
        runAfterApplicationInitialized(new SyncFragmentReplaceTask(this));
    }

    @Override
    public void onDisableCloudAccount() {
        // Disabling the account closes this screen.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only on a first sync does leaving the screen copy the subscription's sync feature flag
        // into BackgroundSyncService's static switch.
        if (this.firstSync) {
            BackgroundSyncService.syncEnabled = this.cloudAccount.getSubscription().getFeatures().isSync();
        }
    }

    @Override
    public void onStop() {
        // The auto-sync schedule is refreshed from the current account settings before
        // super.onStop runs.
        this.cloudAccount.updateAutoSyncSchedule();
        super.onStop();
    }
}
