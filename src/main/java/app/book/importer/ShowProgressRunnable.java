/*
 * Creates the import session's progress dialog and titles it with the book count. It then makes
 * the dialog cancelable with a listener that calls the session's start, sets a determinate range
 * of 0 to 100, and shows it through the dialog helper.
 */
package app.book.importer;

import app.eula.MathUtils;
import app.widget.ProgressDialogCompat;

import android.widget.ProgressBar;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

/** Creates and shows the import progress dialog. */
public final class ShowProgressRunnable implements Runnable {

    public final ImportSession importSession;
    public final MnoActivity activity;

    public ShowProgressRunnable(ImportSession importSession,
                                MnoActivity activity) {
        this.importSession = importSession;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImportSession importSession = this.importSession;
        MnoActivity activity = this.activity;
        ProgressDialogCompat dialog = importSession.progressDialog = new ProgressDialogCompat(activity);
        int totalBooks = importSession.totalBooks;
        // The singular title is used for exactly one book and the plural one otherwise, both
        // formatted with the count, for example 3.
        dialog.setTitle(activity.getString(totalBooks == 1 ? R.string.adding_book : R.string.adding_books, Integer.valueOf(totalBooks)));
        ProgressDialogCompat progressDialog = importSession.progressDialog;
        ProgressBar progressBar = progressDialog.progressBar;
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        } else {
            // The bar is not created yet: remember the value until it is
            progressDialog.pendingIndeterminate = false;
        }
        importSession.progressDialog.setCancelable(true);
        // Cancelling the dialog calls the session's start through ProgressCancelListener.
        importSession.progressDialog.setOnCancelListener(new ProgressCancelListener(importSession));
        importSession.progressDialog.setProgress(0);
        ProgressDialogCompat maxDialog = importSession.progressDialog;
        ProgressBar maxBar = maxDialog.progressBar;
        // Handled the same way as the indeterminate flag: the maximum is applied to the bar with
        // labels refreshed, or kept in pendingMax until the bar exists.
        if (maxBar != null) {
            maxBar.setMax(100);
            maxDialog.updateLabels();
        } else {
            maxDialog.pendingMax = 100;
        }
        MathUtils.DialogHelper.showDialog(activity, importSession.progressDialog, false);
    }
}
