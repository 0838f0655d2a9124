/*
 * Handles a failed online-books sync. It reads the error code and builds a status message, then
 * runs the given follow-up runnable so the caller's flow continues after the failure.
 */
package app.drm.sync;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.IFailedCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.UrmsTaskStatus;

import app.files.AppConfig;

/**
 * When the online books sync fails, continues with the given Runnable
 */
public final class SyncFailedCallback implements IFailedCallback {
    public final Runnable onFailure;
    public final String profileName;

    public SyncFailedCallback(final String profileName, final Runnable onFailure) {
        this.profileName = profileName;
        this.onFailure = onFailure;
    }

    @Override
    public void onFailed(IUrmsTask iUrmsTask, UrmsTaskStatus urmsTaskStatus, UrmsError error) {
        error.getErrorCode();
        String message = "syncStoreBooksForCurrentActiveProfile-onFailed, urmsTaskStatus: " + urmsTaskStatus;
        int logLevel = AppConfig.mode;
        // A null runnable is skipped. SyncOnlineBooksPostExecute passes its onDone here, so
        // failure ends in the same runnable it gave the success handler.
        if (onFailure != null) {
            onFailure.run();
        }
    }
}
