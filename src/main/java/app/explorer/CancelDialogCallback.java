/*
 * Dialog button callback that closes the owning BookItem whenever its button is pressed, without
 * looking at which dialog or action fired it.
 */
package app.explorer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class CancelDialogCallback implements MaterialDialog.SingleButtonCallback {
    public final BookItem owner;

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        this.owner.close();
    }

    public CancelDialogCallback(BookItem bookItem) {
        this.owner = bookItem;
    }
}
