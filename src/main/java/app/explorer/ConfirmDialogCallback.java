/*
 * Dialog button callback that closes the owning BookItem when pressed; like the cancel callback,
 * it ignores both the dialog and the action.
 */
package app.explorer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ConfirmDialogCallback implements MaterialDialog.SingleButtonCallback {
    public final BookItem owner;

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        this.owner.close();
    }

    public ConfirmDialogCallback(BookItem bookItem) {
        this.owner = bookItem;
    }
}
