/*
 * Final step of a load task: it always dismisses the task's dialog. Unless the task was cancelled,
 * it then clears the activity's current task and points the loading listener at the activity's
 * empty-list area.
 */
package app.opds.gallery;

import app.eula.MathUtils;
import app.ui.layout.EmptyListController;

import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import io.reactivex.rxjava3.functions.Action;

public final class LoaderFinisher implements Action {

    public final OpdsLoaderTask task;

    public LoaderFinisher(OpdsLoaderTask opdsLoaderTask) {
        this.task = opdsLoaderTask;
    }

    @Override
    public final void run() {
        OpdsLoaderTask task = this.task;
        MathUtils.DialogHelper.dismissDialog(task.mnoActivity, task.dialog);
        if (!task.cancelled.get()) {
            task.opdsActivity.resetCurrentTask();
            EmptyListController loadingListener = task.loadingListener;
            // The loading listener is optional; when it is null, the area update is skipped.
            if (loadingListener != null) {
                loadingListener.setArea(task.opdsActivity.getEmptyListArea());
            }
        }
    }
}
