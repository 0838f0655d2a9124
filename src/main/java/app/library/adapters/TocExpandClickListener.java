/*
 * Toggles a dictionary entry when its row is clicked: the new state is the inverse of the item's
 * enabled flag, stored through setItemChecked, and then the checkbox is set to match.
 */
package app.library.adapters;

import android.view.View;

public final class TocExpandClickListener implements View.OnClickListener {
    public final DictionaryListAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DictionaryListAdapter dictionaryListAdapter = this.adapter;
        DictionaryListAdapter.DictionaryViewHolder dictionaryViewHolder = (DictionaryListAdapter.DictionaryViewHolder) view.getTag();
        dictionaryListAdapter.setItemChecked(dictionaryViewHolder.item, !dictionaryViewHolder.item.enabled);
        // Reads enabled back after setItemChecked, so the checkbox shows whatever the adapter
        // stored; if the state changes, setChecked also fires any change listener attached to the
        // checkbox.
        dictionaryViewHolder.checkBox.setChecked(dictionaryViewHolder.item.enabled);
    }

    public TocExpandClickListener(DictionaryListAdapter dictionaryListAdapter) {
        this.adapter = dictionaryListAdapter;
    }
}
