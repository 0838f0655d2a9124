/*
 * Runs a book download and import for external API callers and reports progress and outcome as
 * broadcast intents, so every progress-dialog hook is left empty. Broadcasts go out when the
 * downloaded file name is set (STARTING), when import starts (FULFILLMENT_STARTING), on download
 * progress (PROGRESS_UPDATED), on DRM or download errors (PROGRESS_FINISHED), on import failure
 * (ERROR) and after an unsuccessful download (CANCEL_FINISHED). onBookImported stores the book
 * that PROGRESS_FINISHED later reports. FulfillmentProgressListener writes fulfillmentState, which
 * PROGRESS_UPDATED carries.
 */
package app.download2;

import app.download.BookRequest;
import app.download.book.Progress;
import app.evtatra.DrmErrorMessages;
import app.drm.listener.ProgressListener;
import app.device.ids.DialogHost;
import app.files.Pair2;
import app.core.service.web.DownloadResult;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.ImportFailedException;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;

public class DownloadBookTaskForApi extends app.download.book.DownloadBookTask {

  public final String bookUrl;

  /**
   * This stays null until onBookImported runs, and broadcastFinished attaches a file path only
   * once it is set.
   */
  public BookInfos bookInfos;

  /**
   * This stays -1 until FulfillmentProgressListener stores a fulfillment operation ordinal, and it
   * is sent as PROGRESS_OPERATION.
   */
  public int fulfillmentState = -1;

  public DownloadBookTaskForApi(final BookariApplication app, final BookRequest request, final String bookUrl) {
    super(app, request);
    this.bookUrl = bookUrl;
  }

  @Override
  public void setDownloadedFilename(String downloadedFile) {
    super.setDownloadedFilename(downloadedFile);

    Intent i = new Intent();
    i.setAction("com.ixrovel.android.reader.api.STARTING");
    i.putExtra("FILE_URI", downloadedFile);
    app.sendBroadcast(i);
  }

  @Override
  public void showDownloadError(DialogHost dialogHost) {
    final Context context = dialogHost.getContext();
    // The -1 code is sent as DRM_ERROR, together with the generic error strings from resources.
    broadcastFinished(context, bookInfos, context.getString(R.string.error), context.getString(R.string.downloading_error), -1);
    finishIfNeeded(dialogHost.getContext());
  }

  @Override
  public void cancel() {
    Log.i("DownloadBookTaskForApi >>>>", "######### CANCELLING FULFILMENT TASK !");
    // Only an existing download session is cancelled; before one exists, this does nothing.
    if (downloadSession != null) {
      downloadSession.cancel();
    }
  }

  @Override
  public ProgressListener getImportCallback() {
    return new FulfillmentProgressListener(this);
  }

  @Override
  public MaterialDialog createProgressDialog(Context context) {
    // No dialog is built here, and the empty hooks below leave all progress reporting to the
    // broadcasts.
    return null;
  }

  @Override
  public void showProgressDialog(DialogHost dialogHost) {}

  @Override
  public void dismissProgressDialog(DialogHost dialogHost) {}

  @Override
  public void updateProgress(Progress progress, DialogHost dialogHost) {}

  @Override
  public void onDrmError(final DRMErrorType error, final Context context) {
    // A null error is mapped to NONE, so the message lookups and ordinal() always get a value.
    final DRMErrorType cookieError = error == null ? DRMErrorType.NONE : error;
    final String title = DrmErrorMessages.getGenericErrorMessage(app, cookieError);
    final String message = DrmErrorMessages.getErrorMessage(app, cookieError);
    broadcastFinished(context, bookInfos, title, message, cookieError.ordinal());
    finishIfNeeded(context);
  }

  @Override
  public void onImportResult(final DialogHost dialogHost, final DRMException e, final Dialog progressDialog,
      final BookInfos bookInfos, final Pair2<File, DownloadResult> result, final ImportFailedException error) {
    // Every import result is reported as a DRM error, using the exception's error type.
    onDrmError(e.getError(), dialogHost.getContext());
    finishIfNeeded(dialogHost.getContext());
  }

  @Override
  public Pair2<File, DownloadResult> downloadBook(final DialogHost dialogHost) {
    final Pair2<File, DownloadResult> result = super.downloadBook(dialogHost);

    // After an unsuccessful download, listeners get CANCEL_FINISHED; the result is returned
    // unchanged either way.
    if (!result.second.success) {
      Intent i = new Intent();
      i.setAction("com.ixrovel.android.reader.api.CANCEL_FINISHED");
      dialogHost.getContext().sendBroadcast(i);
    }

    return result;
  }

  @Override
  public String getLibraryDir() {
    // The bookUrl given at construction is handed to the base task as its library directory.
    return bookUrl;
  }

  @Override
  public void onBookImported(final BookInfos book) {
    bookInfos = book;
  }

  @Override
  public void onImportStarted(final Context context) {
    Intent i = new Intent();
    i.setAction("com.ixrovel.android.reader.api.FULFILLMENT_STARTING");
    context.sendBroadcast(i);
  }

  @Override
  public void onImportError(final ImportFailedException error, final Context context) {
    final String errorMessage = error.getMessage();
    final String mimetype = error.getMimetype();
    // The failed book file must be non-null, because its absolute path is read unconditionally.
    final String bookFilePath = error.getBookFile().getAbsolutePath();
    Log.i("DownloadBookTaskForApi >>>>", "-- broadcasting FINISHED, latestDownloadedOrFulfilledBook: " + bookInfos);
    Intent i = new Intent();
    i.setAction("com.ixrovel.android.reader.api.ERROR");
    i.putExtra("BOOK_FILE_PATH", bookFilePath);
    i.putExtra("DRM_ERROR_MIMETYPE", mimetype);
    i.putExtra("DRM_ERROR_MESSAGE", errorMessage);

    context.sendBroadcast(i);
    finishIfNeeded(context);
  }

  @Override
  public void onDownloadProgress(int downloaded, int total) {
    double t = total;
    // Example: downloaded 50 of total 200 gives 25.0, which is sent as PROGRESS_CURRENT 25 of
    // PROGRESS_TOTAL 100. The int cast truncates, so 33.9 becomes 33.
    double progress = downloaded / t * 100.0;
    publishProgress(new Progress((int) (100 * (downloaded)), 100));

    Integer[] values = new Integer[] { (int) progress, 100 };
    
    // The progress broadcast is sent only while isStarted() returns false.
    if (!isStarted()) {
      Intent i = new Intent();
      i.setAction("com.ixrovel.android.reader.api.PROGRESS_UPDATED");
      i.putExtra("PROGRESS_CURRENT", values[0]);
      i.putExtra("PROGRESS_TOTAL", values[1]);
      i.putExtra("PROGRESS_OPERATION", fulfillmentState);
      app.sendBroadcast(i);
    }
  }

  public static void broadcastFinished(final Context context, final BookInfos bookInfos, final String errorTitle,
      final String errorMessage, final int errorCode) {
    Log.i("DownloadBookTaskForApi >>>>", "-- broadcasting FINISHED, book: " + bookInfos);
    Intent i = new Intent();
    i.setAction("com.ixrovel.android.reader.api.PROGRESS_FINISHED");
    // BOOK_FILE_PATH is added only when errorCode equals NONE's errorId and a book was imported.
    // The three error extras are always set.
    if (errorCode == DRMErrorType.NONE.errorId && bookInfos != null) {
      i.putExtra("BOOK_FILE_PATH", bookInfos.getFilePath());
    }
    i.putExtra("DRM_ERROR", errorCode);
    i.putExtra("DRM_ERROR_TITLE", errorTitle);
    i.putExtra("DRM_ERROR_MESSAGE", errorMessage);
    context.sendBroadcast(i);
  }
}
