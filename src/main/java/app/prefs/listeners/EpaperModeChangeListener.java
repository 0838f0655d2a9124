/*
 * Stateless change handler, shared through INSTANCE, that copies the new boolean into the theme
 * data store under the epaperMode key.
 */
package app.prefs.listeners;

import app.ui.ThemeManager;

import android.preference.Preference;

import androidx.preference.PreferenceDataStore;

public final class EpaperModeChangeListener implements Preference.OnPreferenceChangeListener {
    public static final EpaperModeChangeListener INSTANCE = new EpaperModeChangeListener();

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        boolean booleanValue = (Boolean) obj;
        PreferenceDataStore store = ThemeManager.INSTANCE.getDataStore();
        // With no data store the value is not written anywhere, yet the change is still accepted.
        if (store != null) {
            store.putBoolean("epaperMode", booleanValue);
        }
        return true;
    }
}
