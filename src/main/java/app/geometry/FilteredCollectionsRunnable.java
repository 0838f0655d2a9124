/*
 * Removes each given collection's user metadata from the activity's collection tree. It then
 * refreshes the filter fragment only when it shows its first filter: it reopens the collection
 * editor while editing, and otherwise reloads the collection list.
 */
package app.geometry;

import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.metadata.model.CollectionMetadata;

import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;

import java.util.Collection;

public final class FilteredCollectionsRunnable implements Runnable {
    public final FilteredActivity activity;
    public final Collection collections;

    public FilteredCollectionsRunnable(FilteredActivity filteredActivity, Collection collection) {
        this.activity = filteredActivity;
        this.collections = collection;
    }

    @Override
    public final void run() {
        FilteredActivity filteredActivity = this.activity;
        // The raw Collection is cast element by element to ACollection; any other element type
        // throws ClassCastException in the loop.
        for (ACollection aCollection : (Collection<ACollection>) this.collections) {
            DocumentGroup collectionManager = filteredActivity.getCollectionManager();
            CollectionMetadata metadata = aCollection.userCollection;
            ((CollectionTree) collectionManager).removeCollection(metadata);
        }
        FilterFragment filterFragment = filteredActivity.filterFragment;
        // Removals happen whichever filter is active; only the view refresh depends on this check.
        if (filterFragment.isFirstFilter()) {
            if (filterFragment.editing) {
                filterFragment.showCollectionEditor();
            } else {
                filterFragment.reloadCollections(false);
            }
        }
    }
}
