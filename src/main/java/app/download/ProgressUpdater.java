/*
 * Applies each Progress value from the deletion stream to the task's progress dialog.
 */
package app.download;

import io.reactivex.rxjava3.functions.Consumer;

public final class ProgressUpdater implements Consumer {
    public final DocumentDeleteTask presenter;

    public final void accept(Object obj) {
        DocumentDeleteTask presenter = this.presenter;
        DocumentDeleteTask.Progress progress = (DocumentDeleteTask.Progress) obj;
        // Null values are ignored; otherwise Progress(3, 10) sets the bar to 3 with a maximum of
        // 10.
        if (progress != null) {
            presenter.progressDialog.setProgress(progress.progress);
            presenter.progressDialog.setMaxProgress(progress.total);
        }
    }

    public ProgressUpdater(DocumentDeleteTask presenter) {
        this.presenter = presenter;
    }
}
