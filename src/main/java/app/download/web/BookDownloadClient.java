/*
 * Intercepts link clicks in a WebView to start book downloads, to ask before downloading a book
 * the library already holds, and to hand .acsm or .lcpl links to listeners. BookListRefresher
 * replaces the list of known downloads on a background thread, and each click reads that list.
 * startDownload builds a BookRequest and runs a BookDownloadTask with progress shown on the dialog
 * host. SSL errors become a cancel-or-continue dialog.
 */
package app.download.web;

import app.eula.MathUtils;
import app.device.ids.DialogHost;
import app.download.BookInfosLoader;
import app.download.BookRequest;
import app.partner.ExtendedLicenseStore;
import app.cache.synchro.GenericDocumentService;
import app.ui.RunnableCancelConsumer;
import app.ui.RunnableDialogConsumer;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.partners.DownloadBook;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import tasks.executor.core.pool.background.BackgroundExecutor;
import util.text.TextUtils2;

import java.util.ArrayList;
import java.util.List;

public class BookDownloadClient extends PageLoadClient {

    public final CallbackMarker handler;
    public final DialogHost activity;
    public final Context context;
    public final BookariApplication application;
    public final ExtendedLicenseStore library;
    public final BookInfosLoader fileNamer;

    /**
     * Starts empty, so no click matches a known download until a refresh has replaced the list;
     * the refresher swaps in a whole new list rather than editing this one.
     */
    public List<DownloadBook> downloads;

    public interface AcsmListener {
        void onAcsmClicked(String url);
    }

    /**
     * Optional; while null, .acsm links fall through to the later checks in
     * shouldOverrideUrlLoading.
     */
    public AcsmListener acsmListener;

    public interface LcplListener {
        void onLcplClicked(String url);
    }

    public LcplListener lcplListener;

    public BookDownloadClient(DialogHost dialogHost, ExtendedLicenseStore library) {
        this.activity = dialogHost;
        this.context = dialogHost.getContext();
        this.application = BookariApplication.instance;
        this.library = library;
        this.handler = new NoopHandler();
        this.downloads = new ArrayList();
        this.fileNamer = this.application.bookInfosLoader;
    }

    /**
     * Names the file from the URL's last path segment, so .../books/title.epub gives title.epub.
     * The name is dropped when fileNamer finds no format for it, leaving the request built from
     * the URL alone. A non-null infos is passed to the task, which acts on it once the progress
     * dialog is dismissed.
     */
    public final void startDownload(String urlDownload, BookInfos infos) {
        Uri uri = Uri.parse(urlDownload);
        String fileName = uri.getLastPathSegment();
        String supportedFormat = this.fileNamer.getFormatName(fileName);
        if (supportedFormat == null) {
            fileName = null;
        }

        BookRequest request = BookRequest.fromUrl(urlDownload, supportedFormat);
        request.filename = fileName;
        new BookDownloadTask(this.application, this.library, request, infos, uri).startDownloadWithProgress(this.activity);
    }

    /**
     * Runs on the shared background executor, so downloads changes only some time after this
     * returns; the click that called it has already used the old list.
     */
    public void refreshLibrary() {
        BackgroundExecutor.shared.execute(new BookListRefresher(this));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        StringBuilder message = new StringBuilder();
        message.append(view.getResources().getString(R.string.ssl_warningsHeader)).append("\n\n");
        if (error.hasError(3)) {
            message.append(" - ").append(view.getResources().getString(R.string.ssl_untrusted)).append("\n");
        }

        if (error.hasError(2)) {
            message.append(" - ").append(view.getResources().getString(R.string.ssl_id_mismatch)).append("\n");
        }

        if (error.hasError(1)) {
            message.append(" - ").append(view.getResources().getString(R.string.ssl_expired)).append("\n");
        }

        if (error.hasError(0)) {
            message.append(" - ").append(view.getResources().getString(R.string.ssl_not_yet_valid)).append("\n");
        }

        MathUtils.DialogHelper.showConfirmDialog(this.activity, R.string.ssl_warningsHeader, message.toString(), R.string.cancel_label, new RunnableDialogConsumer(handler::cancel), R.string.continue_label, new RunnableCancelConsumer(handler::proceed));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        DownloadBook installedDownload = null;
        BookInfos selectedDownload = null;
        boolean processed = false;
        // Only entries with a non-empty md5 count here, and the first one with an equal URL wins.
        for (DownloadBook book : this.downloads) {
            if (TextUtils2.isNotEmpty(book.md5) && TextUtils2.areEqual(url, book.url)) {
                installedDownload = book;
                break;
            }
        }

        if (installedDownload != null) {
            for (BookInfos infos : ((GenericDocumentService<BookInfos>) this.application.getProgressTracker()).getAllDocuments()) {
                if (TextUtils2.areEqual("md5://" + installedDownload.md5, infos.md5)) {
                    selectedDownload = infos;
                    break;
                }
            }
        }

        if (selectedDownload != null) {
            final BookInfos duplicate = selectedDownload;
            // The download starts only if the user confirms; duplicate goes to the task, whose
            // onDismissed then runs a deletion batch for it.
            MathUtils.DialogHelper.showConfirmDialog(this.activity, "", this.context.getString(R.string.duplicate_book_download_message), () -> {
                BookDownloadClient.this.startDownload(url, duplicate);
            });
            refreshLibrary();
            return true;
        } else {
            // Also reached when a known download has an md5 that no library document matches, so
            // that URL downloads without asking.
            for (DownloadBook book : this.downloads) {
                if (TextUtils2.areEqual(url, book.url)) {
                    processed = true;
                    break;
                }
            }

            if (processed) {
                startDownload(url, null);
                refreshLibrary();
                return true;
            } else if (this.acsmListener != null && url.contains(".acsm")) {
                this.acsmListener.onAcsmClicked(url);
                return true;
            } else if (this.lcplListener != null && url.contains(".lcpl")) {
                this.lcplListener.onLcplClicked(url);
                return true;
            } else {
                if (!url.equals(url)) {
                    view.loadUrl(url);
                    return true;
                }

                // Returning false leaves the WebView to load the URL itself.
                return false;
            }
        }
    }

    public interface CallbackMarker {
    }

    public static class NoopHandler implements CallbackMarker {
        public NoopHandler() {
        }
    }
}
