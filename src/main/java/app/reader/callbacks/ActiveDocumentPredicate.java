/*
 * Serves as a sync dialog canceller that reports cancellation whenever the reader activity's
 * presenter has an active reader host.
 */
package app.reader.callbacks;

import app.cloud.sync.SyncProgressDialog;

import com.ixrovel.android.reader.activities.ReaderActivity;

/**
 * Predicate that checks if an active document exists.
 */
public final class ActiveDocumentPredicate implements SyncProgressDialog.Canceller {
    public final ReaderActivity activity;

    public ActiveDocumentPredicate(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isCancelled() {
        // A null host yields false, so a reader with no host is never reported as cancelled.
        return activity.readerPresenter.getReaderHost() != null && activity.readerPresenter.getReaderHost().isActive();
    }
}
