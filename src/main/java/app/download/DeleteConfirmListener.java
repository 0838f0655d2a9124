/*
 * Handles a click on a delete confirmation dialog. It starts the deletion only on the positive
 * button, then runs the action's onDone callback for any button.
 */
package app.download;

import android.content.DialogInterface;
import app.files.AppConfig;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  public final DeleteAction host;

  public final DeletionBatch batch;

  public DeleteConfirmListener(DeleteAction deleteAction, DeletionBatch batch) {
    this.host = deleteAction;
    this.batch = batch;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    DeleteAction deleteAction = this.host;
    DeletionBatch deletion = this.batch;
    // A value of -1 is DialogInterface.BUTTON_POSITIVE; negative or neutral clicks skip the
    // deletion.
    if (which == -1) {
      deleteAction.onDeleteSelected(deletion);
    }
    Runnable runnable = deleteAction.onDone;
    int mode = AppConfig.mode;
    // onDone is optional; when set, it runs after either choice, so the caller can clean up on
    // both.
    if (runnable != null) {
      runnable.run();
    }
  }
}
