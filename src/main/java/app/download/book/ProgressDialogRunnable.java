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
        MaterialDialog.b_2 builder = new MaterialDialog.b_2(activity);
        builder.g(R.string.please_wait);
        builder.b(activity.getString(R.string.downloading_please_wait, ""));
        builder.C = true;
        builder.D = true;
        builder.f(false, 100);
        MaterialDialog.b_2 cancelBuilder = builder.e(R.string.cancel_label);
        cancelBuilder.x = new ProgressDialogCancelListener(task);
        (task.dialog = new MaterialDialog(cancelBuilder)).k(100);
        MathUtils.showDialog(host, task.dialog, false);
    }
}
