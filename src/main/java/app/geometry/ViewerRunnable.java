/*
 * Syncs the DeleteTask's items through a new sync task obtained from createSyncTask on each run.
 */
package app.geometry;

import app.cloudsync.DeleteTask;

public final class ViewerRunnable implements Runnable {
    public final DeleteTask queue;

    public ViewerRunnable(DeleteTask deleteTask) {
        this.queue = deleteTask;
    }

    @Override
    public final void run() {
        DeleteTask deleteTask = this.queue;
        deleteTask.createSyncTask().syncCollection(deleteTask.items);
    }
}
