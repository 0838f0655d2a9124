/*
 * Download task for books chosen in the web client. After the base import it passes the download
 * URL's query string to the license store. When it was started for a book the library already
 * holds, it runs a deletion batch for that book once its dialog is dismissed.
 */
package app.download.web;

import app.device.ids.DialogHost;
import app.download.BookDeleteTask;
import app.download.BookRequest;
import app.download.DeletionBatch;
import app.download.SelectionSide;
import app.download.book.DownloadBookTask;
import app.partner.ExtendedLicenseStore;
import app.files.Pair2;
import app.core.service.web.DownloadResult;

import android.net.Uri;

import com.hw.cookie.drm.DRMException;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.util.Collections;
import java.util.Set;

public class BookDownloadTask extends DownloadBookTask {

    public final ExtendedLicenseStore library;

    public final BookInfos bookInfos;

    public final Uri uri;

    public BookDownloadTask(BookariApplication application, ExtendedLicenseStore library, BookRequest request, BookInfos bookInfos, Uri uri) {
        super(application, request);
        this.library = library;
        this.bookInfos = bookInfos;
        this.uri = uri;
    }

    @Override
    public BookInfos doImportInBackground(Pair2<File, DownloadResult> result, DialogHost dialogHost) throws DRMException {
        BookInfos infos = super.doImportInBackground(result, dialogHost);
        String toPrint = "download url: " + uri;
        uri.getQuery();
        library.processQuery(uri.getQuery());
        return infos;
    }

    @Override
    public void onDismissed(DialogHost act) {
        // bookInfos is set only in BookDownloadClient's duplicate case; plain downloads pass null,
        // so nothing is deleted.
        if (this.bookInfos != null) {
            Set<BookInfos> remoteBook = Collections.singleton(this.bookInfos);
            DeletionBatch deletions = new DeletionBatch<>(remoteBook, this.app);
            SelectionSide cloudGroup = deletions.cloudGroup;
            // Each group's title is the plural_book string chosen by that group's size, so a group
            // of one gets the singular form.
            cloudGroup.title = this.app.getResources().getQuantityString(R.plurals.plural_book, cloudGroup.size());
            SelectionSide localGroup = deletions.localGroup;
            localGroup.title = this.app.getResources().getQuantityString(R.plurals.plural_book, localGroup.size());
            new BookDeleteTask(null, deletions).execute(act);
        }
    }
}
