/*
 * Main-thread consumer of the BookState computed by BookDownloadStateSupplier; it turns that state
 * into one action. A set local flag starts DRM account activation. The remote flag either shows a
 * no-connection dialog or starts a download through NetworkService, depending on selected.
 * Otherwise the file is ready: ACSM and LCPL files are handed to a download task, URMS-protected
 * PDFs get an error dialog, and every other book opens in a reader through
 * BookOpener.createOpenIntent. Each branch reads the context and dialog host from the request held
 * by the shared BookOpener.
 */
package app.device.ids;

import app.download.BookRequest;
import app.download.book.DownloadBookTask;
import app.eula.MathUtils;
import app.explorer.BookDownloadJob;
import app.library.request.OpenBookRequest;
import app.metadata.model.FormatMetadata;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.FileFormat;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.services.NetworkService;
import com.ixrovel.android.library.services.StoredFileAction;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

public final class OpenBookResultConsumer implements Consumer {

    public final BookOpener bookOpener;
    public final BookInfos bookInfos;

    public OpenBookResultConsumer(BookOpener bookOpener, BookInfos bookInfos) {
        this.bookOpener = bookOpener;
        this.bookInfos = bookInfos;
    }

    @Override
    public final void accept(Object obj) {
        String url;
        BookOpener bookOpener = this.bookOpener;
        BookInfos bookInfos = this.bookInfos;
        BookState bookState = (BookState) obj;
        OpenBookRequest request = bookOpener.params;
        Context context = request.getContext();
        DialogHost drmActivatorAware = request.dialogManagerAware;
        // The branches are checked in order, so local takes priority over remote.
        if (bookState.local) {
            context.startActivity(ManageDrmAccountsActivity.newIntentForActivation(context, bookInfos.getDrmInfo()));
        } else if (bookState.remote && !bookState.selected) {
            MathUtils.DialogHelper.showNoConnectionDialog(drmActivatorAware);
        } else if (bookState.remote) {
            // The download runs in NetworkService as a START action carrying a StoredFileAction
            // that asks to download this book.
            Intent intent = new Intent(context, NetworkService.class);
            intent.setAction("START");
            intent.putExtra("STORED_FILE_ACTION", new StoredFileAction(CloudFileType.BOOK, bookInfos.id, null, StoredFileAction.Direction.DOWNLOAD));
            context.startService(intent);
            // With killContextAfterImport set, the requesting context ends itself: an Activity
            // finishes, a Service stops, and any other context is left running.
            if (request.killContextAfterImport) {
                Context currentContext = request.getContext();
                if (currentContext instanceof Activity) {
                    ((Activity) currentContext).finish();
                } else if (currentContext instanceof Service) {
                    ((Service) currentContext).stopSelf();
                }
            }
        } else {
            // Only the PDF and URMS pair is refused; a PDF without URMS or a URMS book in another
            // format is handled below.
            if (bookInfos.getFileFormat() != FileFormat.PDF || bookInfos.getDrm() != DRM.URMS) {
                FileFormat format = bookInfos.getFileFormat();
                // ACSM and LCPL files are handed to a download task using the local file URI and
                // the stored mime type ("" when none). Inside MnoActivity a BookDownloadJob is
                // used instead of a plain DownloadBookTask.
                if (format == FileFormat.ACSM || bookInfos.getFileFormat() == FileFormat.LCPL) {
                    url = Uri.fromFile(bookInfos.getFile()).toString();
                    FormatMetadata mimeType = (FormatMetadata) bookInfos.getFirstMetadata(TypeMetadata.FORMAT);
                    BookRequest bookRequest = new BookRequest(url, mimeType != null ? mimeType.name : "", true);
                    bookRequest.bookInfos = bookInfos;
                    DownloadBookTask downloadTask = !(drmActivatorAware.getActivity() instanceof MnoActivity) ? new DownloadBookTask(bookOpener.application, bookRequest) : new BookDownloadJob(bookOpener.application, bookRequest);
                    downloadTask.options.hasChanged = request.killContextAfterImport;
                    downloadTask.options.isFontBook = true;
                    // The SDK from the request's annotation wins over the request's own readerSDK,
                    // here and for the reader intent below.
                    downloadTask.options.readerSdk = request.annotation != null ? request.annotation.getReaderSdk() : request.readerSDK;
                    downloadTask.startDownloadWithProgress(drmActivatorAware);
                    return;
                }
                Timber.Tree logger = Timber.asTree();
                logger.d("isAssimilEpub3Book, isSingleBookReaderApp: " + true, new Object[0]);
                logger.d("isAssimilEpub3Book, isbn: " + bookState.book.sourceName, new Object[0]);
                logger.d("isAssimilEpub3Book, publisher: " + bookState.book.getPublisherName(), new Object[0]);
                logger.d("isAssimilEpub3Book, fileFormat: " + bookState.book.getFileFormat());

                Annotation annotation = request.annotation;
                context.startActivity(BookOpener.createOpenIntent(context, bookInfos, annotation != null ? annotation.getReaderSdk() : request.readerSDK, request.annotation));
                // successAction runs only after the reader activity has been started.
                if (request.successAction != null) {
                    request.successAction.run();
                    return;
                }
                return;
            }

            AlertDialog.Builder builder = MathUtils.DialogHelper.createBuilder(context);
            builder.setTitle(R.string.error);
            builder.setMessage(context.getString(R.string.drm_error_fileFormatNotSupported, FileFormat.PDF.name(), DRM.URMS.name()));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.close_label, NoOpDialogClickListener.INSTANCE);
            MathUtils.DialogHelper.show(drmActivatorAware, builder);
        }
    }
}
