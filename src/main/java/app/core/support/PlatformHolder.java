package app.core.support;

import app.core.platform.AndroidPlatform;

/** Holds the platform the library runs on (set at start). */
public final class PlatformHolder {
    public static AndroidPlatform platform;

    private PlatformHolder() {
    }
}
