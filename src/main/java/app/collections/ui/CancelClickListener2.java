/*
 * Cancel listener for a collection dialog: when the dialog is cancelled, it tells the dialog's
 * change listener, if one is set, that something changed.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class CancelClickListener2 implements DialogInterface.OnCancelListener {
    public final CollectionDialog collectionDialog;

    public CancelClickListener2(CollectionDialog collectionDialog) {
        this.collectionDialog = collectionDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.collectionDialog.listener != null) {
            this.collectionDialog.listener.onChanged();
        }
    }
}
