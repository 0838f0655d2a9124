/*
 * Handles a successful book deregistration by removing that book's DrmInfo from the DRM blacklist
 * store's deregistration wait list and persisting the list.
 */
package app.drm.sync;

import com.hw.cookie.drm.DrmInfo;
import com.seldero.urms.android.task.EmptyResponse;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

import app.annotation.service.DrmBlacklistStore;

public final class DeregisterBookCallback implements ISucceededCallback<EmptyResponse> {
    public final DrmInfo drmInfo;
    public final UrmsDrmSystem manager;

    public DeregisterBookCallback(UrmsDrmSystem manager, DrmInfo drmInfo) {
        this.manager = manager;
        this.drmInfo = drmInfo;
    }

    @Override
    public void onSucceeded(IUrmsTask task, EmptyResponse response) {
        String message = "deregisterBook SUCCESS, CCID: " + drmInfo;
        DrmBlacklistStore drmStore = (DrmBlacklistStore) manager.drmSystem;
        // The key and list match those in DeregisterBookFailedCallback, so a failure's add and a
        // success's remove act on one persisted list.
        drmStore.removeAndPersist(drmInfo, drmStore.waitList, "ccidToBeDeregisteredWaitList");
    }
}
