/*
 * Handles cancellation of an activation task by holding the activation it was built for; on cancel
 * it only calls getProfileName on it and changes no other state.
 */
package app.drm.sync;

import com.hw.cookie.drm.DrmActivation;
import com.seldero.urms.android.task.ICancelledCallback;
import com.seldero.urms.android.task.IUrmsTask;

public final class ActivationCancelledCallback implements ICancelledCallback {
    public final DrmActivation activation;

    public ActivationCancelledCallback(final DrmActivation activation) {
        this.activation = activation;
    }

    @Override
    public void onCancelled(final IUrmsTask task) {
        activation.getProfileName();
    }
}
