package app.core.android;

import android.util.Log;

import app.callbacks.Marker;

/**
 * The environment the library runs in: the Android application (set once at start, see BookariApplication.onCreate).
 */
public class AppEnvironment implements Marker {
    @Override
    public void onLog(String message) {
        Log.d("Bookari", message);
    }
}
