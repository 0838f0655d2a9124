package app.prefs.listeners;

import java.util.List;

public final class DrmListUpdater implements f.b.a.d.d_2 {

    public final DrmAccountsAdapter adapter;

    public DrmListUpdater(DrmAccountsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object obj) {
        DrmAccountsAdapter adapter = this.adapter;
        adapter.activations = (List) obj;
        adapter.notifyDataSetChanged();
    }
}
