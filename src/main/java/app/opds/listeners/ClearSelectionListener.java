/*
 * Dialog button handler that empties the multi-selection held by the home activity's catalog tree
 * adapter and redraws the list.
 */
package app.opds.listeners;

import android.content.DialogInterface;

import app.opds.adapters.CollectionTreeAdapter;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

public final class ClearSelectionListener implements DialogInterface.OnClickListener {
    public final OpdsHomeActivity activity;

    /**
     * @see CollectionTreeAdapter
     *
     * @param activity source activity
     */
    public ClearSelectionListener(OpdsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        CollectionTreeAdapter adapter = activity.catalogAdapter;
        // The flag and the set are reset together so the adapter never reports a selection with no
        // items. notifyDataSetChanged then redraws the list from the cleared state.
        adapter.hasSelection = false;
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
    }
}
