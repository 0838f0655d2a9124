/*
 * Callback contract for a DRM flow: input received, a result with vendor config, or cancellation.
 */
package app.collections.ui;

import com.hw.cookie.drm.DrmVendorConfig;

public interface DrmCallback {
    void onInput(String str, String str2);

    void onResult(String str, String str2, String str3, DrmVendorConfig drmVendorConfig);

    void onCancel();
}
