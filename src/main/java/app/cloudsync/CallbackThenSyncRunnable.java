/*
 * Final step of a delete: runs the owner's callback if there is one, then asks the owner's
 * activity to synchronize the cloud. The activity must be non-null here.
 */
package app.cloudsync;

import app.files.AppConfig;

public final class CallbackThenSyncRunnable implements Runnable {
    public final DeleteTask owner;

    public CallbackThenSyncRunnable(DeleteTask deleteTask) {
        this.owner = deleteTask;
    }

    @Override
    public final void run() {
        DeleteTask deleteTask = owner;
        Runnable runnable = deleteTask.callback;
        int i = AppConfig.UNSET;
        if (runnable != null) {
            runnable.run();
        }
        deleteTask.activity.synchronizeCloud();
    }
}
