/*
 * Replaces the DRM accounts adapter's activation list with each received list and redraws it.
 */
package app.prefs.listeners;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;

public final class DrmListUpdater implements Consumer {

    public final DrmAccountsAdapter adapter;

    public DrmListUpdater(DrmAccountsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object obj) {
        DrmAccountsAdapter adapter = this.adapter;
        // The received item must be a List and becomes the adapter's whole data set.
        adapter.activations = (List) obj;
        adapter.notifyDataSetChanged();
    }
}
