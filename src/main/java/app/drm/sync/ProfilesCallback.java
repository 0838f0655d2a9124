/*
 * Runs as the first step of profile loading: once URMS returns the profiles, it runs the
 * active-profile lookup. The success handler and the failure handler both get the same profile
 * list.
 */
package app.drm.sync;

import com.seldero.urms.android.Urms;
import com.seldero.urms.android.api.GetProfilesResult;
import com.seldero.urms.android.task.ISucceededCallback;
import com.seldero.urms.android.task.IUrmsTask;

/**
 * Invoked after the profiles were retrieved, then looks up the active profile
 */
public final class ProfilesCallback implements ISucceededCallback<GetProfilesResult> {
    public final UrmsDrmSystem manager;

    public ProfilesCallback(UrmsDrmSystem manager) {
        this.manager = manager;
    }

    @Override
    public void onSucceeded(IUrmsTask task, final GetProfilesResult profilesResult) {
        profilesResult.getProfiles().size();
        // The lookup uses executeSync rather than executeAsync, unlike the expiry lookup in
        // BookExpiryResetCallback.
        Urms
                .createGetActiveProfileTask()
                .setSucceededCallback(new ActiveProfileCallback(manager, profilesResult))
                .setFailedCallback(new GetProfilesFailedCallback(manager, profilesResult))
                .executeSync(true);
    }
}
