/*
 * Dialog button callback that runs the download book task's finish check, taking the context from
 * the dialog host at click time.
 */
package app.download.book;

import android.content.DialogInterface;

import app.device.ids.DialogHost;

public final class DialogCloseClickListener implements DialogInterface.OnClickListener {
    public final DownloadBookTask task;
    public final DialogHost host;

    public DialogCloseClickListener(DownloadBookTask downloadBookTask, DialogHost dialogHost) {
        this.task = downloadBookTask;
        this.host = dialogHost;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        // The button index is ignored, so every button of the dialog leads to the same finish
        // check.
        this.task.finishIfNeeded(this.host.getContext());
    }
}
