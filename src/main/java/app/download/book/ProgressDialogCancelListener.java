package app.download.book;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ProgressDialogCancelListener implements MaterialDialog.f_2 {
    public final DownloadTask task;

    public ProgressDialogCancelListener(DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public final void a(MaterialDialog materialDialog, DialogAction dialogAction) {
        this.task.cancel();
    }
}
