/*
 * Opens the DRM account preferences from the host's context and then runs the task's finish check,
 * so the download screen can close once the settings screen has started.
 */
package app.download.book;

import app.device.ids.DialogHost;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

public final class DrmSettingsRunnable implements Runnable {
    public final DownloadBookTask task;
    public final DialogHost host;

    public DrmSettingsRunnable(DownloadBookTask downloadBookTask, DialogHost dialogHost) {
        this.task = downloadBookTask;
        this.host = dialogHost;
    }

    @Override
    public final void run() {
        ManageDrmAccountsActivity.gotoDRMPref(host.getContext());
        task.finishIfNeeded(host.getContext());
    }
}
