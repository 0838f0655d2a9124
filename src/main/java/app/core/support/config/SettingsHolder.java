package app.core.support.config;

import app.core.android.prefs.PreferencesAdapter;

/** Holds the application's settings (set once its services are created). */
public final class SettingsHolder {
    public static PreferencesAdapter settings;

    private SettingsHolder() {
    }

    public static void set(PreferencesAdapter settings) {
        SettingsHolder.settings = settings;
    }
}
