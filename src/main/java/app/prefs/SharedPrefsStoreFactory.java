package app.prefs;

import android.content.SharedPreferences;

import app.listener.ProcessMarker;

public class SharedPrefsStoreFactory implements ProcessMarker {

    public SharedPreferences preferences;

    public SharedPrefsStoreFactory(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static ProcessMarker create(SharedPreferences preferences) {
        return new SharedPrefsStoreFactory(preferences);
    }
}
