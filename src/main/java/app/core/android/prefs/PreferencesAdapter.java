package app.core.android.prefs;

import android.content.SharedPreferences;

/** The application's settings read from its SharedPreferences. */
public class PreferencesAdapter {
    public final SharedPreferences preferences;

    public PreferencesAdapter(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferencesAdapter create(SharedPreferences preferences) {
        return new PreferencesAdapter(preferences);
    }
}
