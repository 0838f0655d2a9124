package app.download.book;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.device.ids.DialogHost;
import app.files.AppConfig;
import app.files.Pair2;
import app.evtatra.DrmErrorMessages;
import app.theme2.ContextStringProvider;
import app.util.threads.ThreadState;

import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.services.ImportFailedException;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import java.util.concurrent.atomic.AtomicReference;

public final class DrmImportSubscriber implements f.b.a.b.g_2 {
    public final DownloadBookTask task;
    public final DialogHost host;
    public final AtomicReference resultRef;

    public DrmImportSubscriber(DownloadBookTask task, DialogHost host, AtomicReference atomicReference) {
        this.task = task;
        this.host = host;
        this.resultRef = atomicReference;
    }

    @Override
    public final void a(f.b.a.b.f_2 emitter) {
        Thread.currentThread().getName();
        task.status = AsyncTask.Status.RUNNING;
        task.emitter = emitter;
        Pair2 pair = task.downloadBook(host);
        Context context = host.getContext();
        Object result;
        if (pair.first != null && ((AppConfig) pair.second).valid) {
            try {
                task.prepareImport(host);
                result = task.importBook(pair, host);
            } catch (DRMException e) {
                p.a.a_2.d.d(e);
                BookInfos bookInfos;
                if (e.getError().displayLoginDialog() && (bookInfos = task.downloadItem.bookInfos) != null) {
                    context.startActivity(ManageDrmAccountsActivity.createIntent(context, bookInfos.getDrmProvider()));
                } else {
                    String message = DrmErrorMessages.getMessage(new ContextStringProvider(context), e.getError());
                    ToastRunnable toast = new ToastRunnable(context, message);
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(toast);
                    } else {
                        int state = ThreadState.state;
                        toast.run();
                    }
                }
                result = null;
            } catch (ImportFailedException e) {
                p.a.a_2.d.d(e);
                task.onImportFailed(context);
                result = null;
            }
        } else {
            task.onImportFailed(context);
            result = null;
        }
        resultRef.set(result);
        ((f.b.a.e.e.b.c_2.a_2) emitter).b();
    }
}
