/*
 * Checked exception carrying a DRM error kind and the scheme it came from. The message is the
 * error kind's toString, and the second constructor also keeps the underlying cause.
 */
package com.hw.cookie.drm;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;

public class DRMException extends Exception {
    private static final long serialVersionUID = 1;
    public final DRM drm;
    public final DRMErrorType error;

    public DRMException(DRMErrorType error2, DRM drm2) {
        super(error2.toString());
        this.error = error2;
        this.drm = drm2;
    }

    public DRMException(Throwable throwable, DRMErrorType error2, DRM drm2) {
        super(error2.toString(), throwable);
        this.error = error2;
        this.drm = drm2;
    }

    public DRM getDrm() {
        return this.drm;
    }

    public DRMErrorType getError() {
        return this.error;
    }
}
