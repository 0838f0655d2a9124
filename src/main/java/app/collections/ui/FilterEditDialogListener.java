/*
 * Button handler for the metadata edit dialog. The negative button asks for confirmation before
 * deleting through DeleteFilterRunnable, and uses a collection-specific message when the edited
 * item is a collection. The positive button renames the item to the trimmed title text when that
 * text differs from the current name, then refreshes the listener's filters. Other buttons, such
 * as neutral, do nothing.
 */
package app.collections.ui;

import android.content.DialogInterface;

import app.cache.synchro.GenericDocumentService;
import app.eula.MathUtils.DialogHelper;
import app.metadata.model.MetadataItem;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class FilterEditDialogListener implements DialogInterface.OnClickListener {
  public final MetadataEditDialog dialog;

  public FilterEditDialogListener(MetadataEditDialog metadataEditDialog) {
    this.dialog = metadataEditDialog;
  }

  @Override // android.content.DialogInterface.OnClickListener
  public final void onClick(DialogInterface dialogInterface, int i) {
    MetadataEditDialog metadataEditDialog = this.dialog;
    // -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE.
    if (i != -2) {
      if (i == -1) {
        // Because the text is trimmed, a title of "Poetry " for an item named "Poetry" counts as
        // unchanged and no rename happens.
        String trim = metadataEditDialog.titleField.getText().toString().trim();
        if (!trim.equals(metadataEditDialog.editedItem.name)) {
          MetadataItem metadataItem = metadataEditDialog.editedItem;
          String oldName = metadataItem.name;
          // renameMetadata may return a different item from the one being edited; the listener's
          // filters are refreshed in either case.
          MetadataItem renameMetadata =
              ((GenericDocumentService) metadataEditDialog.metadataSource)
                  .renameMetadata(metadataItem, trim);
          MetadataEditDialog.MetadataEditListener metadataEditListener = metadataEditDialog.listener;
          if (metadataEditListener != null) {
            if (renameMetadata != metadataEditDialog.editedItem) {
              ((FilterFragment) metadataEditListener).refreshFilters(true);
            } else {
              ((FilterFragment) metadataEditListener).refreshFilters(true);
            }
          }
        }
      }
    } else {
      // The delete work is handed to the confirm dialog as a runnable instead of running here.
      DialogHelper.showConfirmDialog(
          metadataEditDialog.activity,
          R.string.delete_label,
          metadataEditDialog.editedItem.type == TypeMetadata.COLLECTION
              ? R.string.collections_confirm_delete
              : R.string.confirm_delete,
          new DeleteFilterRunnable(metadataEditDialog));
    }
  }
}
