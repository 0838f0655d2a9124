/*
 * Click handler that opens help through MathUtils.openHelp, passing the settings activity, the
 * application's cloud service and a fixed source label.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.android.prefs.activities.EditPreferences;

import app.eula.MathUtils;

public final class HelpClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public HelpClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        AbsDefaultPreferenceActivity activity = this.preferences;
        // The cloud service is fetched again on each click, so it reflects the account as it is at
        // that moment.
        MathUtils.openHelp(activity, activity.app.getCloudService(), "Help from App");
        return true;
    }
}
