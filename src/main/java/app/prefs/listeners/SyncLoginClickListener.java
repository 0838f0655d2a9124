/*
 * Passes the sync preferences activity to MathUtils.DialogHelper.showUpgrade on click, instead of
 * starting a login.
 */
package app.prefs.listeners;

import android.view.View;

import com.ixrovel.android.prefs.activities.EditIxrovelSyncPreferences;

import app.eula.MathUtils;

public final class SyncLoginClickListener implements View.OnClickListener {

    public final EditIxrovelSyncPreferences activity;

    public SyncLoginClickListener(EditIxrovelSyncPreferences activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditIxrovelSyncPreferences activity = this.activity;
        int defaultValue = CloudSyncPreferences.DEFAULT_VALUE;
        // The activity is the only argument.
        MathUtils.DialogHelper.showUpgrade(activity);
    }
}
