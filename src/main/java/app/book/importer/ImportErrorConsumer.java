/*
 * Handles a failed import by dismissing the session's progress dialog, clearing the session's
 * reference to it and then finishing the session.
 */
package app.book.importer;

import app.eula.MathUtils;

import com.ixrovel.android.library.activities.MnoActivity;
import io.reactivex.rxjava3.functions.Consumer;

/** Closes the progress dialog when the import fails. */
public final class ImportErrorConsumer implements Consumer {

    public final ImportSession importSession;
    public final MnoActivity activity;

    public ImportErrorConsumer(ImportSession importSession,
                               MnoActivity activity) {
        this.importSession = importSession;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        ImportSession importSession = this.importSession;
        MathUtils.DialogHelper.dismissDialog(activity, importSession.progressDialog);
        // Clearing the field makes ImportProgressConsumer ignore any progress that arrives later.
        importSession.progressDialog = null;
        importSession.finishImport();
    }
}
