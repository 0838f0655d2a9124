/*
 * Click listener that asks the collection dialog's picker to add a collection, whichever button
 * fires it; unlike the confirm and cancel listeners, it does not notify the change listener.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class RefreshClickListener implements DialogInterface.OnClickListener {
    public final CollectionDialog collectionDialog;

    public RefreshClickListener(CollectionDialog collectionDialog) {
        this.collectionDialog = collectionDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CollectionDialog collectionDialog = this.collectionDialog;
        collectionDialog.picker.addCollection();
    }
}
