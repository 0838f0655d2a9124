/*
 * Handles failure of the active-profile lookup that follows profile loading. With an empty profile
 * list it does nothing. Otherwise it treats the first listed profile as active and passes the
 * whole list to setActivations, the same call the success path makes.
 */
package app.drm.sync;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.api.GetProfilesResult;
import com.seldero.urms.android.task.IFailedCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.UrmsTaskStatus;

public final class GetProfilesFailedCallback implements IFailedCallback {
    public final UrmsDrmSystem manager;
    public final GetProfilesResult profilesResult;

    public GetProfilesFailedCallback(UrmsDrmSystem manager, GetProfilesResult profilesResult) {
        this.manager = manager;
        this.profilesResult = profilesResult;
    }

    @Override
    public void onFailed(IUrmsTask task, UrmsTaskStatus status, UrmsError urmsError) {
        String message = "GetActiveProfileTask failed ! Status: " + status + ", error code: " + urmsError.getErrorCode()
                + ", error api: " + urmsError.getApi() + ", error type: " + urmsError.getErrorType();

        // Returning on an empty list avoids get(0), which would throw IndexOutOfBoundsException.
        if (profilesResult.getProfiles().isEmpty()) {
            return;
        }

        // falls back to the first profile
        String activeProfileName = (String) profilesResult.getProfiles().get(0);
        // Example: profiles [a, b] make a the active name, and both profiles are passed on.
        manager.setActivations(profilesResult.getProfiles(), activeProfileName);
    }
}
