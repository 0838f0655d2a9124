/*
 * Handles a failed activation-style URMS task. It hides the wait dialog if asked, then shows an
 * error dialog whose message is picked from the error. The checks run in a fixed order: specific
 * error types first, then any error code ending in "04", and otherwise a reset dialog on the
 * host's activity.
 */
package app.drm.sync;

import android.app.Dialog;
import android.content.Context;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.seldero.cgp.sample.android.util.ErrorDialog;
import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.IFailedCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.UrmsTaskStatus;

import app.eula.MathUtils;
import app.device.ids.DialogHost;

public final class ErrorDialogFailedCallback implements IFailedCallback {
    public final boolean dismissDialog;
    public final DialogHost host;
    public final Dialog activateDialog;

    public ErrorDialogFailedCallback(boolean dismissDialog, DialogHost host, Dialog activateDialog) {
        this.dismissDialog = dismissDialog;
        this.host = host;
        this.activateDialog = activateDialog;
    }

    @Override
    public void onFailed(IUrmsTask task, UrmsTaskStatus status, UrmsError error) {
        if (dismissDialog) {
            MathUtils.DialogHelper.hideWaitDialog(host, activateDialog);
        }
        // The context is taken from the host after the dialog is hidden and is used by every
        // branch except the reset dialog.
        final Context context = host.getContext();
        // Error types are compared as plain numbers. Types 59 and 2 use string resources, and the
        // other matched types use literal text.
        if (error.getErrorType() == 59) {
            ErrorDialog.create(context, error, context.getString(R.string.device_registration_info_limit_device_dialog_message));
        } else if (error.getErrorType() == 25 ||
                error.getErrorType() == 26) {
            ErrorDialog.create(context, error, "Please ensure you are connected to the internet.");
        } else if (error.getErrorType() == 2) {
            ErrorDialog.create(context, error, context.getString(R.string.urms_not_initialized_error_message));
        } else if (error.getErrorType() == 116) {
            ErrorDialog.create(context, error, "Please ensure the time on your device is correct.");
        } else if (error.getErrorType() == 1) {
            ErrorDialog.create(context, error, "Please updated your application.");
        } else if (error.getErrorCode().endsWith("04")) {
            ErrorDialog.create(context, error, "Potential Server/Client configuration mismatch. Please verify settings.");
        } else {
            // Any error left over gets the reset dialog, which is built from the host's activity
            // rather than its context.
            ErrorDialog.createResetDialog(host.getActivity(), error);
        }
    }
}
