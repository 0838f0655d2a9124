/*
 * Rebuilds the manager's vendor configs from the stores URMS returned, one config per store using
 * its name as display name and its URL. It then saves a copy of the list on a background worker
 * under the vendor-configs key.
 */
package app.drm.sync;

import com.ixrovel.drm.urms.UrmsDrmVendorConfig;
import com.seldero.urms.android.api.GetStoresResult;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.type.UrmsStore;

import java.util.ArrayList;

import app.drm.activation.StoreConfigsTask;
import tasks.executor.core.pool.background.BackgroundExecutor;

public final class StoresCallback implements ISucceededCallback<GetStoresResult> {
    public final UrmsDrmSystem manager;

    public StoresCallback(UrmsDrmSystem manager) {
        this.manager = manager;
    }

    @Override
    public void onSucceeded(IUrmsTask task, GetStoresResult getStoresResult) {
        // A new list replaces the old one, so stores missing from this result are dropped, and an
        // empty result leaves an empty list.
        manager.vendorConfigs = new ArrayList<>();
        for (final UrmsStore store : getStoresResult.stores) {
            String displayName = store.name;
            String storeUrl = store.URL;
            UrmsDrmVendorConfig vendorConfig = new UrmsDrmVendorConfig(displayName, storeUrl, "SONY");
            manager.vendorConfigs.add(vendorConfig);
        }
        // The worker gets a copy, so later changes to the manager's list do not reach this save.
        final ArrayList vendorConfigs = new ArrayList<>(manager.vendorConfigs);
        BackgroundExecutor.workExecutor.execute(new StoreConfigsTask(manager, vendorConfigs, "URMS_DRM_SYSTEM_VENDOR_CONFIGS"));
    }
}
