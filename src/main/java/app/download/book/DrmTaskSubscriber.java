package app.download.book;

import android.os.AsyncTask;

import app.device.ids.DialogHost;

import java.util.concurrent.atomic.AtomicReference;

public final class DrmTaskSubscriber implements f.b.a.b.g_2 {
    public final DownloadBookTask task;
    public final AtomicReference resultRef;
    public final DialogHost host;

    public DrmTaskSubscriber(DownloadBookTask downloadBookTask, AtomicReference atomicReference, DialogHost dialogHost) {
        this.task = downloadBookTask;
        this.resultRef = atomicReference;
        this.host = dialogHost;
    }

    @Override
    public final void a(f.b.a.b.f_2 emitter) {
        task.status = AsyncTask.Status.RUNNING;
        task.emitter = emitter;
        try {
            resultRef.set(task.downloadBook(host));
        } finally {
            ((f.b.a.e.e.b.c_2.a_2) emitter).b();
        }
    }
}
