/*
 * RxJava error callback for the DRM download flow that discards the error and finishes the same
 * way as the completion action, passing whatever the shared reference holds.
 */
package app.download.book;

import app.device.ids.DialogHost;
import app.files.Pair2;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.functions.Consumer;

public final class DrmErrorConsumer implements Consumer {
    public final DownloadBookTask task;
    public final AtomicReference resultRef;
    public final DialogHost host;

    public DrmErrorConsumer(DownloadBookTask downloadBookTask, AtomicReference atomicReference, DialogHost dialogHost) {
        this.task = downloadBookTask;
        this.resultRef = atomicReference;
        this.host = dialogHost;
    }

    @Override
    public final void accept(Object obj) {
        // If the subscriber failed before storing a result, the reference still holds whatever it
        // held before, which may be null.
        this.task.onDownloadFinished((Pair2) this.resultRef.get(), this.host);
    }
}
