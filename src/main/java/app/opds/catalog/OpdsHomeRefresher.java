package app.opds.catalog;

import app.opds.listeners.AuthRequiredCallback;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;

public final class OpdsHomeRefresher implements f.b.a.d.d_2 {
    public final CatalogRepository.UpdateCallback listener;

    @Override
    public final void accept(Object obj) {
        CatalogRepository.UpdateCallback updateCallback = this.listener;
        if (((Boolean) obj).booleanValue() && updateCallback != null) {
            OpdsHomeActivity opdsHomeActivity = ((AuthRequiredCallback) updateCallback).activity;
            boolean autoRefresh = OpdsHomeActivity.autoRefresh;
            opdsHomeActivity.refreshCatalogs();
        }
    }

    public OpdsHomeRefresher(CatalogRepository.UpdateCallback updateCallback) {
        this.listener = updateCallback;
    }
}
