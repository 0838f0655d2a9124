/*
 * Dialog cancel listener that runs the supplied action, if any; with a null action, cancelling
 * does nothing beyond the dialog's own handling.
 */
package app.reader.dialogs;

import app.files.AppConfig;

import android.content.DialogInterface;

public final class CancelRunnableListener implements DialogInterface.OnCancelListener {
    private final Runnable onCancelAction;

    public CancelRunnableListener(Runnable onCancelAction) {
        this.onCancelAction = onCancelAction;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        int value = AppConfig.mode;
        if (onCancelAction != null) {
            onCancelAction.run();
        }
    }
}
