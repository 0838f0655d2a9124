/*
 * Runs the download book task's finish check whenever its dialog is dismissed, using a context
 * fixed when the listener is built.
 */
package app.download.book;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DownloadBookTask task;
    public final Context context;

    public DialogDismissListener(DownloadBookTask downloadBookTask, Context context) {
        this.task = downloadBookTask;
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Also fires when the dialog is cancelled, since a cancelled dialog is dismissed too.
        this.task.finishIfNeeded(this.context);
    }
}
