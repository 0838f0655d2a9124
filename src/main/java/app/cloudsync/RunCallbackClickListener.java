/*
 * Button handler that only runs the task's callback, leaving books unassigned and unsynced.
 */
package app.cloudsync;

import android.content.DialogInterface;

public final class RunCallbackClickListener implements DialogInterface.OnClickListener {
    public final AddBooksForSynchronization task;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        task.runCallback();
    }

    public RunCallbackClickListener(AddBooksForSynchronization task) {
        this.task = task;
    }
}
