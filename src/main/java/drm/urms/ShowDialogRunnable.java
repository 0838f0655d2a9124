package drm.urms;

import com.afollestad.materialdialogs.MaterialDialog;

import app.device.ids.DialogHost;
import app.eula.MathUtils;

/**
 * Shows the URMS sign-in progress dialog on its host (run on the UI thread).
 */
public final class ShowDialogRunnable implements Runnable {
    public final MaterialDialog dialog;
    public final DialogHost host;

    public ShowDialogRunnable(MaterialDialog dialog, DialogHost host) {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public void run() {
        MathUtils.DialogHelper.showDialog(this.host, this.dialog, false);
    }
}
