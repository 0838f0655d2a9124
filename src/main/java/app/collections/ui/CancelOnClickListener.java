/*
 * Dialog button handler that forwards any button click to the selection dialog controller's
 * callback as a cancellation, whichever button index arrives.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {
  public final SelectionDialogController controller;

  public CancelOnClickListener(SelectionDialogController selectionDialogController) {
    this.controller = selectionDialogController;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    this.controller.callback.onCancel();
  }
}
