/*
 * Runs after an earlier URMS task finishes and starts the online-books fetch for the profile. The
 * fetch asks for own, lending, borrowing, selling, common-bookshelf and group books, with group id
 * 0. Results go to OnlineBooksSucceededCallback along with the book map, listener, report and sync
 * mode, and failures go to SyncFailedCallback with onDone. Manual syncs run the fetch with
 * executeAsync, and other syncs use executeSync(true).
 */
package app.drm.sync;

import com.seldero.urms.android.Urms;
import com.seldero.urms.android.task.IPostExecuteCallback;
import com.seldero.urms.android.task.IUrmsTask;

import java.util.Map;

import app.drm.activation.BookCallback;
import app.sync.SyncChunkReport;

public final class SyncOnlineBooksPostExecute implements IPostExecuteCallback {
    public final BookCallback listener;
    public final UrmsDrmSystem manager;
    public final Runnable onDone;
    public final String profileName;
    public final SyncChunkReport lendOptions;
    public final boolean isManualSync;
    public final Map bookMap;

    public SyncOnlineBooksPostExecute(UrmsDrmSystem manager, String profileName, BookCallback listener, Map bookMap, Runnable onDone, SyncChunkReport lendOptions, boolean isManualSync) {
        this.manager = manager;
        this.profileName = profileName;
        this.listener = listener;
        this.bookMap = bookMap;
        this.onDone = onDone;
        this.lendOptions = lendOptions;
        this.isManualSync = isManualSync;
    }


    @Override
    public void onPostExecute(IUrmsTask task) {
        // The task is fully configured before either execute call, so both branches run the same
        // request.
        IUrmsTask getOnlineBooksTask =
                Urms.createGetOnlineBooksTask()
                        .setContainsOwn(true)
                        .setContainsLending(true)
                        .setContainsBorrowing(true)
                        .setContainsSelling(true)
                        .setContainsCommonBookshelf(true)
                        .setContainsGroup(true)
                        .setGroupId(0)
                        .setSucceededCallback(new OnlineBooksSucceededCallback(manager, profileName, listener, bookMap, onDone, lendOptions, isManualSync))
                        .setFailedCallback(new SyncFailedCallback(profileName, onDone))
                        .setPostExecuteCallback(EmptyPostExecuteCallback.INSTANCE);
        // With executeAsync, onPostExecute may return before the fetch ends.
        if (isManualSync) {
            getOnlineBooksTask.executeAsync();
        } else {
            getOnlineBooksTask.executeSync(true);
        }
    }
}
