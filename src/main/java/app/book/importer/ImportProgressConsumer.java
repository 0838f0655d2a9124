/*
 * Turns each ImportProgress into progress dialog updates. The main bar gets a percentage from the
 * processed and total counts plus the download portion. The secondary bar and its labels are shown
 * only while that portion is positive.
 */
package app.book.importer;

import app.ui.ViewUtils;
import app.widget.ProgressDialogCompat;

import android.widget.ProgressBar;
import io.reactivex.rxjava3.functions.Consumer;

/** Shows the import progress in the progress dialog. */
public final class ImportProgressConsumer implements Consumer {

    public final ImportSession importSession;

    public ImportProgressConsumer(ImportSession importSession) {
        this.importSession = importSession;
    }

    @Override
    public final void accept(Object obj) {
        ImportSession importSession = this.importSession;
        ImportSession.ImportProgress progress = (ImportSession.ImportProgress) obj;
        ProgressDialogCompat dialog = importSession.progressDialog;
        // The dialog is null once ImportErrorConsumer has dismissed it, so late progress items are
        // dropped.
        if (dialog != null) {
            int processed = progress.processedBooks * 100;
            int total = progress.totalBooks;
            int processedPercent = processed / total;
            // totalBooks must be non-zero or this integer division throws. For example, 3 of 10
            // books with a download portion of 50 gives (300 + 50) / 10 = 35.
            dialog.setProgress((processed + progress.downloadedPortion) / total);
            ProgressDialogCompat progressDialog = importSession.progressDialog;
            int portion = progress.downloadedPortion;
            ProgressBar secondaryBar = progressDialog.secondaryProgressBar;
            // Before the bar view exists, the value is parked in pendingSecondaryProgress rather
            // than applied.
            if (secondaryBar != null) {
                secondaryBar.setSecondaryProgress(portion);
                progressDialog.updateLabels();
            } else {
                progressDialog.pendingSecondaryProgress = portion;
            }
            ProgressDialogCompat current = importSession.progressDialog;
            boolean downloading;
            // Any positive portion counts as downloading; 0, which AddBooksTask always sends,
            // hides the secondary views.
            if (progress.downloadedPortion > 0) {
                downloading = true;
            } else {
                downloading = false;
            }
            // The secondary bar only matters while a book is being downloaded
            ViewUtils.setVisible(current.secondaryProgressBar, downloading);
            ViewUtils.setVisible(current.secondaryProgressLabel, downloading);
            ViewUtils.setVisible(current.secondaryProgressPercentLabel, downloading);
            String message = "progress: " + progress;
        }
    }
}
