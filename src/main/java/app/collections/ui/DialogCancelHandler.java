/*
 * Reports a dialog dismissed by cancelling, for example by a back press, to the selection dialog
 * controller's callback as onCancel.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
  public final SelectionDialogController controller;

  public DialogCancelHandler(SelectionDialogController selectionDialogController) {
    this.controller = selectionDialogController;
  }

  @Override // android.content.DialogInterface.OnCancelListener
  public final void onCancel(DialogInterface dialogInterface) {
    this.controller.callback.onCancel();
  }
}
