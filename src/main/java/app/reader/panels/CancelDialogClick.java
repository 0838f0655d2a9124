/*
 * Shared stateless dialog button listener that cancels the dialog, so any cancel listener runs as
 * it would for a back press.
 */
package app.reader.panels;

import android.content.DialogInterface;

public final class CancelDialogClick implements DialogInterface.OnClickListener {
    public static final CancelDialogClick INSTANCE = new CancelDialogClick();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
