/*
 * Opens a book from an OpenBookRequest on the main thread. openBook checks the bundled archive and
 * the book's file and format. A missing file shows a download dialog and an unsupported format
 * shows an error dialog. A supported format runs BookDownloadStateSupplier on the io scheduler,
 * and OpenBookResultConsumer handles the result on the main thread. createOpenIntent and
 * getReaderActivity build the reader Intent through OpenBookIntentTask. fixFileExtension is shared
 * by the supplier and the task.
 */
package app.device.ids;

import app.annotation.service.BookInfosRepository;
import app.bookinfos.util.BookInfosUtil;
import app.cache.synchro.GenericDocumentService;
import app.cloud.CloudServiceBase;
import app.cover.CoverStore;
import app.download.BookInfosLoader;
import app.drm.activation.DrmManager;
import app.drm.info.DrmInfoRetriever;
import app.eula.LocalBookManager;
import app.eula.MathUtils;
import app.files.Pair2;
import app.library.request.OpenBookRequest;
import app.metadata.model.FormatMetadata;
import app.metadata.model.MetadataItem;
import app.evtatra.EvtaTraFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.reader.activities.AdobeReaderActivity;
import com.ixrovel.android.reader.activities.PdfiumReaderActivity;
import com.ixrovel.android.reader.activities.ReadiumReaderActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class BookOpener {

    public final BookariApplication application;
    public final BookInfosRepository library;
    public final DrmManager bookChecker;
    public final DrmInfoRetriever drmManager;
    public final CloudServiceBase prefs;
    public final OpenBookRequest params;

    /**
     * All collaborators except the request come from the BookariApplication singleton, so it must
     * be initialised before any BookOpener is built.
     */
    public BookOpener(OpenBookRequest openBookRequest) {
        this.params = openBookRequest;
        this.application = BookariApplication.instance;
        this.library = application.getProgressTracker();
        this.drmManager = application.getStatsTracker();
        this.bookChecker = application.getSyncService();
        this.prefs = application.getPrinter();
    }

    /**
     * OpenBookIntentTask runs through BookInfosUtil.runBlocking and hands its Intent back in the
     * AtomicReference, which is read once the call returns.
     */
    public static Intent createOpenIntent(Context context, BookInfos bookInfos, ReaderSDK sdk, Annotation annotation) {
        AtomicReference<Intent> ref = new AtomicReference<>();
        BookInfosUtil.runBlocking(new OpenBookIntentTask(bookInfos, sdk, context, annotation, ref));
        return ref.get();
    }

    /**
     * The choice depends on enum ordinals, so reordering ReaderSDK changes it: ordinal 2 gives
     * ReadiumReaderActivity, ordinal 3 gives PdfiumReaderActivity, and any other ordinal gives
     * AdobeReaderActivity.
     */
    public static Class<? extends Activity> getReaderActivity(ReaderSDK readerSDK) {
        Timber.d("getReaderActivity, readerSDK: " + readerSDK, new Object[0]);
        int ordinal = readerSDK.ordinal();
        if (ordinal != 2) {
            return ordinal != 3 ? AdobeReaderActivity.class : PdfiumReaderActivity.class;
        }
        return ReadiumReaderActivity.class;
    }

    // Updates the stored format and renames the file when its extension does not match the detected format
    public static void fixFileExtension(BookInfos bookInfos) {
        String oldPath = bookInfos.getFilePath();
        String newPath = bookInfos.getFilePath();
        MetadataItem mimeType = bookInfos.getFormatMetadata();
        // Nothing changes when the book has no format metadata or the format cannot be detected
        // from the file. A new detected format is stored and merged into storage before any
        // rename.
        if (mimeType != null) {
            String currentMimeType = mimeType.name;
            String mimeType2 = FormatMetadata.detect(bookInfos.getFile());
            if (mimeType2 != null) {
                if (!StringUtils.equals(currentMimeType, mimeType2)) {
                    bookInfos.setMetadataValue(TypeMetadata.FORMAT, mimeType2);
                    ((GenericDocumentService) BookariApplication.instance.getProgressTracker()).merge(bookInfos);
                }
                // Either EPUB mime string triggers the EPUB rule. Only a trailing PDF extension is
                // removed before the EPUB one is added, so any other suffix stays in front of the
                // new extension; the PDF rule mirrors this.
                if (StringUtils.equals(FormatMetadata.EPUB_MIME, mimeType2) || StringUtils.equals("application/epub", mimeType2)) {
                    if (!StringUtils.endsWith(newPath, FormatMetadata.EPUB_EXTENSION)) {
                        newPath = removeExtension(newPath, FormatMetadata.PDF_EXTENSION) + '.' + FormatMetadata.EPUB_EXTENSION;
                    }
                } else if (StringUtils.equals(FormatMetadata.PDF_MIME, mimeType2) && !StringUtils.endsWith(newPath, FormatMetadata.PDF_EXTENSION)) {
                    newPath = removeExtension(newPath, FormatMetadata.EPUB_EXTENSION) + '.' + FormatMetadata.PDF_EXTENSION;
                }
            }
        }
        // The book is copied to the new path only when the path changed. An IOException is logged
        // and not rethrown, so callers go on with the book as it is.
        if (!StringUtils.equals(oldPath, newPath)) {
            try {
                bookInfos.copyTo(newPath, CoverStore.instance);
            } catch (IOException e) {
                Log.e("OpenBookUtil", "" + e.getMessage(), e);
            }
        }
    }

    /**
     * Removes ext only at the end of s, ignoring case (flag 2 is Pattern.CASE_INSENSITIVE); for
     * example removeExtension("a.PDF", "pdf") gives "a". ext is used as a regular expression, not
     * as literal text.
     */
    public static String removeExtension(String s, String ext) {
        return Pattern.compile("\\." + ext + "$", 2).matcher(s).replaceAll("");
    }

    public static void openBook(OpenBookRequest request) {
        BookOpener opener = new BookOpener(request);
        opener.params.toString();
        BookInfos bookInfos = request.book;
        // A request without a book does nothing.
        if (bookInfos != null) {
            // The bundled book archive is deleted and reopened when it cannot be read as a zip file
            File bookFile = LocalBookManager.getInstance().localBookFile;
            ZipFile zipFile = null;
            // A bundled archive that cannot be opened as a zip is deleted, and LocalBookManager
            // reopens its book. A readable archive is closed right away because it is only tested.
            try {
                zipFile = new ZipFile(bookFile);
            } catch (IOException e) {
                FileUtils.deleteQuietly(bookFile);
                LocalBookManager.getInstance().openSingleBook();
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
            // The book goes on to the format check when it is not valid or when its file is on
            // disk. A valid book with no file gets the download dialog below.
            if (!bookInfos.valid || bookInfos.existsOnDisk()) {
                bookInfos.getLastOpenedDate().getTime();
                // The format found by the provider replaces the stored format metadata, and the
                // version is stored only when it is non-empty.
                Pair2 formatPair = BookInfosUtil.findFormatPair(EvtaTraFactory.getInstance(), bookInfos);
                if (!(formatPair == null || formatPair.first == null)) {
                    MetadataItem format = (MetadataItem) formatPair.first;
                    String version = (String) formatPair.second;
                    bookInfos.setMetadata(format);
                    if (StringUtils.isNotEmpty(version)) {
                        bookInfos.setMetadataValue(TypeMetadata.FORMAT_VERSION, version);
                    }
                }
                BookInfosLoader formatChecker = opener.application.bookInfosLoader;
                FormatMetadata formatMetadata = (FormatMetadata) bookInfos.getFirstMetadata(TypeMetadata.FORMAT);
                // Books without format metadata are tested as "".
                if (formatChecker.isSupportedFormat(formatMetadata != null ? formatMetadata.name : "")) {
                    BookDownloadStateSupplier bookDownloadStateSupplier = new BookDownloadStateSupplier(opener, bookInfos);
                    // The supplier runs on the io scheduler after passing through the store
                    // transformer from the dialog host. Results arrive on the main thread, and
                    // errors are only logged.
                    new ObservableDefer<>(bookDownloadStateSupplier).compose(request.dialogManagerAware.getStore()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OpenBookResultConsumer(opener, bookInfos), OpenBookErrorLogger.INSTANCE, Functions.EMPTY_ACTION);
                    return;
                }
                String message = "showFormatNotSupportedDialog: " + bookInfos;
                AlertDialog.Builder builder = MathUtils.DialogHelper.createBuilder(request.getContext());
                builder.setTitle(R.string.error);
                builder.setMessage(R.string.document_error_message_formatNotSupported);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.close_label, CloseDialogClickListener.INSTANCE);
                MathUtils.DialogHelper.show(request.dialogManagerAware, builder);
                return;
            }
            String message2 = "showRecommendAlert: " + bookInfos;
            final String url = bookInfos.fileName2;
            Context context = request.getContext();
            AlertDialog.Builder builder2 = MathUtils.DialogHelper.createBuilder(context);
            builder2.setTitle(R.string.book_file_must_be_downloaded_title);
            builder2.setMessage(R.string.book_file_must_be_downloaded_message);
            builder2.setCancelable(true);
            // The download button is offered only when the book has a fileName2 url and
            // NetworkUtils reports a mobile connection; otherwise only cancel is shown.
            if (url != null && NetworkUtils.instance.isMobileConnected()) {
                builder2.setPositiveButton(R.string.download_now, new OpenWebHelpClickListener(context, url, bookInfos));
            }
            builder2.setNeutralButton(R.string.cancel_label, new CancelDialogClickListener(request));
            MathUtils.DialogHelper.show(request.dialogManagerAware, builder2);
        }
    }
}
