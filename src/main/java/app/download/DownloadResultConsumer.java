/*
 * Handles the result of a single book download for the download service. It first gives the URL's
 * query string to the license store. It then shows a success toast with the book's title, or an
 * error toast when no book came back.
 */
package app.download;

import android.net.Uri;

import app.partner.ExtendedLicenseStore;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import io.reactivex.rxjava3.functions.Consumer;

public final class DownloadResultConsumer implements Consumer {
  public final DownloadBooksServices service;
  public final ExtendedLicenseStore importer;
  public final Uri uri;

  public DownloadResultConsumer(DownloadBooksServices downloadBooksServices, ExtendedLicenseStore extendedLicenseStore, Uri parse) {
    this.service = downloadBooksServices;
    this.importer = extendedLicenseStore;
    this.uri = parse;
  }

  @Override
  public final void accept(Object obj) {
    DownloadBooksServices downloadBooksServices = this.service;
    ExtendedLicenseStore extendedLicenseStore = this.importer;
    Uri uri = this.uri;
    BookInfos bookInfos = (BookInfos) obj;
    // This runs before the null check, so the query is processed for failed downloads as well.
    extendedLicenseStore.processQuery(uri.getQuery());
    if (bookInfos != null) {
      String string = downloadBooksServices.getString(R.string.successful_book_download, bookInfos.getDisplayTitle());
      // The success toast is posted through the service handler, while the failure path calls
      // showToast directly.
      downloadBooksServices.handler.post(new ShowToastRunnable(downloadBooksServices, string));
      return;
    }
    // A null result counts as a failed download.
    downloadBooksServices.showToast(R.string.downloading_error);
  }
}
