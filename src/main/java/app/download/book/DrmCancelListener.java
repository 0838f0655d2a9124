/*
 * Cancels the download book task when the dialog it is attached to is cancelled rather than closed
 * through a button.
 */
package app.download.book;

import android.content.DialogInterface;

public final class DrmCancelListener implements DialogInterface.OnCancelListener {
    public final DownloadBookTask task;

    public DrmCancelListener(DownloadBookTask downloadBookTask) {
        this.task = downloadBookTask;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.task.cancel();
    }
}
