/*
 * Cancel button handler for a selection controller that closes the controller first and then
 * reports the cancellation to its callback.
 */
package app.collections.ui;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
  public final SelectionController controller;

  public CancelClickListener(SelectionController selectionController) {
    this.controller = selectionController;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    SelectionController selectionController = this.controller;
    selectionController.close();
    // Because close runs before onCancel, the callback sees the controller already closed.
    selectionController.callback.onCancel();
  }
}
