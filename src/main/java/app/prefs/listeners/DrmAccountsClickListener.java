/*
 * Preference click handler that opens the DRM account management screen with the settings activity
 * as the launch context. It does the same as ActivityLauncherListener with the target class fixed.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

public final class DrmAccountsClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public DrmAccountsClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        this.preferences.startActivity(new Intent(this.preferences, ManageDrmAccountsActivity.class));
        return true;
    }
}
