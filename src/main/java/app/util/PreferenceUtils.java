package app.util;

import android.content.SharedPreferences;

/**
 * Writes one shared preference at a time.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static void putInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
