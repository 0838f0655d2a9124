/*
 * Saves the chosen path as the sync folder in the activity's sync preferences, then finishes the
 * activity.
 */
package app.cloud.ui.listeners;

import com.ixrovel.android.cloud.activities.CloudSelectFolderActivity;

public final class SelectFolderRunnable implements Runnable {
    public final CloudSelectFolderActivity activity;
    public final String path;

    @Override // java.lang.Runnable
    public final void run() {
        CloudSelectFolderActivity cloudSelectFolderActivity = this.activity;
        // The folder is stored before finish, so the choice is recorded even as the screen closes.
        cloudSelectFolderActivity.syncManager.preferences.setSyncFolder(this.path);
        cloudSelectFolderActivity.finish();
    }

    public SelectFolderRunnable(CloudSelectFolderActivity cloudSelectFolderActivity, String str) {
        this.activity = cloudSelectFolderActivity;
        this.path = str;
    }
}
