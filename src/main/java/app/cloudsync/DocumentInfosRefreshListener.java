/*
 * Refreshes a document info screen whenever a document finishes synchronizing or sync stats
 * update. It gives the base listener a check that reports when that activity is finishing.
 */
package app.cloudsync;

import app.sync.SyncChunkReport;

import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.android.library.activities.DocumentInfosActivity;

public class DocumentInfosRefreshListener extends LibrarySyncListener {

    public final DocumentInfosActivity activity;

    public DocumentInfosRefreshListener(DocumentInfosActivity documentInfosActivity, DocumentType documentType) {
        super(documentInfosActivity, () -> documentInfosActivity.isFinishing());
        this.activity = documentInfosActivity;
    }

    @Override
    public void onDocumentSynchronized(DocumentType documentType) {
        activity.refreshDisplay();
    }

    @Override
    public void onStatsUpdated(SyncChunkReport report) {
        // Base stats handling runs before the refresh.
        super.onStatsUpdated(report);
        activity.refreshDisplay();
    }
}
