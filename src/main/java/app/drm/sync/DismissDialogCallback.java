/*
 * Runs after a URMS task finishes: closes the given progress dialog, then runs an optional
 * follow-up action.
 */
package app.drm.sync;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldero.urms.android.task.IPostExecuteCallback;
import com.seldero.urms.android.task.IUrmsTask;

import app.eula.MathUtils.DialogHelper;
import app.files.AppConfig;

public final class DismissDialogCallback implements IPostExecuteCallback {
    public final MaterialDialog dialog;
    public final Runnable onComplete;

    @Override // com.seldero.urms.android.task.IPostExecuteCallback
    public final void onPostExecute(IUrmsTask task) {
        DialogHelper.dismiss(this.dialog);
        int flags = AppConfig.mode;
        // A null runnable is allowed; when present it runs after the dismiss call, on the same
        // thread.
        if (this.onComplete != null) {
            this.onComplete.run();
        }
    }

    public DismissDialogCallback(MaterialDialog materialDialog, Runnable runnable) {
        this.dialog = materialDialog;
        this.onComplete = runnable;
    }
}
