/*
 * Download-only counterpart of the import subscriber: it marks the task running, gives it the
 * emitter for progress updates, and stores the download pair for the completion callbacks.
 */
package app.download.book;

import android.os.AsyncTask;

import app.device.ids.DialogHost;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class DrmTaskSubscriber implements ObservableOnSubscribe {
    public final DownloadBookTask task;
    public final AtomicReference resultRef;
    public final DialogHost host;

    public DrmTaskSubscriber(DownloadBookTask downloadBookTask, AtomicReference atomicReference, DialogHost dialogHost) {
        this.task = downloadBookTask;
        this.resultRef = atomicReference;
        this.host = dialogHost;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        task.status = AsyncTask.Status.RUNNING;
        task.progressPublisher = emitter;
        // The finally block completes the stream even when downloadBook throws; the reference then
        // keeps its earlier value and the exception still leaves subscribe.
        try {
            resultRef.set(task.downloadBook(host));
        } finally {
            ((ObservableEmitter) emitter).onComplete();
        }
    }
}
