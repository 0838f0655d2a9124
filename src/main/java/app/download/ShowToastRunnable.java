/*
 * Shows one message as a long toast from the download service; the value 1 is Toast.LENGTH_LONG.
 */
package app.download;

import android.widget.Toast;

import com.ixrovel.android.library.services.DownloadBooksServices;

public final class ShowToastRunnable implements Runnable {
  public final DownloadBooksServices service;
  public final String message;

  public ShowToastRunnable(DownloadBooksServices downloadBooksServices, String string) {
    this.service = downloadBooksServices;
    this.message = string;
  }

  @Override
  public final void run() {
    Toast.makeText(this.service, this.message, 1).show();
  }
}
