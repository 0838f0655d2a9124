/*
 * Handles the tag dialog's cancel button by ending selection mode on the owning TagDialog's
 * controller; the button index is ignored.
 */
package app.library.dialog;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final TagDialog owner;

    public DialogCancelListener(TagDialog tagDialog) {
        this.owner = tagDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.metadataController.exitSelectionMode();
    }
}
