/*
 * Confirmed action for a metadata edit dialog: it hands the edited item to the metadata source's
 * addMetadataEntry, then asks the listener to refresh its filters if a listener is set.
 */
package app.collections.ui;

import app.cache.synchro.GenericDocumentService;

import com.ixrovel.android.library.fragment.FilterFragment;

public final class DeleteFilterRunnable implements Runnable {
  public final MetadataEditDialog dialog;

  public DeleteFilterRunnable(MetadataEditDialog metadataEditDialog) {
    this.dialog = metadataEditDialog;
  }

  @Override
  public final void run() {
    MetadataEditDialog metadataEditDialog = this.dialog;
    ((GenericDocumentService) metadataEditDialog.metadataSource)
        .addMetadataEntry(metadataEditDialog.editedItem);
    MetadataEditDialog.MetadataEditListener metadataEditListener = metadataEditDialog.listener;
    // A null listener skips the refresh, but the entry call above has already run.
    if (metadataEditListener != null) {
      ((FilterFragment) metadataEditListener).refreshFilters(true);
    }
  }
}
