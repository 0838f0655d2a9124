/*
 * Completes a successful URMS activation by building an activation record for the named profile,
 * adding it to the manager's shared activation set and saving that set on a background worker. It
 * then hides the wait dialog if asked, hands the logged-in store user to the store service and
 * runs the completion runnable. When doSync is set, it starts a bookshelf sync for the new
 * profile. The save is only queued, so the sync and onDone may run before the preferences write
 * finishes.
 */
package app.drm.sync;

import android.app.Dialog;

import com.hw.cookie.drm.DrmActivation;
import com.ixrovel.android.urms.store.model.StoreUser;
import com.ixrovel.drm.urms.UrmsDrmActivation;
import com.ixrovel.drm.urms.UrmsDrmVendorConfig;
import com.seldero.cgp.sample.store.UrmsStoreService;
import com.seldero.urms.android.task.EmptyResponse;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

import java.util.Set;

import app.files.AppConfig;
import app.sync.SyncChunkReport;
import app.eula.MathUtils;
import app.device.ids.DialogHost;
import tasks.executor.core.pool.background.BackgroundExecutor;

/**
 * Adds the new activation, saves the activations and optionally syncs the bookshelf
 */
public final class ActivationSucceededCallback implements ISucceededCallback<EmptyResponse> {
    public final UrmsDrmSystem manager;
    public final String profileName;
    public final boolean dismissDialog;
    public final DialogHost host;
    public final Dialog activateDialog;
    public final UrmsStoreService storeService;
    public final StoreUser storeUser;
    public final Runnable onDone;
    public final boolean doSync;

    public ActivationSucceededCallback(UrmsDrmSystem manager, String profileName, boolean dismissDialog, DialogHost host, Dialog activateDialog, UrmsStoreService storeService, StoreUser storeUser, Runnable onDone, boolean doSync) {
        this.manager = manager;
        this.profileName = profileName;
        this.dismissDialog = dismissDialog;
        this.host = host;
        this.activateDialog = activateDialog;
        this.storeService = storeService;
        this.storeUser = storeUser;
        this.onDone = onDone;
        this.doSync = doSync;
    }


    @Override
    public void onSucceeded(IUrmsTask task, EmptyResponse response) {
        // The vendor config is looked up through the profile's vendor name, and the cast requires
        // the manager to return an URMS config for it.
        UrmsDrmVendorConfig vendorConfig = (UrmsDrmVendorConfig) manager.findVendorConfig(manager.getVendorName(profileName));
        UrmsDrmActivation newActivation = new UrmsDrmActivation(vendorConfig, true, profileName, "SONY");
        // The raw cast lets the new activation be added whatever the set's declared element type.
        // The add changes the same set that SaveActivationsRunnable serializes.
        Set<DrmActivation> activations = (Set) manager.activations;
        activations.add(newActivation);
        // The save is queued after the add, so the stored JSON includes the new activation.
        BackgroundExecutor.workExecutor.execute(new SaveActivationsRunnable(manager));
        if (dismissDialog) {
            MathUtils.DialogHelper.hideWaitDialog(host, activateDialog);
        }
        // A null store service skips only this step; onDone and the sync still run.
        if (storeService != null) {
            storeService.setStoreUser(storeUser);
        }
        int logLevel = AppConfig.mode;
        if (onDone != null) {
            onDone.run();
        }
        // The profile name is read back from the new activation, so the sync targets the profile
        // that was just added.
        if (doSync) {
            manager.syncBookshelf(null, null, newActivation.getProfileName(), new SyncChunkReport(), true);
        }
    }
}
