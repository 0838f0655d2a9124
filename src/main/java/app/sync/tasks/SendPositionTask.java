/*
 * Uploads one book's reading state and its last-position annotation, then reports FINISH. A
 * BookLastPageReadSync is built from the service's account and application components. It syncs
 * the book first and the annotation only if that succeeds, and asks the server to notify other
 * devices only after both succeed. A CloudApiException is logged together with the account's
 * update count, and the request sender is shut down on every exit path.
 */
package app.sync.tasks;

import android.util.Log;

import app.library.request.DeviceInfo;
import app.sync.BookLastPageReadSync;
import app.sync.SynchroUrls;
import app.sync.json.BookReadingReportJsonConverter;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.services.SyncNotification;

public final class SendPositionTask implements Runnable {
    public final BackgroundSyncService service;
    public final BookInfos bookInfos;
    public final Annotation annotation;

    public SendPositionTask(BackgroundSyncService backgroundSyncService, BookInfos bookInfos, Annotation annotation) {
        this.service = backgroundSyncService;
        this.bookInfos = bookInfos;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        BackgroundSyncService backgroundSyncService = this.service;
        BookInfos bookInfos = this.bookInfos;
        Annotation annotation = this.annotation;
        BookLastPageReadSync bookLastPageReadSync = new BookLastPageReadSync(DeviceInfo.getInstance(), backgroundSyncService.application, backgroundSyncService.getSyncAccount(), backgroundSyncService.application.getReaderContext(), backgroundSyncService.application.getSyncManager2());
        String logMessage = "sendBookAndPosition: " + bookInfos + ", " + annotation;
        try {
            // Each step gates the next: a false result logs a warning and skips every later step.
            if (!bookLastPageReadSync.syncLastPage(bookInfos, new BookReadingReportJsonConverter())) {
                Log.w("BookLastPageReadSync", "Failed to sync bookInfos: " + bookInfos);
            } else if (!bookLastPageReadSync.syncAnnotation(bookInfos, annotation)) {
                Log.w("BookLastPageReadSync", "Failed to sync position: " + annotation);
            } else {
                bookLastPageReadSync.requestSender.get(SynchroUrls.pathUrl("sync/sync/notifyOthers"));
            }
        } catch (CloudApiException e) {
            Log.e("BookLastPageReadSync", "lastUsn: " + bookLastPageReadSync.documentStore.getSyncUpdateCount() + " -- " + e.getMessage());
        } finally {
            // The finally block runs after success, after a false result and after a
            // CloudApiException, so the sender is shut down in each of those cases.
            if (bookLastPageReadSync.requestSender != null) {
                bookLastPageReadSync.requestSender.shutdown();
            }
        }
        // FINISH goes through a new ServiceSyncListener whether or not the upload succeeded; an
        // exception other than CloudApiException leaves the method before this line.
        backgroundSyncService.new ServiceSyncListener(backgroundSyncService, backgroundSyncService.application, backgroundSyncService.handler, false).notify(SyncNotification.FINISH);
    }
}
