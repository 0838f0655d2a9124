/*
 * Select-all checkbox handler: the checkbox state after the click decides whether the controller's
 * whole selection is selected or cleared.
 */
package app.collections.ui;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
  public final SelectionController controller;

  public CheckBoxToggleListener(SelectionController selectionController) {
    this.controller = selectionController;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    SelectionController selectionController = this.controller;
    if (((CheckBox) view).isChecked()) {
      selectionController.selection.selectAll();
    } else {
      selectionController.selection.deselectAll();
    }
    // The adapter is refreshed in both cases so that each row's check mark matches the new
    // selection.
    selectionController.adapter.notifyDataSetChanged();
  }
}
