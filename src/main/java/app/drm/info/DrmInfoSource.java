/*
 * Accessors for a book's DRM type, capture data and DRM-related identifiers.
 */
package app.drm.info;

import com.hw.cookie.drm.DRM;

public interface DrmInfoSource {
    DRM getDrm();

    BookariCapture getCapture();

    String getRightsKey();

    String getAdeptId();

    String getLicenseId();
}
