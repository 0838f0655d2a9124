/*
 * Dialog button handler that takes any pending tag input through addTag and then saves the list
 * dialog's changes; which button was pressed is ignored.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
  public final MetadataListDialog dialog;

  public CancelDialogClickListener(MetadataListDialog metadataListDialog) {
    this.dialog = metadataListDialog;
  }

  @Override // android.content.DialogInterface.OnClickListener
  public final void onClick(DialogInterface dialogInterface, int i) {
    MetadataListDialog metadataListDialog = this.dialog;
    // The result of addTag is discarded, so changes are saved whether or not a tag was added.
    metadataListDialog.addTag();
    metadataListDialog.saveChanges();
  }
}
