/*
 * Runs a subclass's execute as the reaction to a failure, handing it the caught exception.
 */
package app.sync.task.error;

import app.process.TaskFailureHandler;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;

import android.util.Log;

public abstract class ExceptionTask extends BaseSyncTask implements TaskFailureHandler {

    public Exception exception;

    public ExceptionTask(SyncSession session) {
        super(session);
    }

    @Override
    public final void onError(Exception ex) {
        // Stored before execute so the subclass can read the failure.
        this.exception = ex;
        try {
            execute();
        } catch (Exception e) {
            // Errors from the handler are only logged, so onError itself never throws.
            Log.e("ExceptionTask", "execute, failed to execute error task: " + this, e);
        }
    }

}
