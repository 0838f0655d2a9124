/*
 * Confirm button handler for the selection dialog that reads whether the sync view is checked and
 * passes that flag, together with the currently selected items, to the callback's onSelected.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class OptionsConfirmListener implements DialogInterface.OnClickListener {
  public final SelectionDialogController controller;

  public OptionsConfirmListener(SelectionDialogController selectionDialogController) {
    this.controller = selectionDialogController;
  }

  @Override // android.content.DialogInterface.OnClickListener
  public final void onClick(DialogInterface dialogInterface, int i) {
    SelectionDialogController selectionDialogController = this.controller;
    // The checkbox state is read at click time, so toggling it just before confirming is taken
    // into account.
    boolean checked = selectionDialogController.isViewChecked(selectionDialogController.views.syncView);
    selectionDialogController.callback.onSelected(
        selectionDialogController.selection.getSelectedItems(), checked);
  }
}
