package app.download;

import com.ixrovel.android.library.services.DownloadBooksServices;
import p.a.a_2;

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
    synchronized (downloadBooksServices) {
      if (downloadBooksServices.running) {
        Object[] objArr = new Object[0];
        a_2.d.a("already started", objArr);
      } else {
        downloadBooksServices.running = true;
        new Thread(new DownloadBooksTask(downloadBooksServices, books)).start();
      }
    }
  }
}
