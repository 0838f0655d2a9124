/*
 * Consumes the Boolean result of a feed update. When the result is true and a callback exists, it
 * refreshes the catalogs of the home activity.
 */
package app.opds.catalog;

import app.opds.listeners.AuthRequiredCallback;

import com.ixrovel.android.opds.activities.OpdsHomeActivity;
import io.reactivex.rxjava3.functions.Consumer;

public final class OpdsHomeRefresher implements Consumer {
    public final CatalogRepository.UpdateCallback listener;

    @Override
    public final void accept(Object obj) {
        CatalogRepository.UpdateCallback updateCallback = this.listener;
        if (((Boolean) obj).booleanValue() && updateCallback != null) {
            // The callback is cast to AuthRequiredCallback to reach its activity, so any other
            // UpdateCallback implementation throws ClassCastException.
            OpdsHomeActivity opdsHomeActivity = ((AuthRequiredCallback) updateCallback).activity;
            boolean autoRefresh = OpdsHomeActivity.autoRefresh;
            opdsHomeActivity.refreshCatalogs();
        }
    }

    public OpdsHomeRefresher(CatalogRepository.UpdateCallback updateCallback) {
        this.listener = updateCallback;
    }
}
