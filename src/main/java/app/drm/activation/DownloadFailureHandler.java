/*
 * Handles a failed URMS book registration. onFailed picks a title and a message from the task
 * status and the error type, then either gives up or retries. Giving up reports the error to the
 * download listener, sends a final full progress update and deletes the book file. Retrying asks
 * the owning UrmsDrmSystem to register the book again with the retry count raised by one.
 */
package app.drm.activation;

import app.bookinfos.util.BookInfosUtil;
import app.drm.sync.UrmsDrmSystem;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.MnoHttpClient;
import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.IFailedCallback;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.UrmsTaskStatus;
import org.apache.commons.io.FileUtils;
import timber.log.Timber;

public class DownloadFailureHandler implements IFailedCallback {

    public UrmsDrmSystem owner;
    public final MnoHttpClient.DownloadListener2 callback;
    public final BookInfos book;
    /**
     * Attempts made so far; a retry passes this value plus one to registerBook.
     */
    public final int retryCount;

    public DownloadFailureHandler(UrmsDrmSystem urmsDrmSystem, MnoHttpClient.DownloadListener2 downloadListener2, BookInfos bookInfos, int i) {
        this.owner = urmsDrmSystem;
        this.callback = downloadListener2;
        this.book = bookInfos;
        this.retryCount = i;
    }

    @Override
    public void onFailed(IUrmsTask iUrmsTask, UrmsTaskStatus urmsTaskStatus, UrmsError urmsError) {
        boolean z;
        String string;
        Timber.Tree logger = Timber.asTree();
        String message = "onFailed: status: " + urmsTaskStatus + ", error: api = " + urmsError.getApi()
                + ", erreurType: " + urmsError.getErrorType() + ", errorCode: " + urmsError.getErrorCode();
        logger.d(message, new Object[0]);
        String errorCode = urmsError.getErrorCode();
        // Cancellation leaves the message empty; every other branch sets one.
        String str = "";
        // Cancelled, network-message (types 25 and 26), not-initialized (2) and invalid-license
        // (97) failures end the download at once, with no retry.
        if (urmsTaskStatus == UrmsTaskStatus.Cancelled) {
            z = true;
            string = BookariApplication.instance.getString(R.string.download_cancelled);
        } else if (urmsError.getErrorType() == 25 || urmsError.getErrorType() == 26) {
            z = true;
            string = BookariApplication.instance.getString(R.string.error);
            str = BookariApplication.instance.getString(R.string.network_error_dailog_message);
        } else if (urmsError.getErrorType() == 2) {
            z = true;
            string = BookariApplication.instance.getString(R.string.error);
            str = BookariApplication.instance.getString(R.string.urms_not_initialized_error_message);
            // Only this error type is also sent to error reporting.
            BookInfosUtil.reportError(new Exception("UrmsError: UrmsNotInitialized(2)"));
        } else if (urmsError.getErrorType() == 97) {
            z = true;
            string = BookariApplication.instance.getString(R.string.error);
            str = BookariApplication.instance.getString(R.string.invalid_license);
        } else {
            // other errors are retried until the retry limit is reached
            z = this.retryCount >= 3;
            String string2 = BookariApplication.instance.getString(R.string.error);
            str = BookariApplication.instance.getString(R.string.downloading_error);
            string = string2;
        }
        // A cancellation is logged only by the first debug line.
        if (urmsTaskStatus != UrmsTaskStatus.Cancelled) {
            logger.d("onFailed: " + string + ", " + str + ", errCode: " + errorCode);
        }
        if (z) {
            this.callback.onError(string, str, errorCode);
            this.callback.onProgress(100, 1, 1);
            // The book's file is removed; deleteQuietly ignores a missing file and swallows any
            // failure.
            FileUtils.deleteQuietly(this.book.getFile());
            return;
        }
        this.owner.registerBook(this.book, this.callback, this.retryCount + 1);
    }
}
