/*
 * Keeps a collection tree's selection in step with its row checkboxes. Each click adds or removes
 * the clicked row's collection from the adapter's selected set, then shows the filter fragment's
 * delete button only while that set is non-empty.
 */
package app.library.adapters;

import app.ui.ViewUtils;

import android.view.View;
import android.widget.CompoundButton;

import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;

import java.util.Collection;

public final class CollectionCheckListener implements View.OnClickListener {
    public final CollectionTreeAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CollectionTreeAdapter collectionTreeAdapter = this.adapter;
        // The view must be a CompoundButton tagged with its ACollection. Android toggles the
        // button before onClick runs, so isChecked already holds the new state.
        CompoundButton checkBox = (CompoundButton) view;
        boolean isChecked = checkBox.isChecked();
        ACollection collection = (ACollection) checkBox.getTag();
        if (isChecked) {
            collectionTreeAdapter.selectedCollections.add(collection);
        } else {
            collectionTreeAdapter.selectedCollections.remove(collection);
        }
        CollectionTreeAdapter.CollectionSelectionListener collectionSelectionListener = collectionTreeAdapter.selectionListener;
        if (collectionSelectionListener != null) {
            Collection selected = collectionTreeAdapter.selectedCollections;
            // The selection listener is taken to be a FilterFragment. A size of zero hides its
            // delete button.
            ViewUtils.setVisibleOrGone(((FilterFragment) collectionSelectionListener).deleteButton, selected.size() > 0);
        }
    }

    public CollectionCheckListener(CollectionTreeAdapter collectionTreeAdapter) {
        this.adapter = collectionTreeAdapter;
    }
}
