/*
 * Saves the metadata list dialog's changes when the dialog is cancelled, so edits are kept even
 * when it is dismissed without pressing a button.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final MetadataListDialog dialog;

  public DialogCancelListener(MetadataListDialog metadataListDialog) {
    this.dialog = metadataListDialog;
  }

  @Override // android.content.DialogInterface.OnCancelListener
  public final void onCancel(DialogInterface dialogInterface) {
    this.dialog.saveChanges();
  }
}
