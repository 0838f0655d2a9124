package app.reader.callbacks;

import android.content.DialogInterface;

/**
 * Listener for dialog dismissal.
 * Clears the dialog-showing flag when a dialog is dismissed.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final Epub3WebViewFragment owner;

    public DialogDismissListener(Epub3WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.videoPlayer.dialogShowing = false;
    }
}
