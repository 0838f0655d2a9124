/*
 * Add button handler for the metadata list dialog that tries to add the typed tag and refreshes
 * the suggestions only when addTag reports success.
 */
package app.collections.ui;

import android.view.View;

public final class ConditionalClickListener implements View.OnClickListener {
  public final MetadataListDialog dialog;

  public ConditionalClickListener(MetadataListDialog metadataListDialog) {
    this.dialog = metadataListDialog;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    MetadataListDialog metadataListDialog = this.dialog;
    if (metadataListDialog.addTag()) {
      // A failed add leaves the suggestion list unchanged.
      metadataListDialog.refreshSuggestions();
    }
  }
}
