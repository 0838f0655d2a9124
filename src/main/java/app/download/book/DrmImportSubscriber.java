/*
 * Runs the download-then-import work of a book task inside an RxJava observable, importing only
 * after a successful download. DRM failures lead either to account activation or to a toast, and
 * import failures go to the task's error handler. A failed download goes to the task's UI-thread
 * handler. The outcome, or null on a failure, is stored in the shared reference that the
 * completion and error callbacks read.
 */
package app.download.book;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import app.device.ids.DialogHost;
import app.files.AppConfig;
import app.core.service.web.DownloadResult;
import app.files.Pair2;
import app.evtatra.DrmErrorMessages;
import app.theme2.ContextStringProvider;


import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.services.ImportFailedException;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import timber.log.Timber;

public final class DrmImportSubscriber implements ObservableOnSubscribe {
    public final DownloadBookTask task;
    public final DialogHost host;
    public final AtomicReference resultRef;

    public DrmImportSubscriber(DownloadBookTask task, DialogHost host, AtomicReference atomicReference) {
        this.task = task;
        this.host = host;
        this.resultRef = atomicReference;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Thread.currentThread().getName();
        // Status and emitter are set before downloading so that progress published during
        // downloadBook reaches this stream.
        task.status = AsyncTask.Status.RUNNING;
        task.progressPublisher = emitter;
        Pair2 pair = task.downloadBook(host);
        Context context = host.getContext();
        Object result;
        // Import needs both a non-null first element and a successful DownloadResult in the
        // second.
        if (pair.first != null && ((DownloadResult) pair.second).success) {
            try {
                task.onDismissed(host);
                result = task.doImportInBackground(pair, host);
            } catch (DRMException e) {
                Timber.e(e);
                BookInfos bookInfos;
                // Recoverable DRM errors open activation for the book's DRM info, but only when
                // the request carries BookInfos; otherwise an error message is shown.
                if (e.getError().isRecoverable() && (bookInfos = task.request.bookInfos) != null) {
                    context.startActivity(ManageDrmAccountsActivity.newIntentForActivation(context, bookInfos.getDrmInfo()));
                } else {
                    String message = DrmErrorMessages.getErrorMessage(new ContextStringProvider(context), e.getError());
                    ToastRunnable toast = new ToastRunnable(context, message);
                    // Toasts belong on the main thread, so an Activity context posts the toast
                    // there while other contexts show it on the current thread.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(toast);
                    } else {
                        int state = AppConfig.mode;
                        toast.run();
                    }
                }
                result = null;
            } catch (ImportFailedException e) {
                Timber.e(e);
                task.onImportError(e, context);
                result = null;
            }
        } else {
            task.runOnUiThread2(context);
            result = null;
        }
        // Every caught failure path reaches here with null before the stream completes.
        resultRef.set(result);
        ((ObservableEmitter) emitter).onComplete();
    }
}
