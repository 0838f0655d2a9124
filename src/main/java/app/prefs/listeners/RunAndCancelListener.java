/*
 * Dialog button listener that runs an optional action and then cancels the dialog.
 */
package app.prefs.listeners;

import android.content.DialogInterface;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import app.files.AppConfig;

public final class RunAndCancelListener implements DialogInterface.OnClickListener {

    public final Runnable action;

    public RunAndCancelListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Runnable action = this.action;
        int defaultMode = ManageDrmAccountsActivity.DEFAULT_MODE;
        int mode = AppConfig.mode;
        // A null action is skipped, yet the dialog is still cancelled.
        if (action != null) {
            action.run();
        }
        // Cancelling comes after the action, so an exception from the action leaves the dialog
        // open.
        dialog.cancel();
    }
}
