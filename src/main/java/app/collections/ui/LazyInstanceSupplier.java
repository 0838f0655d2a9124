/*
 * Supplies the controller's selection. On the first request it creates a CheckableSelection from
 * the controller's multi-select flag, adapter and select-all box, and later calls return that same
 * instance.
 */
package app.collections.ui;

import app.model.ValueSupplier;

public final class LazyInstanceSupplier implements ValueSupplier {
  public final SelectionController controller;

  public LazyInstanceSupplier(SelectionController selectionController) {
    this.controller = selectionController;
  }

  @Override // app.model.ValueSupplier
  public final Object get() {
    SelectionController selectionController = this.controller;
    if (selectionController.selection == null) {
      // The new selection is stored on the controller, so the supplier and the controller share
      // one selection object.
      selectionController.selection =
          new CheckableSelection<>(
              selectionController.multiSelect,
              selectionController.adapter,
              selectionController.views != null ? selectionController.views.selectAllBox : null,
              null,
              null);
    }
    return selectionController.selection;
  }
}
