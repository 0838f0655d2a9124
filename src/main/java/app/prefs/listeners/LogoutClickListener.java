/*
 * Shows the logout dialog of the cloud sync fragment's data source when clicked.
 */
package app.prefs.listeners;

import android.view.View;

public final class LogoutClickListener implements View.OnClickListener {

    public final CloudSyncPreferences fragment;

    public LogoutClickListener(CloudSyncPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.dataSource.showLogoutDialog();
    }
}
