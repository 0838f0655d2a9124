/*
 * An RxJava completion action that dismisses the import session's progress dialog through the
 * activity and then runs the session's finishing step.
 */
package app.book.importer;

import app.eula.MathUtils;

import com.ixrovel.android.library.activities.MnoActivity;
import io.reactivex.rxjava3.functions.Action;

/** Closes the import progress dialog once the import is complete. */
public final class DismissProgressRunnable implements Action {

    public final ImportSession importSession;
    public final MnoActivity activity;

    public DismissProgressRunnable(ImportSession importSession,
                                   MnoActivity activity) {
        this.importSession = importSession;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImportSession importSession = this.importSession;
        MathUtils.DialogHelper.dismissDialog(activity, importSession.progressDialog);
        // The field is cleared once the dialog is dismissed. finishImport then notifies the host
        // only if at least one book was processed.
        importSession.progressDialog = null;
        importSession.finishImport();
    }
}
