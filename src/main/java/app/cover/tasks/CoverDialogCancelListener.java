/*
 * Forwards a dialog cancel event to the held BookCoverTask by calling its start method when the
 * dialog is cancelled.
 */
package app.cover.tasks;

import android.content.DialogInterface;

public final class CoverDialogCancelListener implements DialogInterface.OnCancelListener {
   public final BookCoverTask task;

   public CoverDialogCancelListener(BookCoverTask task) {
      this.task = task;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      task.start();
   }
}
