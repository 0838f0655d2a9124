/*
 * Shared stateless click handler that cancels whichever dialog was clicked, ignoring the button
 * index.
 */
package app.reader.panels;

import android.content.DialogInterface;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        // Cancelling rather than dismissing lets the dialog's cancel listener run as well.
        dialogInterface.cancel();
    }
}
