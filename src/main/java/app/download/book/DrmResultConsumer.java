/*
 * RxJava onNext callback that forwards each Progress item emitted by a subscriber to the task,
 * together with the dialog host.
 */
package app.download.book;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;

public final class DrmResultConsumer implements Consumer {
    public final DownloadBookTask task;
    public final DialogHost host;

    public DrmResultConsumer(DownloadBookTask downloadBookTask, DialogHost dialogHost) {
        this.task = downloadBookTask;
        this.host = dialogHost;
    }

    @Override
    public final void accept(Object obj) {
        // Each emitted item must be a Progress, or this cast fails.
        this.task.updateProgress((Progress) obj, this.host);
    }
}
