/*
 * Handles an error from the cover stream by dismissing the task's current dialog, the same cleanup
 * that completion performs.
 */
package app.cover.tasks;

import app.eula.MathUtils;
import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;

public final class CoverErrorConsumer implements Consumer {
    public final BookCoverTask task;
    public final DialogHost view;

    public CoverErrorConsumer(BookCoverTask task, DialogHost view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void accept(Object __) {
        Throwable exception = (Throwable) __;
        BookCoverTask task = this.task;
        DialogHost view = this.view;

        MathUtils.DialogHelper.dismissDialog(view, task.dialog);
        task.progress.get();
    }
}
