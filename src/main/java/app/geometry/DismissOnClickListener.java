/*
 * Shared, stateless dialog button listener that only dismisses the dialog it belongs to, whichever
 * button was pressed.
 */
package app.geometry;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener instance = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultBookId = ErrorDialogReceiver.DEFAULT_BOOK_ID;
        dialogInterface.dismiss();
    }
}
