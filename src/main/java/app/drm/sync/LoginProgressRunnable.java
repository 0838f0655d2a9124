/*
 * Puts a logging-in message on the dialog and makes it non-cancelable, so back presses and outside
 * taps do not dismiss it. It then shows the dialog through the host as a wait dialog.
 */
package app.drm.sync;

import com.afollestad.materialdialogs.MaterialDialog;

import app.eula.MathUtils;
import app.device.ids.DialogHost;

/**
 * Shows the login progress dialog
 */
public final class LoginProgressRunnable implements Runnable {
    public final MaterialDialog dialog;
    public final DialogHost host;

    public LoginProgressRunnable(final MaterialDialog dialog, final DialogHost host) {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public void run() {
        dialog.setContent("Logging in...");
        dialog.setCancelable(false);
        MathUtils.DialogHelper.showWaitDialog(host, dialog, false);
    }
}
