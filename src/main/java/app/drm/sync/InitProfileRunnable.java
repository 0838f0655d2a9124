/*
 * Sets the dialog text to an initializing-profile message and shows the dialog as a wait dialog
 * through the host. The caller decides which thread runs it.
 */
package app.drm.sync;

import com.afollestad.materialdialogs.MaterialDialog;

import app.eula.MathUtils;
import app.device.ids.DialogHost;

/**
 * Shows the init profile progress dialog
 */
public final class InitProfileRunnable implements Runnable {
    public final MaterialDialog dialog;
    public final DialogHost host;

    public InitProfileRunnable(final MaterialDialog dialog, final DialogHost host) {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public void run() {
        dialog.setContent("Initializing Profile...");
        MathUtils.DialogHelper.showWaitDialog(host, dialog, false);
    }
}
