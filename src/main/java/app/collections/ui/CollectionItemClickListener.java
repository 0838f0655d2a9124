/*
 * Toggles a tapped collection in the arrange dialog. The row's tag holds the collection node,
 * which is wrapped as a metadata item. If the dialog does not list the item yet, it is added to
 * the list and to the pending additions; otherwise the dialog's removal path handles it.
 */
package app.collections.ui;

import android.view.View;
import android.widget.AdapterView;

import app.library.adapters.MetadataItem;

import com.ixrovel.android.library.model.ACollection;

public final class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    public final CollectionArrangeDialog dialog;

    public CollectionItemClickListener(CollectionArrangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollectionArrangeDialog dialog = this.dialog;
        ACollection node = (ACollection) view.getTag();
        MetadataItem item = new MetadataItem(node.userCollection);

        // contains compares a freshly built item, so it only finds a match if MetadataItem's
        // equals compares content rather than identity.
        if (!dialog.items.contains(item)) {
            CollectionArrangeDialog.CollectionSelection selection = dialog.selection;
            selection.addedItems.add(item);
            // Dropping the item from the removed set undoes an earlier removal of it, so this path
            // does not leave it in both sets.
            selection.removedItems.remove(item);
            dialog.adapter.addItem(item);
            dialog.adapter.notifyDataSetChanged();
        } else {
            dialog.moveToRemoved(item);
        }
    }
}
