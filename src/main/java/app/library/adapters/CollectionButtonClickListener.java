/*
 * Routes clicks on the collection tree's create and edit buttons to the fragment behind the
 * adapter's toggle listener; create opens a book with no argument, and edit depends on the
 * fragment's editing flag.
 */
package app.library.adapters;

import android.view.View;

import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class CollectionButtonClickListener implements View.OnClickListener {
    public final CollectionTreeAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CollectionTreeAdapter.CollectionToggleListener toggleListener = this.adapter.toggleListener;
        int id = view.getId();
        // The toggle listener is cast straight to FilterFragment, so the adapter must have been
        // given that fragment, or a click throws ClassCastException.
        FilterFragment filterFragment = (FilterFragment) toggleListener;
        if (id == R.id.collection_create) {
            filterFragment.addListener.openBook(null);
        } else if (id == R.id.collection_edit) {
            // While editing, a press reloads the collections with true instead of opening the
            // editor again.
            if (filterFragment.editing) filterFragment.reloadCollections(true); else filterFragment.showCollectionEditor();
        }
    }

    public CollectionButtonClickListener(CollectionTreeAdapter collectionTreeAdapter) {
        this.adapter = collectionTreeAdapter;
    }
}
