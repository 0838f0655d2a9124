/*
 * Stops the owning search panel's search when its dialog is cancelled, such as by the back key, so
 * no search keeps running after the user backs out.
 */
package app.reader.panels;

import android.content.DialogInterface;

public final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final SearchPanel2 owner;

    public DialogCancelListener(SearchPanel2 searchPanel2) {
        this.owner = searchPanel2;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(android.content.DialogInterface dialogInterface) {
        this.owner.cancelSearch();
    }
}
