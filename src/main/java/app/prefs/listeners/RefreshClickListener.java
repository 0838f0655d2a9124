/*
 * Click handler that asks the application's delegate to refresh and returns true to consume the
 * click. It holds only the settings activity, which it uses to reach the application object.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.prefs.activities.EditPreferences;

public final class RefreshClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public RefreshClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        this.preferences.app.delegate.refresh();
        return true;
    }
}
