/*
 * Maps item actions on a document to dialogs. A click opens the collection arrange dialog for that
 * single document, selection asks the delete action to confirm deleting it, and removal opens the
 * tag metadata list dialog. The source is cast to GenericDocumentService to reach its discussion
 * store, which is cast to CollectionTree when a collection is created.
 */
package app.library.adapters;

import app.cache.document.Document2;
import app.download.DeleteAction;
import app.collections.ui.CollectionArrangeDialog;
import app.collections.ui.MetadataListDialog;
import app.metadata.model.CollectionMetadata;
import app.cache.synchro.CollectionTree;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroSource;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.android.home.HomeActivity;

import java.util.Collections;
import java.util.List;

public class ItemActionsHandler<T extends Document2> implements ItemActionListener<T> {

    public final HomeActivity activity;
    public final SynchroSource<T> source;
    public final DeleteAction<T> store;

    public ItemActionsHandler(HomeActivity homeActivity, SynchroSource<T> source, DeleteAction<T> store) {
        this.activity = homeActivity;
        this.source = source;
        this.store = store;
    }

    @Override
    public void onItemClicked(final T item) {
        // The source must be a GenericDocumentService; otherwise this cast throws
        // ClassCastException.
        CollectionArrangeDialog.show(activity, ((GenericDocumentService) source).discussionStore, Collections.singleton(item), new CollectionArrangeDialog.ArrangeListener() {
            @Override
            public void onArranged(List<CollectionMetadata> added, List<CollectionMetadata> removed) {}
            // Only creation is handled: the new collection gets the clicked document attached,
            // while arrange and change events are ignored.
            @Override
            public void onCreated(CollectionMetadata newCollectionMetadata) {
                ((CollectionTree) ((GenericDocumentService) source).discussionStore).attachDocument(newCollectionMetadata, item);
            }
            @Override
            public void onChanged() {}
        });
    }

    @Override
    public void onItemSelected(T item) {
        // The item is wrapped in a one-element set because confirmDelete takes a collection.
        store.confirmDelete(Collections.singleton(item));
    }

    @Override
    public void onItemRemoved(T item) {
        MetadataListDialog.showMetadataDialog(activity, source, item, TypeMetadata.TAG, null);
    }
}
