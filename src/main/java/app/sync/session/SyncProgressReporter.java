/*
 * Turns process lifecycle callbacks into global sync progress updates on a SyncListener: 0 at
 * start, each task's global progress as tasks start and end, and finally a broadcast intent that
 * resets progress to 0 and hides it.
 */
package app.sync.session;

import app.sync.tasks.SyncListener;
import app.process.ProcessListener;
import app.process.ProcessState;
import app.sync.UploadProgress;

import android.content.Intent;

public class SyncProgressReporter implements ProcessListener {

    /**
     * Must be a SyncListener, since every callback except onProcessError casts it to one.
     */
    public final UploadProgress activity;

    public SyncProgressReporter(UploadProgress progress) {
        this.activity = progress;
    }

    @Override
    public void onProcessStarted(int id) {
        ((SyncListener) activity).sendGlobalProgress(0.0);
    }

    @Override
    public void onTaskStarted(ProcessState state) {
        ((SyncListener) activity).sendGlobalProgress(state.getGlobalProgress());
    }

    @Override
    public void onTaskEnded(ProcessState state) {
        ((SyncListener) activity).sendGlobalProgress(state.getGlobalProgress());
    }

    /**
     * Errors send no update, so the last reported progress stays until onProcessEnded.
     */
    @Override
    public void onProcessError(ProcessState state, final Exception exception) {
    }

    @Override
    public void onProcessEnded(int id, int state) {
        SyncListener notifier = (SyncListener) activity;
        // Resets the global progress and hides it
        Intent intent = new Intent("com.ixrovel.reader.android.INTENT_SYNC_GLOBAL_PROGRESS");
        intent.putExtra("SYNC_GLOBAL_PROGRESS", 0.0);
        intent.putExtra("SYNC_SHOW_GLOBAL_PROGRESS", false);
        notifier.context.sendBroadcast(intent);
    }
}
