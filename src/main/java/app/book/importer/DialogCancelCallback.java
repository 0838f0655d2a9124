/*
 * Binds the scan dialog's negative button to the scan controller, so pressing it calls the
 * controller's start method.
 */
package app.book.importer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/** Reacts to the cancel button of the scan dialog. */
public final class DialogCancelCallback implements MaterialDialog.SingleButtonCallback {

    /**
     * The same controller whose progressDialog this button belongs to.
     */
    public final ScannedBooksController controller;

    public DialogCancelCallback(ScannedBooksController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(MaterialDialog materialDialog,
                              DialogAction dialogAction) {
        controller.start();
    }
}
