/*
 * Maps app-store entries to constants that can be looked up by numeric id or by display name. Both
 * lookups fall back to UNKNOWN rather than null.
 */
package com.ixrovel.bookari.apps;

import org.apache.commons.lang3.StringUtils;

public enum AppStore {
    GOOGLE_PLAY(1, "GOOGLE PLAY"), ITUNES(2, "App Store"), UNKNOWN(0, "UNKNOWN");

    public final int id;
    public final String name;

    AppStore(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans values() in order. Id 0 and any unmatched id both end at UNKNOWN.
     */
    public static AppStore from(final int id) {
        for (AppStore appStore : values()) {
            if (appStore.id == id) {
                return appStore;
            }
        }
        return UNKNOWN;
    }

    /**
     * The match ignores case, so "google play" finds GOOGLE_PLAY. Null or empty input returns
     * UNKNOWN before the loop runs.
     */
    public static AppStore fromName(final String name) {
        if (StringUtils.isEmpty(name)) {
            return UNKNOWN;
        }

        for (AppStore appStore : values()) {
            if (appStore.name.equalsIgnoreCase(name)) {
                return appStore;
            }
        }
        return UNKNOWN;
    }
}
