/*
 * Runs as the second step of profile loading: once URMS reports the active profile, it passes the
 * profile list from the earlier profiles result, together with that active name, to the manager's
 * setActivations.
 */
package app.drm.sync;

import com.seldero.urms.android.api.GetActiveProfileResult;
import com.seldero.urms.android.api.GetProfilesResult;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

/**
 * Invoked when the active profile task succeeds
 */
public final class ActiveProfileCallback implements ISucceededCallback<GetActiveProfileResult> {
    public final UrmsDrmSystem manager;
    public final GetProfilesResult profilesResult;

    public ActiveProfileCallback(UrmsDrmSystem manager, GetProfilesResult profilesResult) {
        this.manager = manager;
        this.profilesResult = profilesResult;
    }


    @Override
    public void onSucceeded(IUrmsTask task, GetActiveProfileResult result) {
        // The active name comes from this task's result, while the list is the one captured at
        // construction.
        final String profileName = result.getProfileName();
        manager.setActivations(profilesResult.getProfiles(), profileName);
    }
}
