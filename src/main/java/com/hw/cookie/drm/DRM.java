/*
 * Lists the protection schemes a document can carry, each with a stored id, whether its content is
 * encrypted, and whether it uses an account login dialog.
 */
package com.hw.cookie.drm;

public enum DRM {
    UNKNOWN(0, false, false),
    NONE(1, false, false),
    ADOBE(2, true, true),
    URMS(3, true, true),
    LCP(4, true, false);
    
    public final boolean encrypted;
    public final boolean hasDrmLoginDialog;
    public final int id;

    private DRM(int id, boolean encrypted2, boolean hasDrmLoginDialog2) {
        this.id = id;
        this.encrypted = encrypted2;
        this.hasDrmLoginDialog = hasDrmLoginDialog2;
    }

    /**
     * An unknown id maps to UNKNOWN, not null.
     */
    public static DRM from(int drmId) {
        for (DRM drm : values()) {
            if (drm.id == drmId) {
                return drm;
            }
        }
        return UNKNOWN;
    }

    /**
     * True only for ADOBE, URMS and LCP.
     */
    public boolean supportedDRM() {
        return (this == UNKNOWN || this == NONE) ? false : true;
    }
}
