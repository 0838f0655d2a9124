/*
 * Builds the progress dialog for a download task on the host's activity and shows it. The dialog
 * is stored in the task so that later message and progress updates can reach it.
 */
package app.download.book;

import android.app.Activity;

import app.device.ids.DialogHost;
import app.eula.MathUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ProgressDialogRunnable implements Runnable {
    public final DownloadTask task;
    public final DialogHost host;

    public ProgressDialogRunnable(DownloadTask downloadTask, DialogHost dialogHost) {
        this.task = downloadTask;
        this.host = dialogHost;
    }

    @Override
    public final void run() {
        Activity activity = host.getActivity();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.please_wait);
        // The string resource takes one format argument, filled here with an empty string.
        builder.content(activity.getString(R.string.downloading_please_wait, ""));
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        // A determinate bar out of 100, so progress runs from 0 to 100; setMaxProgress below sets
        // the same maximum.
        builder.progress(false, 100);
        MaterialDialog.Builder cancelBuilder = builder.negativeText(R.string.cancel_label);
        cancelBuilder.onNegative(new ProgressDialogCancelListener(task));
        (task.dialog = cancelBuilder.build()).setMaxProgress(100);
        // The dialog is assigned to the task before it is shown, so updates arriving right after
        // it appears find it.
        MathUtils.showDialog(host, task.dialog, false);
    }
}
