/*
 * Deferred callback that tells a CollectionDialog's listener, when run, that the given collection
 * was deleted.
 */
package app.collections.ui;

import app.metadata.model.CollectionMetadata;

public final class NotifyItemRunnable implements Runnable {
    public final CollectionDialog collectionDialog;
    public final CollectionMetadata collection;

    public NotifyItemRunnable(CollectionDialog collectionDialog, CollectionMetadata collectionMetadata) {
        this.collectionDialog = collectionDialog;
        this.collection = collectionMetadata;
    }

    @Override
    public final void run() {
        CollectionDialog collectionDialog = this.collectionDialog;
        CollectionMetadata collectionMetadata = this.collection;
        if (collectionDialog.listener != null) {
            collectionDialog.listener.onCollectionDeleted(collectionMetadata);
        }
    }
}
