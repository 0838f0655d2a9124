/*
 * Ends the pending-removal state of one adapter position: the position is dropped from the
 * adapter's pendingRemovals while holding that object's lock, and then the adapter rebinds the
 * item with a PlaceholderHolder payload.
 */
package app.library.adapters;

import app.geometry.PlaceholderHolder;

public final class PendingRemovalTask implements Runnable {
    public final RemovableAdapter adapter;
    public final int position;

    @Override // java.lang.Runnable
    public final void run() {
        RemovableAdapter removableAdapter = this.adapter;
        int position = this.position;
        synchronized (removableAdapter.pendingRemovals) {
            removableAdapter.pendingRemovals.remove(position);
        }
        removableAdapter.notifyItemChanged(position, new PlaceholderHolder());
    }

    public PendingRemovalTask(RemovableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
