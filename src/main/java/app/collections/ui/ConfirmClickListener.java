/*
 * Click listener for a collection dialog's confirming button; it notifies the dialog's change
 * listener, if one is set, and ignores which button was pressed.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final CollectionDialog collectionDialog;

    public ConfirmClickListener(CollectionDialog collectionDialog) {
        this.collectionDialog = collectionDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.collectionDialog.listener != null) {
            this.collectionDialog.listener.onChanged();
        }
    }
}
