/*
 * Describes a fixed set of apps, each with an id, a name, Android and iOS package names, an iOsIsi
 * string, a defaultDfl URL under the ASSIMIL_IXROVEL store root and an amv number. Constants
 * resolve by id, by case-insensitive name or by either package name, and every lookup falls back
 * to UNKNOWN. UNKNOWN has an empty name and null package names and iOsIsi. LOYALIZR_PREFIX is a
 * shared constant derived from the cloud service root URL.
 */
package com.ixrovel.bookari.apps;

import com.ixrovel.bookari.BookariServiceUrl;
import com.ixrovel.bookari.store.StoreIdentifier;

import org.apache.commons.lang3.StringUtils;

public enum LoyalizrApp {
    /**
     * The two Bookari apps use amv 447, while ASSIMIL and UNKNOWN use 1. ASSIMIL has the same
     * package name on both platforms.
     */
    BOOKARI_FREE(1, "bookariFree", "com.ixrovel.reader.android.lite", "com.ixrovel.reader.free", "973400342", StoreIdentifier.ASSIMIL_IXROVEL.rootUrl + "/read/", 447),
    BOOKARI_PREMIUM(2, "bookariPremium", "com.ixrovel.reader.android", "com.ixrovel.reader.premium", "768229929", StoreIdentifier.ASSIMIL_IXROVEL.rootUrl + "/read/", 447),
    ASSIMIL(3, "assimil", "com.ixrovel.assimil", "com.ixrovel.assimil", "1438616898", StoreIdentifier.ASSIMIL_IXROVEL.rootUrl + "/read", 1),
    UNKNOWN(0, "", null, null, null, StoreIdentifier.ASSIMIL_IXROVEL.rootUrl + "/read/", 1);

    /**
     * Built once at class initialisation by appending "sync/loyalizr/token" directly to
     * BookariServiceUrl.CLOUD.rootUrl, with no separator added here.
     */
    public static final String LOYALIZR_PREFIX = BookariServiceUrl.CLOUD.rootUrl + "sync/loyalizr/token";
    public final int id;
    public final String name;
    public final String androidPackageName;
    public final String iOsPackageName;
    public final String iOsIsi;
    public final String defaultDfl;
    public final int amv;

    LoyalizrApp(int id, String name, String androidPackageName, String iOsPackageName, String iOsIsi, String defaultDfl, int amv) {
        this.id = id;
        this.name = name;
        this.androidPackageName = androidPackageName;
        this.iOsPackageName = iOsPackageName;
        this.iOsIsi = iOsIsi;
        this.defaultDfl = defaultDfl;
        this.amv = amv;
    }

    public static LoyalizrApp from(final int id) {
        for (LoyalizrApp loyalizrApp : values()) {
            if (loyalizrApp.id == id) {
                return loyalizrApp;
            }
        }
        return UNKNOWN;
    }

    /**
     * The empty-input guard returns UNKNOWN before the loop runs. The loop compares ignoring case,
     * so "BOOKARIFREE" resolves to BOOKARI_FREE.
     */
    public static LoyalizrApp fromName(final String name) {
        if (StringUtils.isEmpty(name)) {
            return UNKNOWN;
        }

        for (LoyalizrApp loyalizrApp : values()) {
            if (loyalizrApp.name.equalsIgnoreCase(name)) {
                return loyalizrApp;
            }
        }
        return UNKNOWN;
    }

    public static LoyalizrApp fromPackageName(final String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return UNKNOWN;
        }

        // UNKNOWN has null package names, so compare from the argument side
        for (LoyalizrApp loyalizrApp : values()) {
            // Within each constant the Android name is tried before the iOS name, and constants
            // are tried in declaration order. For example, "com.ixrovel.reader.premium" matches
            // BOOKARI_PREMIUM through its iOS name.
            if (packageName.equalsIgnoreCase(loyalizrApp.androidPackageName)) {
                return loyalizrApp;
            }
            if (packageName.equalsIgnoreCase(loyalizrApp.iOsPackageName)) {
                return loyalizrApp;
            }
        }
        return UNKNOWN;
    }

    /**
     * True only for ASSIMIL. Every other constant, including UNKNOWN, reports false.
     */
    public boolean hasCustomPackageName() {
        return this == ASSIMIL;
    }
}
