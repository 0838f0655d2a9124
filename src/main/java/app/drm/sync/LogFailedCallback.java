/*
 * Serves as a shared failure handler that only reads the error code and builds a status message.
 * It changes no state and runs no follow-up.
 */
package app.drm.sync;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.IFailedCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.UrmsTaskStatus;

public final class LogFailedCallback implements IFailedCallback {
    /**
     * One instance serves every task it is attached to, since the class has no fields.
     */
    public static final LogFailedCallback INSTANCE = new LogFailedCallback();

    @Override
    public void onFailed(IUrmsTask iUrmsTask, UrmsTaskStatus urmsTaskStatus, UrmsError urmsError) {
        urmsError.getErrorCode();
        String message = "onFailed, urmsTaskStatus: " + urmsTaskStatus;
    }
}
