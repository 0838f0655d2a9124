/*
 * Runs when the cover stream completes and dismisses the task's current dialog, which may be one
 * that progress updates swapped in.
 */
package app.cover.tasks;

import app.eula.MathUtils;
import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Action;

public final class CoverCompleteRunnable implements Action {
    public final BookCoverTask task;
    public final DialogHost view;

    public CoverCompleteRunnable(BookCoverTask task, DialogHost view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void run() {
        BookCoverTask task = this.task;
        DialogHost view = this.view;

        MathUtils.DialogHelper.dismissDialog(view, task.dialog);
        task.progress.get();
    }
}
