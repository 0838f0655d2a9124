/*
 * Click listener shared by both buttons of the update dialog. The positive button launches the
 * update through the application. Any other button calls the dismiss callback, which the positive
 * path does not call.
 */
package app.update;

import app.dialogs2.PopupDismissListener;

import android.content.DialogInterface;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final UpdateChecker checker;
    public final PopupDismissListener popupCallback;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.checker.application.launchUpdate();
        } else {
            this.popupCallback.onGlobalPopupDismissed();
        }
    }

    public UpdateDialogListener(UpdateChecker updateChecker, PopupDismissListener callback) {
        this.checker = updateChecker;
        this.popupCallback = callback;
    }
}
