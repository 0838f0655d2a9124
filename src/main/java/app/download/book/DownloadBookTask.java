/*
 * Downloads a book from an http(s) or file URL into the app's library directory and imports it as
 * a stored BookInfos, driving a progress dialog and the success or error dialogs on the UI.
 * downloadBook picks a target name and fetches the file: it follows 301/302 redirects and, for an
 * HTML page, pulls a link out of it and starts over. onDownloadFinished then starts the import,
 * opens a web view for a failure that carries a URL, or shows an error. startImport runs the
 * import on the io scheduler, and onImportResult and onDownloadSuccess turn its outcome into
 * dialogs or into opening the book. The mutable BookRequest is the state all steps share, and its
 * url, mimetype and filename are rewritten as the download learns more; progressDialog,
 * progressPublisher and options are shared too. Several methods are empty hooks with default
 * behaviour.
 */
package app.download.book;

import common.AnnotationFactory;
import app.library.request.DeviceInfo;
import app.library.request.OpenBookRequest;
import app.eula.MathUtils.DialogHelper;
import app.download.BackgroundTask;
import app.download.BookInfosLoader;
import app.download.BookRequest;
import app.download.CreateBookInfosParams;
import app.download.DropboxUrlPatterns;
import app.prefs.SharedPrefsStoreFactory;
import app.ui.DRMErrorManager;
import app.device.ids.BookOpener;
import app.device.ids.DialogHost;
import app.cover.CoverStore;
import app.drm.activation.DrmSystem;
import app.drm.info.DrmInfoSource;
import app.sync.pref.SyncBooksSetting;
import app.files.AppConfig;
import app.files.Pair2;
import app.core.service.web.DownloadResult;
import app.annotation.service.BookInfosRepository;
import app.cache.synchro.GenericDocumentService;
import app.bookinfos.util.BookInfosUtil;
import app.annotation.service.BookSynchro;
import app.model2.BookInfo;
import app.annotation.BookDao;
import app.metadata.model.FormatMetadata;
import app.metadata.model.MetadataItem;
import app.mime.MimeInfo;
import app.mime.MimeTypes;
import app.drm.listener.ProgressListener;
import app.files.ErrorReporter;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import util.text.TextUtils2;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.base.Charsets;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.activities.WebViewActivity;
import com.ixrovel.android.library.services.ImportFailedException;
import com.ixrovel.android.library.services.UnsupportedFormatException;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.SSLFactoryMode;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeaderValueParser;

import timber.log.Timber;
import com.trello.rxlifecycle4.LifecycleTransformer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DownloadBookTask extends BackgroundTask {
    /**
     * Holds the BookLoadTask of the current import; startImport assigns it.
     */
    public BookLoadTask downloadSession;
    /**
     * Built by showProgressDialog and replaced by updateProgress when it switches to a determinate
     * bar. It is null until showProgressDialog has run, which is why the dismiss paths check it
     * first.
     */
    public MaterialDialog progressDialog;
    /**
     * Every progress value goes through publishProgress into this emitter. Nothing in this class
     * assigns it, so it must be set before the first download progress callback arrives.
     */
    public ObservableEmitter<Progress> progressPublisher;
    /**
     * Final reference, but its fields are changed in place all through the download: url on
     * redirects and HTML links, mimetype and filename when headers or file names reveal them, and
     * contentLength as progress arrives.
     */
    public final BookRequest request;
    public final BookariApplication app;
    public final BookInfosLoader importer;
    public final SyncBooksSetting syncChecker;
    public final MnoHttpClient httpClient;
    /**
     * Set to PENDING by the constructor and to FINISHED at the end of onDownloadFinished,
     * whichever outcome that method reports.
     */
    public AsyncTask.Status status;
    /**
     * Flags read across the import: isDownloading, errorCode (used as a document id), hasChanged,
     * isFontBook, filePath and readerSdk.
     */
    public final BookImportState options;

    public DownloadBookTask(BookariApplication application, BookRequest bookRequest) {
        // Uses a default client built with SSLFactoryMode.DEFAULT and both boolean options false.
        this(application, MnoHttpClient.create(false, false, SSLFactoryMode.DEFAULT), bookRequest);
    }

    public DownloadBookTask(BookariApplication application, MnoHttpClient mnoHttpClient, BookRequest bookRequest) {
        String filename = bookRequest.filename;
        request = bookRequest;
        app = application;
        importer = application.bookInfosLoader;
        SharedPreferences preferences = application.getAppPreferences();
        SharedPrefsStoreFactory storeFactory = new SharedPrefsStoreFactory(preferences);
        BookInfosRepository bookService = application.getProgressTracker();
        syncChecker = new SyncBooksSetting(storeFactory, bookService);
        httpClient = mnoHttpClient;
        // Logs an analytics event tagged with the requested mimetype, so the event carries the
        // mimetype the request had at construction time, before any later rewriting.
        BookariApplication.logEvent("Bookari", "Download", bookRequest.mimetype);
        this.status = AsyncTask.Status.PENDING;
        options = new BookImportState();
    }

    public void onImportError(ImportFailedException importFailedException, Context context) {
    }

    public void onImportStarted(Context context) {
    }

    public void publishProgress(Progress progress) {
        String str = "publishProgress: " + progress;
        ((ObservableEmitter) this.progressPublisher).onNext(progress);
    }

    public void setDownloadedFilename(String downloadedFilename) {
        BookRequest bookRequest = this.request;
        bookRequest.downloadedFilename = downloadedFilename;
        // Only a recognised extension changes the mimetype. For example, "book.epub" under a
        // request announcing a PDF mimetype switches it to the EPUB one, while an UNKNOWN
        // extension leaves the announced mimetype alone.
        Mimetypes mimetypes = Mimetypes.fromFilename(downloadedFilename);
        // The file extension wins over the announced mimetype
        if (mimetypes != Mimetypes.UNKNOWN && !TextUtils2.equalsIgnoreCase(bookRequest.mimetype, mimetypes.mimetype)) {
            Log.i("BookRequest", "setDownloadedFilename, update mimetype from : " + bookRequest.mimetype + " to "
                    + mimetypes.mimetype);
            bookRequest.mimetype = mimetypes.mimetype;
        }
    }

    public void startDownloadWithProgress(DialogHost dialogHost) {
        // The dialog is posted to the main thread on its own and is not tied to the subscription
        // below. The download may therefore start before the dialog exists, which is why
        // progressDialog is null-checked.
        AndroidSchedulers.mainThread().scheduleDirect(() -> showProgressDialog(dialogHost));
        // One shared holder is passed to the subscriber, the error consumer and the completion
        // runnable, so a value stored by one stage can be read by the later ones.
        AtomicReference atomicReference = new AtomicReference<>();
        DrmTaskSubscriber drmTaskSubscriber = new DrmTaskSubscriber(this, atomicReference, dialogHost);
        // compose(dialogHost.getStore()) ties the stream to the host's lifecycle. The work is
        // subscribed on the io scheduler, and results, errors and completion are delivered on the
        // main thread.
        new ObservableCreate<>(drmTaskSubscriber).compose(dialogHost.getStore()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DrmResultConsumer(this, dialogHost), new DrmErrorConsumer(this, atomicReference, dialogHost),
                        new DrmCompletionRunnable(this, atomicReference, dialogHost));
    }

    public void importWithCallback(@NonNull DialogHost dialogHost, @NonNull Consumer<BookInfos> consumer) {
        // No subscribeOn is applied here, so the DrmImportSubscriber runs on the thread that
        // subscribes. On completion, ConsumerRunnable hands the shared holder's content to the
        // caller's consumer.
        AtomicReference atomicReference = new AtomicReference<>();
        DrmImportSubscriber drmImportSubscriber = new DrmImportSubscriber(this, dialogHost, atomicReference);
        new ObservableCreate<>(drmImportSubscriber).compose(dialogHost.getStore()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImportResultConsumer(this, dialogHost), LogErrorConsumer.INSTANCE,
                        new ConsumerRunnable(consumer, atomicReference));
    }

    /**
     * Reads the whole downloaded file as UTF-8 text and tries the pattern for each Dropbox prefix
     * in order; the first match's group 1 becomes the new URL.
     */
    public final Pair2<File, DownloadResult> extractDownloadUrlFromHtml(String str, DialogHost dialogHost) throws IOException {
        String readString;
        try (FileInputStream input = new FileInputStream(str)) {
            readString = IOUtils.toString(input, Charsets.UTF_8);
        }
        String str2 = null;
        for (String str3 : DropboxUrlPatterns.DROPBOX_PREFIXES) {
            Matcher matcher = DropboxUrlPatterns.URL_PATTERNS.get(str3).matcher(readString);
            if (matcher.find()) {
                str2 = matcher.group(1);
                break;
            }
        }
        // When no link is found, the failure result carries the current URL. onDownloadFinished
        // takes the branch that opens that URL in a web view for a failure that has a URL.
        if (str2 == null) {
            DownloadResult failure = DownloadResult.failure();
            failure.url = request.url;
            return new Pair2<>(null, failure);
        }
        // Clearing mimetype and filename makes the recursive downloadBook take the temp-file path
        // again, so the name and type are re-derived from the new response. The HTML file is
        // deleted before the retry.
        request.url = str2;
        request.mimetype = null;
        request.filename = null;
        FileUtils.deleteQuietly(new File(str));
        return downloadBook(dialogHost);
    }

    /**
     * Joins the library directory and the given relative name, adding a separator only when
     * neither side has one. For example, "/lib" and "a.pdf" give "/lib/a.pdf", and a null name
     * becomes "default.book". The result is then passed through sanitizeFileName.
     */
    public final String buildDownloadFilename(String str) {
        String libraryDir = getLibraryDir();
        String str2 = request.mimetype;
        if (str == null) {
            str = "default.book";
        }
        String join = libraryDir
                + ((libraryDir.endsWith(File.separator) || str.startsWith(File.separator)) ? "" : File.separator) + str;
        // Moves a trailing image variant marker in front of the extension, so "x.epub.images"
        // becomes "x_images.epub" and "x.epub.noimages" becomes "x_noimages.epub", leaving a name
        // that ends in .epub.
        if (join.endsWith(".epub.images")) {
            StringBuilder sb = new StringBuilder(join);
            sb.replace(join.lastIndexOf(".epub.images"), sb.length(), "_images.epub");
            join = sb.toString();
        } else if (join.endsWith(".epub.noimages")) {
            StringBuilder sb2 = new StringBuilder(join);
            sb2.replace(join.lastIndexOf(".epub.noimages"), sb2.length(), "_noimages.epub");
            join = sb2.toString();
        }
        // Appends an extension only for the two EPUB mimetype spellings or the PDF mimetype, and
        // only when the name does not already end with it. A "/lib/book" requested as PDF becomes
        // "/lib/book." plus the PDF extension; other mimetypes leave the name unchanged.
        if (TextUtils2.equalsIgnoreCase(FormatMetadata.EPUB_MIME, str2) || TextUtils2.equalsIgnoreCase("application/epub", str2)) {
            if (!TextUtils2.endsWith(join, FormatMetadata.EPUB_EXTENSION)) {
                join = join + '.' + FormatMetadata.EPUB_EXTENSION;
            }
        } else if (TextUtils2.equalsIgnoreCase(FormatMetadata.PDF_MIME, str2) && !TextUtils2.endsWith(join, FormatMetadata.PDF_EXTENSION)) {
            join = join + '.' + FormatMetadata.PDF_EXTENSION;
        }
        return DialogHelper.sanitizeFileName(join);
    }

    /**
     * Turns the downloaded file and its response headers into a persisted BookInfos. It returns
     * early for an already known file, and otherwise fixes the mimetype, then either refreshes an
     * existing document or builds a new one. Request metadata and headers are applied on top
     * before the record is merged.
     */
    public BookInfos doImportInBackground(Pair2<File, DownloadResult> pair, DialogHost dialogHost) throws DRMException {
        CoverStore coverStore = CoverStore.instance;
        String threadLog = "####### in doImportInBackground, Thread: " + Thread.currentThread();
        Map<String, String> map = pair.second.headers;
        String str = this.request.mimetype;
        File file = pair.first;
        // While options.isDownloading is set, a file the importer already recognises is returned
        // as it is. A null answer falls through to a full import.
        if (options.isDownloading && file.exists()) {
            BookInfos importBook = importer.getBookInfosFromFile(file, true);
            if (importBook != null) {
                return importBook;
            }
        }
        // Headers only fill gaps. Content-Type is used only when the request has no mimetype, and
        // a Filename header renames the file only when the request has no filename; a failed
        // rename keeps the original file.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (str == null && key.equals("Content-Type")) {
                str = value;
            } else if (this.request.filename == null && key.equals("Filename")) {
                File file2 = new File(file.getParentFile(), value);
                if (file.renameTo(file2)) {
                    file = file2;
                }
            }
        }
        // The ACSM mimetype is kept as it is even when FormatMetadata.findByMime does not know it.
        // Any other unknown mimetype, including null, is replaced by the format guessed from the
        // file name.
        Mimetypes acsm = Mimetypes.ACSM;
        // Unknown mimetype: fall back to the one guessed from the file name
        if (!acsm.mimetype.equals(str) && FormatMetadata.findByMime(str) == null) {
            str = FormatMetadata.forFileName(file.getName()).name;
        }
        // Stops before any repository change with an UnsupportedFormatException carrying the
        // localised format-not-supported message.
        if (!importer.isSupportedFormat(str)) {
            throw new UnsupportedFormatException(str, file, app.getString(R.string.document_error_message_formatNotSupported));
        }
        onImportStarted(dialogHost.getContext());
        BookInfosRepository bookService = app.getProgressTracker();
        // options.errorCode is used as a document id. When that document exists with the same
        // format, its record is pointed at the new file and marked invalid instead of a new record
        // being created. A REMOTE record moves to PENDING_SYNC and its files are queued for
        // upload.
        Integer documentId = options.errorCode;
        BookInfos bookInfos = (BookInfos) ((GenericDocumentService) bookService).getDocument(documentId);
        if (bookInfos != null && bookInfos.getFormatMetadata() != null && TextUtils2.equalsIgnoreCase(bookInfos.getFormatMetadata().name, str)) {
            bookInfos.setFilePath(file.getAbsolutePath());
            bookInfos.fileSize = file.length();
            bookInfos.getExpirationText();
            bookInfos.valid = false;
            if (bookInfos.getSynchroState() == SynchroState.REMOTE) {
                bookInfos.syncState = SynchroState.PENDING_SYNC;
                BookSynchro b2 = (BookSynchro) app.getProgressTracker();
                b2.uploadBookFiles(bookInfos);
            }
        } else {
            // A request carrying a BookInfos re-imports that book. Its current file is decrypted
            // by the matching DRM system and copied to the decrypted path. A copy IOException
            // becomes a DRMException with FULFILL_FAILED_COULD_NOT_MOVE_FILE. The DRM info then
            // supplies drmContentId, and the record is refreshed from the file. With no matching
            // DRM system the record is used unchanged.
            BookInfos bookInfos2 = this.request.bookInfos;
            if (bookInfos2 != null) {
                BookInfosLoader bookInfosLoader = importer;
                ProgressListener importCallback = getImportCallback();
                File file3 = bookInfos2.getFile();
                DrmSystem findSystemForFile = bookInfosLoader.drmManager.findByFile(file3);
                if (findSystemForFile != null) {
                    CreateBookInfosParams decryptFile = findSystemForFile.decryptFile(file3, importCallback);
                    try {
                        bookInfos2.copyTo(decryptFile.file.getAbsolutePath(), coverStore);
                    } catch (IOException e2) {
                        Object[] args = new Object[0];
                        Timber.e(e2, "moveBookFileIfNeeded failed", args);
                        throw new DRMException(e2, DRMErrorType.FULFILL_FAILED_COULD_NOT_MOVE_FILE, findSystemForFile.drm);
                    }
                    DrmInfoSource createSource = app.getStatsTracker().retrieve(decryptFile.file, decryptFile.mimetype);
                    bookInfos2.drmContentId = createSource.getAdeptId();
                    decryptFile.bookFileInfo = createSource;
                    BookReader createReader = bookInfosLoader.readerEngines.createReaderForFormat(decryptFile.mimetype, decryptFile.file.getAbsolutePath());
                    // The reader attaches the BookInfos only when the decrypted file can be opened
                    // at least in PARTIAL mode; otherwise this step is skipped and the import goes
                    // on.
                    if (createReader != null && createReader.getOpenMode(decryptFile.file.getAbsolutePath()).atLeast(BookReader.OpenMode.PARTIAL)) {
                        createReader.setBookInfos(bookInfos2);
                        createReader.close();
                    }
                    bookInfosLoader.updateBookInfosFromFile(bookInfos2, decryptFile.bookFileInfo, null, decryptFile);
                }
                bookInfos = this.request.bookInfos;
            } else {
                // A fresh import from the file, telling the importer whether the content is an
                // ACSM file and passing the request's passphrase.
                boolean isAcsm = TextUtils2.equalsIgnoreCase(str, acsm.mimetype);
                bookInfos = importer.getBookInfos(str, file, true, getImportCallback(), isAcsm, this.request.passphrase);
            }
            if (bookInfos == null) {
                throw new ImportFailedException(str, file);
            }
            // A cover failure is only logged and never aborts the import. The cover is flagged for
            // upload only when copying or downloading it reports success.
            try {
                String coverUrl = this.request.coverUrl;
                if (coverUrl != null && copyOrDownloadTo(coverUrl, coverStore.getCoverFile(bookInfos).getAbsolutePath()).success) {
                    BookSynchro b3 = (BookSynchro) app.getProgressTracker();
                    b3.uploadBookFiles(bookInfos);
                    BookDao h = (BookDao) b3.bookDao;
                    h.markUploading(bookInfos, CloudFileType.COVER);
                }
            } catch (Exception e3) {
                Log.e("DownloadBookTask", "" + e3.getMessage(), e3);
            }
            // Request metadata overrides what the file provided, but only for non-empty values, so
            // a blank title keeps the one read from the book.
            BookRequest bookRequest = this.request;
            if (TextUtils2.isNotEmpty(bookRequest.title)) {
                bookInfos.setTitle(bookRequest.title);
            }
            if (TextUtils2.isNotEmpty(bookRequest.description)) {
                bookInfos.setSummary(bookRequest.description);
            }
            if (TextUtils2.isNotEmpty(bookRequest.publisher)) {
                bookInfos.setPublisher(bookRequest.publisher);
            }
            BookInfo bookInfo = bookRequest.store;
            if (bookInfo != null) {
                bookInfos.pageTotal = bookInfo.id;
            }
            if (TextUtils2.isNotEmpty(bookRequest.refInStore)) {
                bookInfos.refInStore = bookRequest.refInStore;
            }
            // Request authors are added to the existing author entries rather than replacing them;
            // a null list is treated as empty.
            List<String> authors = bookRequest.authors;
            List<String> noAuthors = Collections.emptyList();
            for (String str2 : authors == null ? noAuthors : authors) {
                bookInfos.addMetadataEntry(MetadataItem.create(TypeMetadata.AUTHOR, str2));
            }
            // Size and checksum are refreshed only when the file still exists at its final path.
            if (file.exists()) {
                bookInfos.fileSize = file.length();
                bookInfos.getMd5();
            }
            ((GenericDocumentService) app.getProgressTracker()).merge(bookInfos);
        }
        String importLog = "####### in doImportInBackground, mimetype: " + str + ", book: " + bookInfos;
        // The hook runs before the source URL and the Name/Author headers are applied.
        onBookImported(bookInfos);
        // For any non-file URL, the request URL is stored on the record; local imports leave the
        // field untouched.
        if (!TextUtils2.equal(Uri.parse(this.request.url).getScheme(), "file")) {
            bookInfos.fileName2 = this.request.url;
        }
        // Name and Author headers win over everything set earlier: Author replaces the whole
        // author collection with that single value. The record is merged a second time so these
        // changes are persisted.
        for (Map.Entry<String, String> entry2 : map.entrySet()) {
            String key2 = entry2.getKey();
            String value2 = entry2.getValue();
            if (key2.equals("Name")) {
                bookInfos.setTitle(value2);
            } else if (key2.equals("Author")) {
                bookInfos.setMetadataCollection(TypeMetadata.AUTHOR, Collections.singleton(MetadataItem.create(TypeMetadata.AUTHOR, value2)));
            }
        }
        ((GenericDocumentService) app.getProgressTracker()).merge(bookInfos);
        // Tells the library screen that its list must be reloaded.
        LibraryActivity.notifyMustRefresh();
        return bookInfos;
    }

    /**
     * Checks outcomes in a fixed order: a BookInfos means success, then an import failure shows an
     * alert, then a DRM error other than NONE is handled. When all are null, only the dialog is
     * dismissed.
     */
    public void onImportResult(DialogHost dialogHost, DRMException dRMException, Dialog dialog, BookInfos bookInfos, Pair2<File, DownloadResult> pair, ImportFailedException importFailedException) {
        DialogHelper.dismissDialog(dialogHost, dialog);
        final Context context = dialogHost.getContext();
        if (bookInfos != null) {
            onDownloadSuccess(dialogHost, bookInfos);
        } else if (importFailedException != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                DialogHelper.dismissDialog(dialogHost, progressDialog);
            }
            DialogHelper.showAlert(dialogHost, DialogHelper.createAlertBuilder(context).setTitle(R.string.error).setMessage(importFailedException.getMessage()).setCancelable(false).setNeutralButton(R.string.close_label, new DialogCloseClickListener(this, dialogHost)));
        } else if (dRMException != null && dRMException.getError() != DRMErrorType.NONE) {
            Log.i("DownloadBookTask", "DRM ERROR : " + dRMException.getError());
            onDrmError(dRMException.getError(), context);
            // A login/password fulfilment error opens a login dialog holding the downloaded file,
            // except for LCP, where nothing more is shown here. Every other DRM error goes to
            // DRMErrorManager with a settings action and a close action.
            if (dRMException.getError() == DRMErrorType.FULFILL_REQ_LOGIN_PASSWORD) {
                if (dRMException.getDrm() != DRM.LCP) {
                    DRMErrorType error = dRMException.getError();
                    File file = pair.first;
                    DialogHelper.showLoginDialogNoLayout(dialogHost.getActivity(), DRMErrorManager.titleByError.get(error), DRMErrorManager.messageByError.get(error), R.string.ok_label, R.string.cancel_label, 0, new FulfillmentCallback(this, file, dialogHost));
                }
            } else {
                DRMErrorManager.showError(dialogHost, app, dRMException.getError(), new DrmSettingsRunnable(this, dialogHost), new CloseRunnable(this, dialogHost));
            }
        }
    }

    public void onDownloadProgress(int i, int i2) {
        // Converts bytes to KiB by integer division, so 1536 bytes becomes 1 and anything under
        // 1024 becomes 0.
        publishProgress(new Progress(i / 1024, i2 / 1024));
    }

    public MaterialDialog createProgressDialog(Context context) {
        return DialogHelper.showProgressDialog(context, null, context.getString(R.string.adding_book), true, false);
    }

    /**
     * Handles three cases. A file URL is used in place and named after its last path segment. A
     * remote URL with a known filename is downloaded straight to the built library path. Otherwise
     * the file is downloaded to a temp file and named from the response.
     */
    public Pair2<File, DownloadResult> downloadBook(DialogHost dialogHost) {
        try {
            String url = this.request.url;
            Uri uri = Uri.parse(url);
            boolean isLocalFile = TextUtils2.equalsIgnoreCase(uri.getScheme(), "file");
            if (isLocalFile) {
                this.request.filename = uri.getLastPathSegment();
            }
            String filename = this.request.filename;
            String path;
            DownloadResult downloadResult;
            if (filename != null) {
                if (isLocalFile) {
                    path = uri.getPath();
                    downloadResult = DownloadResult.success();
                } else {
                    path = buildDownloadFilename(filename);
                    downloadResult = copyOrDownloadTo(url, path);
                }
            } else {
                Pair2<DownloadResult, String> download = downloadToTempFile(url);
                downloadResult = download.first;
                path = download.second;
                String headersLog = "HTTP result.headers: " + downloadResult.headers;
                // Only a Status header starting with 301 or 302 counts as a redirect. The request
                // is pointed at Location with mimetype and filename cleared, and the whole
                // download restarts.
                String statusHeader = downloadResult.headers.get("Status");
                // Follow redirects by restarting with the new location
                if (statusHeader != null && (statusHeader.startsWith("301") || statusHeader.startsWith("302"))) {
                    String location = downloadResult.headers.get("Location");
                    BookRequest bookRequest = this.request;
                    bookRequest.url = location;
                    bookRequest.mimetype = null;
                    bookRequest.filename = null;
                    return downloadBook(dialogHost);
                }
                // A failed download returns a null file at once, before any HTML check.
                if (!downloadResult.success) {
                    return new Pair2<>(null, downloadResult);
                }
                Map<String, String> headers = downloadResult.headers;
                // An HTML page instead of the book: look for the real link inside it
                if (headers.containsKey("Content-Type") && TextUtils2.contains(headers.get("Content-Type"), "text/html")) {
                    return extractDownloadUrlFromHtml(path, dialogHost);
                }
            }
            File file = new File(path);
            file.getAbsolutePath();
            file.length();
            // An empty file counts as failure and is reported with status 204 and no file.
            if (file.length() == 0L) {
                Log.i("DownloadBookTask-downloadBook",
                        "    Error when opening " + path + ", local file length: " + file.length());
                return new Pair2<>(null, DownloadResult.withStatus(204));
            }
            // Remote downloads are moved under the library's books folder; local files stay where
            // they are.
            File resultFile = !isLocalFile ? moveToLibrary("DownloadBookTask-downloadBook", file) : file;
            return new Pair2<>(resultFile, downloadResult);
        } catch (Exception e) {
            Log.e("DownloadBookTask-downloadBook", "" + e.getMessage(), e);
            return new Pair2<>(null, DownloadResult.failure());
        }
    }

    /**
     * Downloads to a fixed temp name in the library directory, then decides the real name. The
     * filename parameter of a Content-Disposition header, matched case-insensitively, comes first;
     * for example, attachment; filename="a.pdf" gives "a.pdf". Otherwise the URL's last path
     * segment is used.
     */
    public final Pair2<DownloadResult, String> downloadToTempFile(String str) {
        Uri parse = Uri.parse(str);
        String buildDownloadFilename = buildDownloadFilename("exampleco.download");
        MnoHttpClient.ClientRequest clientRequest = httpClient.request(parse.toString());
        clientRequest.filePath = buildDownloadFilename;
        clientRequest.listener = new DownloadProgressListener(this);
        DownloadResult downloadToFile = clientRequest.downloadToFile();
        String str2 = null;
        Iterator<Map.Entry<String, String>> it = downloadToFile.headers.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, String> next = it.next();
            if (TextUtils2.equalsIgnoreCase("Content-Disposition", next.getKey())) {
                str2 = next.getValue();
                break;
            }
        }
        BookRequest bookRequest = this.request;
        BookariApplication application = app;
        if (str2 != null) {
            NameValuePair parameterByName = BasicHeaderValueParser.parseHeaderElement(str2, null)
                    .getParameterByName("filename");
            if (parameterByName != null) {
                bookRequest.filename = parameterByName.getValue();
            }
        }
        if (bookRequest.filename == null && (bookRequest.filename = parse.getLastPathSegment()) == null) {
            Log.e("BookRequest", "Pas de nom \u00e0 donner \u00e0 ce fichier... " + parse.toString());
        }
        String mimetype = bookRequest.mimetype;
        // A known mimetype appends its first listed extension when the name lacks it. With no
        // mimetype, the format name is derived from the filename instead.
        if (mimetype != null) {
            MimeInfo mimeEntry = MimeTypes.get(mimetype);
            if (mimeEntry != null && !mimeEntry.extensions.isEmpty()) {
                String extension = "." + mimeEntry.extensions.iterator().next();
                if (!bookRequest.filename.endsWith(extension)) {
                    bookRequest.filename = bookRequest.filename + extension;
                }
            }
        } else {
            bookRequest.mimetype = application.bookInfosLoader.getFormatName(bookRequest.filename);
        }
        File file = new File(buildDownloadFilename);
        File file2 = new File(file.getParentFile(), this.request.filename);
        // The temp file is copied to the final name in the same directory and always deleted
        // afterwards. A copy failure is only logged, and the target path is still returned.
        try {
            FileUtils.copyFile(file, file2, true);
        } catch (IOException e) {
            Log.e("DownloadBookTask", "" + e.getMessage(), e);
        } finally {
            FileUtils.deleteQuietly(file);
        }
        return new Pair2<>(downloadToFile, file2.getAbsolutePath());
    }

    /**
     * A file URL is copied to the destination with its date kept. The source is then deleted, even
     * when the copy failed, unless it is an ACSM file. Any other scheme is downloaded over HTTP
     * with progress reporting.
     */
    public final DownloadResult copyOrDownloadTo(String str, String str2) {
        DownloadResult withStatus;
        Uri parse = Uri.parse(str);
        boolean equals = "file".equals(parse.getScheme());
        if (equals) {
            File file = new File(parse.getPath());
            try {
                FileUtils.copyFile(file, new File(str2), true);
                withStatus = DownloadResult.success();
            } catch (IOException e) {
                Log.i("DownloadBookTask", "Problem when copying file to destination: " + e.getMessage(), e);
                withStatus = DownloadResult.failure();
            } finally {
                if (!FormatMetadata.isAcsm(this.request.mimetype, file)) {
                    FileUtils.deleteQuietly(file);
                }
            }
        } else {
            MnoHttpClient.ClientRequest clientRequest = this.httpClient.request(parse.toString());
            clientRequest.filePath = str2;
            clientRequest.listener = new DownloadProgressListener(this);
            withStatus = clientRequest.downloadToFile();
        }
        return withStatus;
    }

    public String getLibraryDir() {
        return DeviceInfo.getInstance().getAppDirectory();
    }

    public void dismissProgressDialog(DialogHost dialogHost) {
        DialogHelper.dismissDialog(dialogHost, progressDialog);
    }

    /**
     * The bar's maximum is contentLength in KiB, or 100 when the length is -1 (unknown); for
     * example, 2,048,000 bytes gives 2000. The dialog starts indeterminate, and cancelling it goes
     * to DrmCancelListener.
     */
    public void showProgressDialog(DialogHost dialogHost) {
        Context context = dialogHost.getContext();
        int i = request.contentLength;
        if (i == -1) {
            i = 100;
        } else {
            i /= 1024;
        }
        MaterialDialog.Builder b2 = new MaterialDialog.Builder(context);
        b2.content(context.getString(R.string.downloading_please_wait, ""));
        b2.progress(true, i);
        b2.cancelable(true);
        b2.canceledOnTouchOutside(true);
        b2.cancelListener(new DrmCancelListener(this));
        b2.progressNumberFormat(context.getString(R.string.progress_number_format));
        b2.progressIndeterminateStyle(true);
        progressDialog = b2.build();
        DialogHelper.showDialog(dialogHost, progressDialog, false);
    }

    public void onBookImported(BookInfos bookInfos) {
    }

    /**
     * Acts only when options.hasChanged is set: an Activity is finished and a Service stops
     * itself; other contexts are left alone.
     */
    public void finishIfNeeded(Context context) {
        if (options.hasChanged) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            } else if (context instanceof Service) {
                ((Service) context).stopSelf();
            }
        }
    }

    public void onDrmError(DRMErrorType dRMErrorType, Context context) {
    }

    /**
     * Prefers downloadedFilename over filename and moves the file to books/<name> through
     * buildDownloadFilename, so the extension fixes apply. A failed move, or having no name at
     * all, is logged or reported and the original file is returned. The first argument is the log
     * tag.
     */
    public final File moveToLibrary(String str, File file) {
        String str2 = request.downloadedFilename;
        String filename = request.filename;
        if (str2 == null) {
            str2 = filename;
        }
        if (str2 != null) {
            String buildDownloadFilename = buildDownloadFilename("books" + File.separator + str2);
            File file2 = new File(buildDownloadFilename);
            Log.i(str, "    Trying to move '" + file.getAbsolutePath() + "' to: '" + file2.getAbsolutePath() + "'");
            try {
                FileUtils.moveFile(file, file2);
                file = file2;
            } catch (IOException e) {
                Log.e(str, "" + e.getMessage(), e);
            }
        } else {
            Log.w(str, "    downloadedFilename est null");
            ErrorReporter.report(new RuntimeException("downloadedFilename est null"));
        }
        return file;
    }

    public void onDownloadFinished(Pair2<File, DownloadResult> pair, DialogHost dialogHost) {
        dismissProgressDialog(dialogHost);
        Context context = dialogHost.getContext();
        // Nothing is shown when the task is cancelled or the activity is finishing, but the dialog
        // is still dismissed and the status still becomes FINISHED.
        if (!(isCancelled() || ((context instanceof Activity) && ((Activity) context).isFinishing()))) {
            if (pair != null && pair.first != null && pair.second != null && pair.second.success) {
                startImport(pair, dialogHost);
            } else if (pair != null && pair.second != null && pair.second.url != null) {
                Context context2 = dialogHost.getContext();
                Intent createIntent = WebViewActivity.createIntent(context2, pair.second.url, null, false);
                createIntent.putExtra("INTERNAL_WEBCLIENT", true);
                context2.startActivity(createIntent);
                if (context2 instanceof Activity) {
                    ((Activity) context2).finish();
                }
            } else {
                showDownloadError(dialogHost);
            }
        }
        this.status = AsyncTask.Status.FINISHED;
    }

    /**
     * The BookLoadTask keeps the handle of a periodic job that runs on a new thread every 1000 ms
     * from the start. Initialisation is posted to the main thread. ObservableDefer means the
     * import callable runs only on subscription, on the io scheduler, and its result reaches
     * finishLoad on the main thread.
     */
    public final void startImport(Pair2<File, DownloadResult> pair, DialogHost dialogHost) {
        BookLoadTask bookLoadTask = new BookLoadTask(this, pair);
        this.downloadSession = bookLoadTask;
        // Ticks every second while the import runs
        bookLoadTask.disposable = Schedulers.newThread().schedulePeriodicallyDirect(new CleanupRunnable(bookLoadTask), 0L, 1000L, TimeUnit.MILLISECONDS);
        AndroidSchedulers.mainThread().scheduleDirect(new InitBookRunnable(bookLoadTask, dialogHost));
        BookImportCallable importCallable = new BookImportCallable(bookLoadTask, dialogHost);
        Observable f2 = new ObservableDefer<>(importCallable);
        LifecycleTransformer scope = dialogHost.getStore();
        // A host without a lifecycle transformer is allowed, since compose is applied only when
        // one is returned.
        if (scope != null) {
            f2.compose(scope);
        }
        Observable scheduled = f2.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        scheduled.subscribe((Consumer<BookInfos>) bookInfos -> bookLoadTask.finishLoad(dialogHost, bookInfos),
                new BookImportErrorConsumer(bookLoadTask, dialogHost), Functions.EMPTY_ACTION);
    }

    /**
     * Stores the reported total in request.contentLength and does nothing more unless it is
     * positive. The first positive total rebuilds the indeterminate dialog as a determinate one
     * and shows it again; every positive total then sets the progress value and the maximum.
     */
    public void updateProgress(Progress progress, DialogHost dialogHost) {
        Integer total = progress.total;
        request.contentLength = total;
        MaterialDialog dialog = progressDialog;
        if (dialog != null) {
            int i = request.contentLength;
            if (i > 0) {
                MaterialDialog.Builder bVar = dialog.getBuilder();
                if (dialog.isIndeterminateProgress()) {
                    bVar.progressIndeterminateStyle(false);
                    progressDialog = DialogHelper.updateProgressDialog(dialogHost, dialog, true, false, i);
                    DialogHelper.showDialog(dialogHost, progressDialog, false);
                }
                progressDialog.setProgress(progress.value);
                progressDialog.setMaxProgress(request.contentLength);
            }
        }
    }

    /**
     * Defaults to no listener; the value is passed to DRM decryption and to the importer.
     */
    public ProgressListener getImportCallback() {
        return null;
    }

    public void onDismissed(DialogHost dialogHost) {
    }

    public void showDownloadError(DialogHost dialogHost) {
        if (progressDialog != null && progressDialog.isShowing()) {
            DialogHelper.dismissDialog(dialogHost, progressDialog);
        }
        DialogHelper.showAlert(dialogHost, DialogHelper.createAlertBuilder(dialogHost.getContext()).setTitle(R.string.error).setMessage(R.string.downloading_error).setCancelable(false).setNeutralButton(R.string.close_label, new ClickListener(this, dialogHost)));
    }

    /**
     * For an Activity, the error toast is posted to its UI thread; any other context runs it at
     * once on the calling thread.
     */
    public final void runOnUiThread2(Context context) {
        String string = context.getString(R.string.downloading_error);
        ToastRunnable toast2Runnable = new ToastRunnable(context, string);
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(toast2Runnable);
        } else {
            int mode = AppConfig.mode;
            toast2Runnable.run();
        }
    }

    public void onDownloadSuccess(DialogHost dialogHost, BookInfos bookInfos) {
        Context context = dialogHost.getContext();
        // A cloud sync is started only when all books are set to sync and cloud is enabled, and it
        // covers only the cloud service type.
        if (syncChecker.syncsAllBooks() && DialogHelper.isCloudEnabled()) {
            BackgroundSyncService.start(context, false, Collections.singleton(SyncServiceType.BOOKARI_CLOUD), false);
        }
        // When options.isFontBook is set, the book opens at once in the WebStore activity type, at
        // a POSITION annotation when options.filePath is set, and the success dialog is skipped.
        if (options.isFontBook) {
            MnoActivityType type = MnoActivityType.WebStore;
            Annotation annotation;
            if (options.filePath != null) {
                annotation = AnnotationFactory.create(AnnotationKind.POSITION);
                annotation.startPosition = options.filePath;
            } else {
                annotation = null;
            }
            BookOpener.openBook(OpenBookRequest.createWithSdk(dialogHost, bookInfos, type, annotation, options.readerSdk));
            finishIfNeeded(context);
            return;
        }
        Context context2 = dialogHost.getContext();
        // One listener serves the Open, Close and Go-to-library buttons; the dialog cannot be
        // dismissed by touching outside it.
        StoreDialogClickListener bVar = new StoreDialogClickListener(this, dialogHost, bookInfos, context2);
        AlertDialog.Builder neutralButton = DialogHelper.createAlertBuilder(context2).setTitle(R.string.successful_download).setMessage(R.string.book_in_library).setPositiveButton(R.string.open_label, bVar).setNegativeButton(R.string.close_label, bVar).setNeutralButton(R.string.go_library, bVar);
        Dialog create = neutralButton.create();
        create.setOnCancelListener(new CancelListener(this, context2));
        create.setOnDismissListener(new DialogDismissListener(this, context2));
        create.setCanceledOnTouchOutside(false);
        DialogHelper.showDialog(dialogHost, create, false);
    }
}
