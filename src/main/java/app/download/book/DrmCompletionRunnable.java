/*
 * RxJava completion action that passes the result stored by a subscriber to the task's
 * download-finished handler. The reference is read when the action runs, so it sees whatever the
 * subscriber stored before calling onComplete.
 */
package app.download.book;

import app.device.ids.DialogHost;
import app.files.Pair2;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.functions.Action;

public final class DrmCompletionRunnable implements Action {
    public final DownloadBookTask task;
    public final AtomicReference resultRef;
    public final DialogHost host;

    public DrmCompletionRunnable(DownloadBookTask task, AtomicReference resultRef, DialogHost host) {
        this.task = task;
        this.resultRef = resultRef;
        this.host = host;
    }

    @Override
    public final void run() {
        this.task.onDownloadFinished((Pair2) this.resultRef.get(), this.host);
    }
}
