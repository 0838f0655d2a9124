/*
 * Handles a successful set-active-profile task. The name reaches UrmsStoreService's static setter
 * only after the task succeeds, so on failure this class leaves the store's active profile
 * untouched.
 */
package app.drm.sync;

import com.seldero.cgp.sample.store.UrmsStoreService;
import com.seldero.urms.android.task.EmptyResponse;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

public final class SetActiveProfileCallback implements ISucceededCallback<EmptyResponse> {
    public final String profileName;

    public SetActiveProfileCallback(String profileName) {
        this.profileName = profileName;
    }

    @Override
    public void onSucceeded(IUrmsTask task, EmptyResponse response) {
        UrmsStoreService.setActiveProfileName(this.profileName);
    }
}
