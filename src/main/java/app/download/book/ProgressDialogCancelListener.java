/*
 * Negative-button callback for the progress dialog that cancels the download task; the dialog and
 * the action passed in are ignored.
 */
package app.download.book;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ProgressDialogCancelListener implements MaterialDialog.SingleButtonCallback {
    public final DownloadTask task;

    public ProgressDialogCancelListener(DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        this.task.cancel();
    }
}
