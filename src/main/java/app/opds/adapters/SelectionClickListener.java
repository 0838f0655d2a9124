/*
 * Checkbox click handler that keeps the adapter's selected set in step with each checkbox and
 * redraws the list only when the selection moves between empty and non-empty.
 */
package app.opds.adapters;

import app.opds.model.OpdsItem;

import android.view.View;
import android.widget.CheckBox;

public final class SelectionClickListener implements View.OnClickListener {
    public final CollectionTreeAdapter adapter;

    public SelectionClickListener(CollectionTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        CollectionTreeAdapter adapter2 = this.adapter;
        // The clicked view must be a CheckBox whose tag holds the OpdsItem it represents.
        CheckBox checkBox = (CheckBox) view;
        OpdsItem item = (OpdsItem) view.getTag();
        if (checkBox.isChecked()) {
            adapter2.selectedItems.add(item);
        } else {
            adapter2.selectedItems.remove(item);
        }
        boolean z = adapter2.selectedItems.isEmpty();
        CollectionTreeAdapter collectionTreeAdapter = this.adapter;
        // Equality means the flag is stale: first check gives isEmpty false while hasSelection is
        // false, so the flag becomes true and the list refreshes; a second check finds false
        // against true and skips the refresh.
        if (z == collectionTreeAdapter.hasSelection) {
            collectionTreeAdapter.hasSelection = !collectionTreeAdapter.selectedItems.isEmpty();
            collectionTreeAdapter.notifyDataSetChanged();
        }
    }
}
