/*
 * Bundles what a book download needs from the screen: the activity, the application's store
 * source, the store entry and a progress dialog. Its inner DownloadCallback listens to the DRM
 * system. On a result it deletes the local file, remembers the title and passes the book to
 * downloadBook with itself as listener. Its latch is counted down on start and on error.
 */
package app.library.tasks;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.MnoHttpClient;

import java.util.concurrent.CountDownLatch;

import app.annotation.service.StoreSource;
import app.drm.activation.BookCallback;
import app.drm.sync.UrmsDrmSystem;
import app.model2.BookInfo;
import org.apache.commons.io.FileUtils;

public class DownloadSession {
    public final MnoActivity activity;
    public final BookariApplication application;
    public final BookInfo entry;
    public final MaterialDialog progressDialog;
    public final StoreSource store;

    /**
     * Inner class, so it can update the outer session's progress dialog and read strings from its
     * activity.
     */
    public class DownloadCallback implements BookCallback, MnoHttpClient.DownloadListener2 {
        /**
         * Counted down only by onStart and onError; onResult alone does not release it.
         */
        public final CountDownLatch latch;
        public final UrmsDrmSystem progress;
        /**
         * Null until onResult runs; before then onProgress leaves the dialog unchanged.
         */
        public String title;

        public DownloadCallback(UrmsDrmSystem urmsDrmSystem, CountDownLatch countDownLatch) {
            this.progress = urmsDrmSystem;
            this.latch = countDownLatch;
        }

        @Override
        public void onStart() {
            this.latch.countDown();
        }

        /**
         * Never reports cancellation, so the download cannot be stopped through this listener.
         */
        @Override
        public boolean isCancelled() {
            return false;
        }

        /**
         * The counts are ignored; each call sets the dialog text to the downloading message
         * formatted with the stored title.
         */
        @Override
        public void onProgress(int current, int total, int stepPercentage) {
            if (this.title != null) {
                DownloadSession.this.progressDialog.setContent(DownloadSession.this.activity.getString(R.string.downloading_please_wait, new Object[]{this.title}));
            }
        }

        @Override
        public void onError(String code, String title, String message) {
            this.latch.countDown();
        }

        @Override
        public void onFileName(String filename) {
        }

        @Override
        public void onErrorMessage(String warning) {
        }

        /**
         * The result must be a BookInfos or the cast throws. The delete is quiet, so a missing
         * file raises nothing; the title is then kept for the progress messages.
         */
        @Override
        public void onResult(Object result) {
            BookInfos bookInfos = (BookInfos) result;
            FileUtils.deleteQuietly(bookInfos.getFile());
            this.title = bookInfos.getTitle();
            this.progress.downloadBook(bookInfos, this);
        }
    }

    public DownloadSession(BookariApplication application, MnoActivity activity, MaterialDialog progressDialog, BookInfo entry) {
        this.application = application;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.store = application.getNavigator();
        this.entry = entry;
    }
}
