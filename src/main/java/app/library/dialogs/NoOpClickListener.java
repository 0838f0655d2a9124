/*
 * Shared do-nothing button listener; the conflict dialog's cancel button uses INSTANCE, so
 * pressing it only closes the dialog.
 */
package app.library.dialogs;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
