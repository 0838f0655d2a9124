/*
 * Wraps a selection controller so that running it later tells the controller's inner adapter that
 * its data changed, and the visible rows are rebound.
 */
package app.reader.panels;

import app.collections.ui.SelectionController;

public final class AdapterRefreshRunnable implements Runnable {
    public final SelectionController adapter;

    public AdapterRefreshRunnable(SelectionController adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.adapter.notifyDataSetChanged();
    }
}
