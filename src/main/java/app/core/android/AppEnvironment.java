package app.core.android;

import app.callbacks.Marker;

/**
 * The environment the library runs in: the Android application (set once at start, see BookariApplication.onCreate).
 */
public class AppEnvironment implements Marker {
}
