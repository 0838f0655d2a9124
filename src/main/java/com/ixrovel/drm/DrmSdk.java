/*
 * Names the DRM systems a reader can use, each with a numeric id and whether it encrypts content.
 * from resolves an id and falls back to UNKNOWN.
 */
package com.ixrovel.drm;

import util.text.TextUtils2;

public enum DrmSdk {
    UNKNOWN(0, false),
    NONE(1, false),
    ADOBE(2, true),
    URMS(3, true),
    LCP(4, true);

    public final boolean encrypted;
    public final int id;

    DrmSdk(int id, boolean encrypted) {
        this.id = id;
        this.encrypted = encrypted;
    }

    /**
     * Unknown ids give UNKNOWN, never null, so callers need no null check.
     */
    public static DrmSdk from(int i) {
        for (DrmSdk drmSdk : values()) {
            if (drmSdk.id == i) {
                return drmSdk;
            }
        }
        return UNKNOWN;
    }

    public String getJsonName() {
        return TextUtils2.formatName(name());
    }
}
