/*
 * RxJava error callback that logs the failure and then calls the same showResult as the success
 * consumer, so both outcomes end in one place.
 */
package app.download.book;

import android.util.Log;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;

public final class DownloadErrorConsumer implements Consumer {
    public final DownloadTask task;
    public final DialogHost host;

    public DownloadErrorConsumer(DownloadTask downloadTask, DialogHost dialogHost) {
        this.task = downloadTask;
        this.host = dialogHost;
    }

    @Override
    public final void accept(Object obj) {
        // The cast holds because RxJava hands an error consumer a Throwable.
        Throwable e = (Throwable) obj;
        Log.e("DownloadFileTask", "onError: " + e.getMessage(), e);
        task.showResult(host);
    }
}
