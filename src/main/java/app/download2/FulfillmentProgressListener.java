/*
 * Forwards DRM fulfillment progress to a DownloadBookTaskForApi. The operation's ordinal goes into
 * task.fulfillmentState, which the task's next PROGRESS_UPDATED broadcast sends.
 */
package app.download2;

import app.download.book.Progress;
import app.drm.listener.ProgressListener;

import com.hw.cookie.drm.DrmFulfillmentProgress;

public final class FulfillmentProgressListener implements ProgressListener {

    public final DownloadBookTaskForApi task;

    public FulfillmentProgressListener(final DownloadBookTaskForApi task) {
        this.task = task;
    }

    @Override
    public final void onProgress(final DrmFulfillmentProgress operation, final double current, final double total) {
        // Publish progress
        task.fulfillmentState = operation.ordinal();
        // Both values are truncated to int, so 12.7 of 40.0 becomes 12 of 40.
        task.publishProgress(new Progress((int) current, (int) total));
    }
}
