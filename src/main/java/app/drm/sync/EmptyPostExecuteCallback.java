/*
 * Post-execute callback that does nothing, for tasks whose completion needs no handling; callers
 * can reuse the shared INSTANCE.
 */
package app.drm.sync;

import com.seldero.urms.android.task.IPostExecuteCallback;
import com.seldero.urms.android.task.IUrmsTask;

public final class EmptyPostExecuteCallback implements IPostExecuteCallback {
    public static final EmptyPostExecuteCallback INSTANCE = new EmptyPostExecuteCallback();

    @Override // com.seldero.urms.android.task.IPostExecuteCallback
    public final void onPostExecute(IUrmsTask iUrmsTask) {
    }
}
