/*
 * RxJava success callback for a download task that ignores the emitted value and asks the task to
 * show its result through the dialog host.
 */
package app.download.book;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;

public final class DownloadDoneConsumer implements Consumer {
    public final DownloadTask task;
    public final DialogHost host;

    public DownloadDoneConsumer(DownloadTask downloadTask, DialogHost dialogHost) {
        this.task = downloadTask;
        this.host = dialogHost;
    }

    @Override
    public final void accept(Object obj) {
        this.task.showResult(this.host);
    }
}
