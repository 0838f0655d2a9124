/*
 * Keeps a dictionary item in step with its row checkbox: each change of check state is recorded
 * for the row's item through the adapter's setItemChecked.
 */
package app.library.adapters;

import android.widget.CompoundButton;

public final class TocCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DictionaryListAdapter adapter;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The button's tag must be the row's DictionaryViewHolder; its item says which entry
        // changes.
        this.adapter.setItemChecked(((DictionaryListAdapter.DictionaryViewHolder) compoundButton.getTag()).item, checked);
    }

    public TocCheckChangeListener(DictionaryListAdapter dictionaryListAdapter) {
        this.adapter = dictionaryListAdapter;
    }
}
