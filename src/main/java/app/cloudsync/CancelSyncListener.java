/*
 * Runs the task's callback when the outside-folder dialog is cancelled, so the caller continues
 * with nothing assigned or synced.
 */
package app.cloudsync;

import android.content.DialogInterface;

public final class CancelSyncListener implements DialogInterface.OnCancelListener {
    public final AddBooksForSynchronization task;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        task.runCallback();
    }

    public CancelSyncListener(AddBooksForSynchronization task) {
        this.task = task;
    }
}
