/*
 * Reacts to a failed URMS profile-deletion task by showing an error dialog on the given activity,
 * with text chosen by the error's type.
 */
package app.drm.sync;

import android.app.Activity;

import com.hw.cookie.drm.DrmActivation;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.seldero.cgp.sample.android.util.ErrorDialog;
import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.IFailedCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.UrmsTaskStatus;

public final class DeleteProfileFailedCallback implements IFailedCallback {
    public final DrmActivation drmActivation;
    public final Activity activity;

    @Override // com.seldero.urms.android.task.IFailedCallback
    public final void onFailed(IUrmsTask task, UrmsTaskStatus status, UrmsError error) {
        // The error is dereferenced here and in the branches below, so the task must report a
        // non-null error.
        String message = "Deleted (FAILED): " + this.drmActivation.getProfileName() + ", status: " + status
                + ", error: " + error + ", errorType: " + error.getErrorType() + ", error code: "
                + error.getErrorCode();
        // Types 25 and 26 share the connectivity message; type 2 uses a string resource, type 117
        // a signature message, and every other type falls through to the reset dialog.
        if (error.getErrorType() != 25 && error.getErrorType() != 26) {
            if (error.getErrorType() == 2) {
                ErrorDialog.create(this.activity, error, this.activity.getString(R.string.urms_not_initialized_error_message));
            } else if (error.getErrorType() == 117) {
                ErrorDialog.create(this.activity, error,
                        "Deleting Profile failed. Not permitted (Application signature does not match).");
            } else {
                ErrorDialog.createResetDialog(this.activity, error);
            }
        } else {
            ErrorDialog.create(this.activity, error, "Deleting Profile failed. Please make sure you are connected to the internet.");
        }
    }

    /**
     * Both fields are stored as given; the activity supplies the string resource and hosts each
     * dialog.
     */
    public DeleteProfileFailedCallback(DrmActivation drmActivation, Activity activity) {
        this.drmActivation = drmActivation;
        this.activity = activity;
    }
}
