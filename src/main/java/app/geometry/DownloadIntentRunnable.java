/*
 * Turns the data URI of DownloadActivity's launching intent into a book download. A content URI is
 * first copied to a temporary file so the request can carry a file URI. The request, together with
 * the activity's import settings, goes into a BookDownloadJob, which runs with its progress shown
 * in the activity. A missing URI or a failed copy ends with an error toast.
 */
package app.geometry;

import app.download.BookRequest;
import app.download.book.BookImportState;
import app.download.book.DownloadBookTask;
import app.eula.MathUtils.DialogHelper;
import app.explorer.BookDownloadJob;
import util.text.TextUtils2;

import android.net.Uri;
import android.widget.Toast;

import com.ixrovel.android.library.activities.DownloadActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;

public final class DownloadIntentRunnable implements Runnable {
    public final DownloadActivity activity;

    public DownloadIntentRunnable(DownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public final void run() {
        DownloadActivity downloadActivity = this.activity;
        Uri data = downloadActivity.getIntent().getData();
        if (data != null) {
            // Only the content scheme is copied; any other scheme passes to BookRequest unchanged.
            if (TextUtils2.areEqual(data.getScheme(), "content")) {
                try {
                    File file = DialogHelper.copyUriToTempFile(downloadActivity.getContentResolver(), data);
                    // A null file and a thrown exception are handled alike: toast and return,
                    // leaving the activity open.
                    if (file == null) {
                        Toast.makeText(downloadActivity, downloadActivity.getString(R.string.downloading_error), 1).show();
                        return;
                    }
                    data = Uri.fromFile(file);
                } catch (Exception e) {
                    Toast.makeText(downloadActivity, downloadActivity.getString(R.string.downloading_error), 1).show();
                    return;
                }
            }
            // The intent's MIME type, which may be null, goes with the URL string.
            BookRequest create = BookRequest.fromUrl(data.toString(), downloadActivity.getIntent().getType());
            DownloadBookTask task = new BookDownloadJob(downloadActivity.application, create);
            BookImportState bookImportState = task.options;
            // The job's options are filled from the activity before the download starts;
            // hasChanged is forced to true.
            bookImportState.hasChanged = true;
            bookImportState.isDownloading = downloadActivity.isDownloading;
            bookImportState.isFontBook = downloadActivity.isFontBook;
            bookImportState.readerSdk = downloadActivity.readerSdk;
            bookImportState.filePath = downloadActivity.filePath;
            task.startDownloadWithProgress(downloadActivity);
            return;
        }
        // Without a URI the activity also finishes, unlike the copy-failure paths above.
        Toast.makeText(downloadActivity, R.string.downloading_error, 0).show();
        downloadActivity.finish();
    }
}
