/*
 * Updates the cover progress dialog for each CoverResult emitted. The first result arrives while
 * the indeterminate dialog is showing, so that dialog is replaced by a determinate one sized to
 * pendingBooks.
 */
package app.cover.tasks;

import app.eula.MathUtils;
import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;

public final class CoverProgressConsumer implements Consumer {
    public final BookCoverTask task;
    public final DialogHost view;

    public CoverProgressConsumer(BookCoverTask task, DialogHost view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void accept(Object __) {
        final BookCoverTask.CoverResult result = (BookCoverTask.CoverResult) __;
        BookCoverTask task = this.task;
        DialogHost view = this.view;

        // Requires task.dialog to be non-null; after the swap the dialog is determinate, so later
        // results skip this branch.
        if (task.dialog.isIndeterminateProgress()) {
            task.dialog = task.createProgressDialog(view, null, false);
            task.dialog.setMaxProgress(task.pendingBooks.size());
            MathUtils.DialogHelper.showDialog(view, task.dialog, false);
        }

        // A result without a book shows empty content rather than failing.
        String bookTitle = result.book != null ? result.book.title : "";
        task.dialog.setContent(bookTitle);
        // With 10 pending books, index 3 puts the bar at 3 of 10 and stores 3 in the shared
        // counter.
        task.progress.set(result.index);
        task.dialog.setProgress(result.index);
    }
}
