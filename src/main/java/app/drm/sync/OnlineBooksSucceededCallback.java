/*
 * Receives the online books from a successful Urms task and passes them to a new
 * SyncSingleBookTask, together with the profile name, book callback, shared result map,
 * continuation runnable and chunk report. These come unchanged from the values captured at
 * construction. asyncFlag decides whether that task runs on the RxJava IO scheduler or inline on
 * the thread that delivered the callback.
 */
package app.drm.sync;

import app.drm.activation.BookCallback;
import app.sync.SyncChunkReport;

import com.seldero.urms.android.api.GetOnlineBooksResult;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

import java.util.Map;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class OnlineBooksSucceededCallback implements ISucceededCallback {
    public final UrmsDrmSystem drmSystem;
    public final String profileName;
    public final BookCallback activationCallback;
    public final Map resultMap;
    public final Runnable runnable;
    public final SyncChunkReport listener;
    public final boolean asyncFlag;

    public OnlineBooksSucceededCallback(UrmsDrmSystem drmSystem, String profileName, BookCallback activation, Map resultMap,
                                        Runnable runnable, SyncChunkReport listener,
                                        boolean asyncFlag) {
        this.drmSystem = drmSystem;
        this.profileName = profileName;
        this.activationCallback = activation;
        this.resultMap = resultMap;
        this.runnable = runnable;
        this.listener = listener;
        this.asyncFlag = asyncFlag;
    }

    @Override
    public final void onSucceeded(IUrmsTask task, Object data) {
        SyncSingleBookTask bookTask = new SyncSingleBookTask(
                drmSystem, (GetOnlineBooksResult) data,
                profileName, activationCallback, resultMap, runnable, listener);
        // Run inline, onSucceeded returns only after the book task has finished. Scheduled, it
        // returns at once and the task runs later on an IO thread.
        if (asyncFlag) {
            Schedulers.io().scheduleDirect(bookTask);
        } else {
            bookTask.run();
        }
    }
}
