package app.collections.ui;

import app.metadata.model.CollectionMetadata;

/** After a collection was saved, the dialog's listener shows the collections again. */
public final class CollectionSavedListener implements CollectionEditor.CollectionSaveListener {
    public final CollectionDialog dialog;

    public CollectionSavedListener(CollectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCollectionSaved(CollectionMetadata collection) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onCollectionChanged(collection);
        }
    }
}
