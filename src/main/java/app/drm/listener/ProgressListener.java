/*
 * Receives DRM fulfillment progress along with the current value and its maximum.
 */
package app.drm.listener;

import com.hw.cookie.drm.DrmFulfillmentProgress;

public interface ProgressListener {
    void onProgress(DrmFulfillmentProgress drmFulfillmentProgress, double value, double max);
}
