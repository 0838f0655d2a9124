/*
 * Connects the import progress dialog's cancel event to the import session by calling the
 * session's start method.
 */
package app.book.importer;

import android.content.DialogInterface;

/** Reacts to the import progress dialog being cancelled. */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    public final ImportSession importSession;

    public ProgressCancelListener(ImportSession importSession) {
        this.importSession = importSession;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        importSession.start();
    }
}
