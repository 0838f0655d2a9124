/*
 * Handles a successful activation removal. It clears the store service data for the activation's
 * profile and drops the activation from the manager's set. It then deletes the blacklist and
 * wait-list entries that match the activation's account name and vendor display name. Unlike
 * ActivationSucceededCallback, it does not queue SaveActivationsRunnable.
 */
package app.drm.sync;

import android.app.Activity;

import com.hw.cookie.drm.DrmActivation;
import com.ixrovel.drm.urms.UrmsDrmActivation;
import com.seldero.cgp.sample.store.UrmsStoreService;
import com.seldero.urms.android.task.EmptyResponse;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

import app.annotation.service.DrmBlacklistStore;

/**
 * Calls {@link DrmBlacklistStore#removeMatching} when invoked
 */
public final class RemoveActivationCallback implements ISucceededCallback<EmptyResponse> {
    public final Activity activity;
    public final DrmActivation activation;
    public final UrmsDrmSystem manager;

    public RemoveActivationCallback(UrmsDrmSystem manager, DrmActivation activation, Activity activity) {
        this.manager = manager;
        this.activation = activation;
        this.activity = activity;
    }

    @Override
    public void onSucceeded(IUrmsTask task, EmptyResponse response) {
        activation.getProfileName();
        UrmsStoreService.getActive(activity, activation.getProfileName()).removeAll();
        // The cast throws ClassCastException for other activation types, and it runs after the
        // store data was already removed.
        UrmsDrmActivation drmActivation = (UrmsDrmActivation) activation;
        manager.activations.remove(activation);
        DrmBlacklistStore drmStore = (DrmBlacklistStore) manager.drmSystem;
        String accountName = drmActivation.getAccountName();
        String vendorName = activation.getDrmVendorConfig().getDisplayName();
        drmStore.removeMatching(accountName, vendorName, drmStore.blacklist, "ccidBlacklist");
        // Both lists are matched on the same account and vendor, and each is persisted under its
        // own key.
        drmStore.removeMatching(accountName, vendorName, drmStore.waitList, "ccidToBeDeregisteredWaitList");
    }
}
