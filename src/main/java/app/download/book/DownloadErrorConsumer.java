package app.download.book;

import android.util.Log;

import app.device.ids.DialogHost;

public final class DownloadErrorConsumer implements f.b.a.d.d_2 {
    public final DownloadTask task;
    public final DialogHost host;

    public DownloadErrorConsumer(DownloadTask downloadTask, DialogHost dialogHost) {
        this.task = downloadTask;
        this.host = dialogHost;
    }

    @Override
    public final void accept(Object obj) {
        Throwable e = (Throwable) obj;
        Log.e("DownloadFileTask", "onError: " + e.getMessage(), e);
        task.finish(host);
    }
}
