/*
 * Holds the state of one book import: the progress dialog, the processed count and the flags
 * chosen at start. The nested listener turns progress callbacks into ImportProgress values pushed
 * to an RxJava emitter, and it shows a dialog on per-book errors. finishImport is reached from the
 * background step or from the dismiss action. It notifies the host only when at least one book was
 * processed, and it also requests a sync when syncAfterImport is set.
 */
package app.book.importer;

import app.download.BackgroundTask;
import app.download.BookInfosLoader;
import app.reader.api.ProgressListener;
import app.eula.MathUtils;
import app.widget.ProgressDialogCompat;

import android.content.Context;

import com.hw.cookie.drm.DrmFulfillmentProgress;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class ImportSession extends BackgroundTask {

    /**
     * Created by ShowProgressRunnable and set back to null by DismissProgressRunnable.
     */
    public ProgressDialogCompat progressDialog;
    /**
     * Read into every progress event and tested by finishImport.
     */
    public int processedCount;
    public long lastProgressTime;
    public final BookInfosLoader importer;
    public final ImportCallback callback;
    public final ImportStepListener stepListener;
    public final int totalBooks;
    public final boolean fastMode;
    public final boolean syncAfterImport;

    public ImportSession(BookInfosLoader importer,
                         ImportCallback callback,
                         ImportStepListener stepListener,
                         int totalBooks,
                         boolean fastMode,
                         boolean syncAfterImport) {

        this.importer = importer;
        this.callback = callback;
        this.stepListener = stepListener;
        this.totalBooks = totalBooks;
        this.fastMode = fastMode;
        this.syncAfterImport = syncAfterImport;
    }

    @Override
    public void onBackground() {
        finishImport();
    }

    public final void finishImport() {
        // Zero processed books means neither a finish notice nor a sync. The cast requires the
        // callback to be an ImportSelectionListener; any other ImportCallback throws
        // ClassCastException here.
        if (processedCount > 0) {
            ((ImportSelectionListener) this.callback).host.onImportFinished(true);
            if (this.syncAfterImport) {
                ((ImportSelectionListener) this.callback).host.notifyDoSync();
            }
        }
    }

    /**
     * Inner class, so each event reads the enclosing session's current processedCount and
     * totalBooks.
     */
    public class ImportSessionListener implements ProgressListener {

        public final ObservableEmitter<ImportProgress> emitter;
        public final Context context;

        public ImportSessionListener(ObservableEmitter emitter, Context context) {
            this.emitter = emitter;
            this.context = context;
        }

        @Override
        public void notifyError2(DRMErrorType error, String message, String filePath) {
            String msg = "error: " + error;
        }

        @Override
        public void notifyProgress2(int downloadedPortion, int totalSteps, DrmFulfillmentProgress progress) {
            ObservableEmitter<ImportProgress> emitter = this.emitter;
            // A new snapshot is built per event, for example processed 2 of 5 books with a portion
            // of 40.
            ImportProgress importProgress = new ImportProgress(processedCount, totalBooks, downloadedPortion);
            ((ObservableEmitter) emitter).onNext(importProgress);
        }

        @Override
        public void notifyBookError(String fileName, String statusMessage, String overallMessage) {
            // Only the overall message is shown; the file name and status message are not
            // displayed.
            MathUtils.DialogHelper.createDialogBuilder(context).setTitle(R.string.downloading_error).setMessage(overallMessage).show();
        }

        @Override
        public void notifyProcessStarted() {
        }

        @Override
        public void notifyProcessEnded() {
        }

        @Override
        public void notifyFulfillmentStarting() {
        }

        @Override
        public void notifyProgressFinished() {
        }

        @Override
        public void notifyFinishedWithoutFile() {
        }

        @Override
        public void notifyCancelFinished() {
        }

        @Override
        public void notifyStarting(String cachedLink) {
        }

        @Override
        public void notifyFinished(String filePath) {
        }
    }

    /**
     * Immutable progress snapshot delivered to subscribers.
     */
    public static final class ImportProgress {

        public final int processedBooks;
        public final int totalBooks;
        public final int downloadedPortion;

        public ImportProgress(int nbProcessedBooks,
                              int nbTotalBooks,
                              int downloadedBookPortion) {
            this.processedBooks = nbProcessedBooks;
            this.totalBooks = nbTotalBooks;
            this.downloadedPortion = downloadedBookPortion;
        }

        @Override
        public String toString() {
            return "Progress{nbProcessedBooks=" + processedBooks + ", nbTotalBooks=" + totalBooks + ", downloadedBookPortion=" + downloadedPortion + '}';
        }
    }

    public interface ImportStepListener {
    }

    /**
     * Marker type; finishImport casts it to ImportSelectionListener to reach the host.
     */
    public interface ImportCallback {
    }
}
