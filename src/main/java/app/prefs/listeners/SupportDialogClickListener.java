/*
 * Click handler that builds a TipsManager from the settings activity and its preferences object,
 * then shows it with a null argument. A new manager is created on each click.
 */
package app.prefs.listeners;

import android.preference.Preference;

import com.ixrovel.android.prefs.activities.EditPreferences;

import app.dialogs2.TipsManager;

public final class SupportDialogClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences preferences;

    public SupportDialogClickListener(EditPreferences editPreferences) {
        this.preferences = editPreferences;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        EditPreferences preferences = this.preferences;
        new TipsManager(preferences, preferences.preferences).show(null);
        return true;
    }
}
