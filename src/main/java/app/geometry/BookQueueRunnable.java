/*
 * Starts a DeleteSyncAsyncTask on the wrapped DeleteTask's activity. It pairs an
 * account-assignment step with a callback-then-sync step, and both steps share the same
 * DeleteTask.
 */
package app.geometry;

import app.cloudsync.AssignAccountRunnable;
import app.cloudsync.CallbackThenSyncRunnable;
import app.cloudsync.DeleteTask;

public final class BookQueueRunnable implements Runnable {
    public final DeleteTask queue;

    public BookQueueRunnable(DeleteTask deleteTask) {
        this.queue = deleteTask;
    }

    @Override
    public final void run() {
        DeleteTask deleteTask = this.queue;
        new DeleteTask.DeleteSyncAsyncTask(new AssignAccountRunnable(deleteTask), new CallbackThenSyncRunnable(deleteTask)).execute(deleteTask.activity);
    }
}
