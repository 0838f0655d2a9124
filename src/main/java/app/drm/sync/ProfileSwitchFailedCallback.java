/*
 * Failure callback for a Urms profile switch whose onFailed takes no action.
 * UrmsDrmSystem.switchProfile reads the outcome from the UrmsError that executeSync returns.
 */
package app.drm.sync;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.IFailedCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.UrmsTaskStatus;

public final class ProfileSwitchFailedCallback implements IFailedCallback {
    public final String profileName;

    public ProfileSwitchFailedCallback(String profileName) {
        this.profileName = profileName;
    }

    @Override
    public final void onFailed(final IUrmsTask task,
                               final UrmsTaskStatus status, final UrmsError error) {
    }
}
