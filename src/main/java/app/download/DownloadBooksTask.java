/*
 * Downloads a list of books, one request per entry, on a thread started by StartDownloadRunnable.
 * For each entry it takes the last URL path segment as the filename and gets a format name from
 * the book loader. It builds a BookRequest and starts a DownloadBookTask whose result goes to a
 * DownloadResultConsumer. However the loop ends, the service's running flag is cleared, a "STOP"
 * broadcast is sent and the service stops itself.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;

import app.device.ids.ContextDialogHost;
import app.download.book.DownloadBookTask;
import app.partner.ExtendedLicenseStore;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.DownloadBooksServices;
import com.ixrovel.android.partners.DownloadBook;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collection;

public final class DownloadBooksTask implements Runnable {
  public final DownloadBooksServices service;
  public final Collection books;

  public DownloadBooksTask(DownloadBooksServices downloadBooksServices, Collection books) {
    this.service = downloadBooksServices;
    this.books = books;
  }

  @Override
  public final void run() {
    DownloadBooksServices downloadBooksServices = this.service;
    Collection<DownloadBook> books = this.books;
    BookariApplication application;
    try {
      application = downloadBooksServices.getBookariApplication();
      // An empty list only shows a toast; the finally block still resets and stops the service.
      if (books.isEmpty()) {
        downloadBooksServices.showToast(R.string.no_book_to_download);
        return;
      }
      downloadBooksServices.showToast(R.string.start_download);
      ExtendedLicenseStore mLibLicences = application.component.getLicenseStore();
      BookInfosLoader bookInfosLoader = application.bookInfosLoader;
      for (DownloadBook downloadBook : books) {
        Uri isbnFile = Uri.parse(downloadBook.url);
        String filename = isbnFile.getLastPathSegment();
        String ext = bookInfosLoader.getFormatName(filename);
        // For a URL ending in /files/book.epub the segment is "book.epub". It becomes the request
        // filename only if the loader gives a format name; otherwise the filename stays null.
        String filename2 = null;
        if (ext != null) {
          filename2 = filename;
        }
        BookRequest request = BookRequest.fromUrl(downloadBook.url, ext);
        request.filename = filename2;
        new DownloadBookTask(application, request).importWithCallback(new ContextDialogHost(downloadBooksServices), new DownloadResultConsumer(downloadBooksServices, mLibLicences, isbnFile));
      }
    } finally {
      // Cleared in finally so a later StartDownloadRunnable can start again even after an
      // exception.
      downloadBooksServices.running = false;
      downloadBooksServices.sendBroadcast(new Intent("STOP"));
      downloadBooksServices.stopSelf();
    }
  }
}
