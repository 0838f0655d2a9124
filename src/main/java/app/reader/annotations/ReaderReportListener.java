/*
 * Extends the library sync listener so the reader screen also receives each sync chunk report.
 */
package app.reader.annotations;

import app.cloudsync.LibrarySyncListener;
import app.sync.SyncChunkReport;
import app.cloud.sync.SyncProgressDialog;

import com.ixrovel.android.reader.activities.ReaderActivity;

public class ReaderReportListener extends LibrarySyncListener {
    public final ReaderActivity reader;

    public ReaderReportListener(ReaderActivity readerActivity, SyncProgressDialog.Canceller canceller) {
        super(readerActivity, canceller);
        this.reader = readerActivity;
    }

    @Override
    public void onStatsUpdated(SyncChunkReport syncChunkReport) {
        // Base handling runs first, then the same report goes to the reader activity.
        super.onStatsUpdated(syncChunkReport);
        this.reader.onChunkProcessingReportChanged(syncChunkReport);
    }
}
