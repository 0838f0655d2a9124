/*
 * Handles a failed book deregistration by adding the book's DrmInfo to the DRM blacklist store's
 * wait list and persisting that list. The entry stays listed until DeregisterBookCallback removes
 * it after a later success.
 */
package app.drm.sync;

import com.hw.cookie.drm.DrmInfo;
import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.IFailedCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.UrmsTaskStatus;

import app.annotation.service.DrmBlacklistStore;

public final class DeregisterBookFailedCallback implements IFailedCallback {
    public final DrmInfo drmInfo;
    public final UrmsDrmSystem manager;

    public DeregisterBookFailedCallback(UrmsDrmSystem manager, DrmInfo drmInfo) {
        this.manager = manager;
        this.drmInfo = drmInfo;
    }

    @Override
    public void onFailed(IUrmsTask task, UrmsTaskStatus status, UrmsError error) {
        String message = "deregisterBook FAILED, status: " + status + ", error: " + error + ", CCID: " + drmInfo;
        DrmBlacklistStore drmStore = (DrmBlacklistStore) manager.drmSystem;
        // Uses the same waitList and key string as the success path.
        drmStore.addAndPersist(drmInfo, drmStore.waitList, "ccidToBeDeregisteredWaitList");
    }
}
