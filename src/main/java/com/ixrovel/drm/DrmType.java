/*
 * Describes DRM schemes with an id, whether they encrypt, whether they are supported, an optional
 * display name and the DrmSdk that reads them. from resolves an id, and getDisplayName prefers the
 * stored name over the constant name.
 */
package com.ixrovel.drm;

import java.util.Objects;

public enum DrmType {
    UNKNOWN(0, false, false, DrmSdk.UNKNOWN),
    /**
     * Only this constant uses the five-argument constructor, so its display name is "WATERMARKING"
     * and it is marked supported without being encrypted.
     */
    WATERMARKING_DIGIMARC(1, true, "WATERMARKING", DrmSdk.UNKNOWN, true),
    LCP(2, true, true, DrmSdk.LCP),
    URMS(3, true, true, DrmSdk.URMS),
    ADOBE(4, true, false, DrmSdk.ADOBE),
    NONE(5, false, false, DrmSdk.NONE);

    public final boolean encrypted;
    public final DrmSdk readerDRM;
    public final Integer id;
    public final String mainName;
    public final boolean supported;

    DrmType(Integer id, boolean encrypted, boolean supported, DrmSdk readerDRM) {
        this(id, encrypted, null, readerDRM, supported);
    }

    /**
     * Returns null for an unmatched id, including null, since no constant has a null id.
     */
    public static DrmType from(Integer id) {
        for (DrmType drmType : values()) {
            if (Objects.equals(drmType.id, id)) {
                return drmType;
            }
        }
        return null;
    }

    /**
     * Narrower than encrypted: ADOBE is encrypted yet returns false here.
     */
    public boolean canBeEncrypted() {
        return this == LCP || this == URMS;
    }

    public String getDisplayName() {
        String name = this.mainName;
        return name == null ? name() : name;
    }

    DrmType(Integer id, boolean encrypted, String mainName, DrmSdk readerDRM, boolean supported) {
        this.id = id;
        this.mainName = mainName;
        this.supported = supported;
        this.encrypted = encrypted;
        this.readerDRM = readerDRM;
    }
}
