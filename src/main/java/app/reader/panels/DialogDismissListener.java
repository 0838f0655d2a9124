/*
 * Stops the owning search panel's search whenever its dialog is dismissed. Android dismisses a
 * dialog after cancelling it too, so this covers both ways of closing.
 */
package app.reader.panels;

import android.content.DialogInterface;

public final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final SearchPanel2 owner;

    public DialogDismissListener(SearchPanel2 searchPanel2) {
        this.owner = searchPanel2;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(android.content.DialogInterface dialogInterface) {
        this.owner.cancelSearch();
    }
}
