/*
 * Click handler that toggles the expanded state of the TocEntry stored in the clicked view's tag.
 */
package app.library.adapters;

import android.view.View;

import app.model2.TocEntry;

public final class ExpandClickListener implements View.OnClickListener {

    public final ReaderTocAdapter adapter;

    public ExpandClickListener(ReaderTocAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must hold a TocEntry.
        TocEntry entry = (TocEntry) v.getTag();
        entry.setExpanded(!entry.isExpanded());
        // refresh runs before notifyDataSetChanged so rows rebind against updated adapter state.
        adapter.refresh();
        adapter.notifyDataSetChanged();
    }
}
