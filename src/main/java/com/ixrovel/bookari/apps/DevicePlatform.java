/*
 * Lists client device platforms, each with a numeric id, a name and the AppStore it ships through.
 * Only ANDROID and IOS carry a real store; the others get AppStore.UNKNOWN. Lookups by id and by
 * case-insensitive name return UNKNOWN when nothing matches. The user-agent lookup only ever
 * chooses between ANDROID and IOS.
 */
package com.ixrovel.bookari.apps;

import org.apache.commons.lang3.StringUtils;

public enum DevicePlatform {
    ANDROID(1, "Android", AppStore.GOOGLE_PLAY), IOS(2, "iOS", AppStore.ITUNES), CHROME(3, "chrome"), BOX(4, "box"), MAC(5, "mac"), WINDOWS(6, "windows"), UNKNOWN(0, "UNKNOWN");

    public final int id;
    public final String name;
    public final AppStore appStore;

    /**
     * Used by platforms without a store. It sets appStore to AppStore.UNKNOWN so the field is
     * never null.
     */
    DevicePlatform(final int id, final String name) {
        this.id = id;
        this.name = name;
        this.appStore = AppStore.UNKNOWN;
    }

    DevicePlatform(final int id, final String name, final AppStore appStore) {
        this.id = id;
        this.name = name;
        this.appStore = appStore;
    }

    public static DevicePlatform from(final int id) {
        for (DevicePlatform devicePlatform : values()) {
            if (devicePlatform.id == id) {
                return devicePlatform;
            }
        }
        return UNKNOWN;
    }

    public static DevicePlatform fromName(final String name) {
        if (StringUtils.isEmpty(name)) {
            return UNKNOWN;
        }

        for (DevicePlatform devicePlatform : values()) {
            if (devicePlatform.name.equalsIgnoreCase(name)) {
                return devicePlatform;
            }
        }
        return UNKNOWN;
    }

    /**
     * Any non-empty agent containing "android" in any case gives ANDROID. Every other non-empty
     * agent gives IOS, so this method never returns CHROME, BOX, MAC or WINDOWS. For example,
     * "Mozilla/5.0 (Linux; Android 12)" gives ANDROID and a desktop browser string gives IOS.
     */
    public static DevicePlatform fromUserAgent(final String userAgent) {
        if (StringUtils.isEmpty(userAgent)) {
            return UNKNOWN;
        }
        String userAgentLowerCase = userAgent.toLowerCase();
        if (userAgentLowerCase.contains(ANDROID.name.toLowerCase())) {
            return ANDROID;
        }
        return IOS;
    }
}
