package app.sync.session;

import app.core.android.cloud.sync.SyncNotifier;
import app.process.ProcessListener;
import app.process.ProcessState;
import app.sync.UploadProgress;

import android.content.Intent;

public class SyncProgressReporter implements ProcessListener {

    public final UploadProgress activity;

    public SyncProgressReporter(UploadProgress progress) {
        this.activity = progress;
    }

    @Override
    public void onProcessStarted(int id) {
        ((SyncNotifier) activity).sendGlobalProgress(0.0);
    }

    @Override
    public void onTaskStarted(ProcessState state) {
        ((SyncNotifier) activity).sendGlobalProgress(state.getGlobalProgress());
    }

    @Override
    public void onTaskEnded(ProcessState state) {
        ((SyncNotifier) activity).sendGlobalProgress(state.getGlobalProgress());
    }

    @Override
    public void onProcessError(ProcessState state, final Exception exception) {
    }

    @Override
    public void onProcessEnded(int id, int state) {
        SyncNotifier notifier = (SyncNotifier) activity;
        // Resets the global progress and hides it
        Intent intent = new Intent("com.ixrovel.reader.android.INTENT_SYNC_GLOBAL_PROGRESS");
        intent.putExtra("SYNC_GLOBAL_PROGRESS", 0.0);
        intent.putExtra("SYNC_SHOW_GLOBAL_PROGRESS", false);
        notifier.context.sendBroadcast(intent);
    }
}
