/*
 * Starts the book download thread unless one is already running.
 */
package app.download;

import com.ixrovel.android.library.services.DownloadBooksServices;
import timber.log.Timber;

import java.util.Collection;

public final class StartDownloadRunnable implements Runnable {
  public final DownloadBooksServices service;
  public final Collection books;

  public StartDownloadRunnable(DownloadBooksServices downloadBooksServices, Collection books) {
    this.service = downloadBooksServices;
    this.books = books;
  }

  @Override
  public final void run() {
    DownloadBooksServices downloadBooksServices = this.service;
    Collection books = this.books;
    // Locking on the service makes the check and the set of running a single step for any code
    // that locks the same service. A second start while downloading only logs.
    synchronized (downloadBooksServices) {
      if (downloadBooksServices.running) {
        Object[] objArr = new Object[0];
        Timber.d("already started", objArr);
      } else {
        downloadBooksServices.running = true;
        // The flag is set before the thread starts, and DownloadBooksTask clears it in its finally
        // block.
        new Thread(new DownloadBooksTask(downloadBooksServices, books)).start();
      }
    }
  }
}
