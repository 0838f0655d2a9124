/*
 * Base for DRM callbacks that only need plain success: input and cancel do nothing, and a result
 * reaches onSuccess only when it has neither an external id nor a vendor config.
 */
package app.collections.ui;

import com.hw.cookie.drm.DrmVendorConfig;

public abstract class DrmCallbackAdapter implements DrmCallback {
    public abstract void onSuccess(String provider, String url);

    @Override
    public void onInput(String provider, String userData) {
    }

    @Override
    public void onResult(String userData, String domain, String externalId, DrmVendorConfig drmConfig) {
        if (externalId == null && drmConfig == null) {
            onSuccess(userData, domain);
        }
    }

    @Override
    public void onCancel() {
    }
}
