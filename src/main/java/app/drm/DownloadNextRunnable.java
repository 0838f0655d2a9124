/*
 * Starts downloading the next URL from a shared iterator into a given directory. run makes sure
 * the books subfolder exists, takes one URL and tells the service it is starting. It then builds a
 * BookRequest named after the URL's last path segment and hands the same iterator to a new
 * BookDownloadTask, which the service keeps as its current task.
 */
package app.drm;

import app.device.ids.ContextDialogHost;
import app.download.BookRequest;
import app.files.FileKt;

import android.net.Uri;

import com.ixrovel.api.DownloadBookService;

import java.io.File;
import java.util.Iterator;
import timber.log.Timber;

public final class DownloadNextRunnable implements Runnable {
    public final String directory;
    public final Iterator files;
    public final DownloadBookService service;

    @Override // java.lang.Runnable
    public final void run() {
        DownloadBookService service = this.service;
        String directory = this.directory;
        Iterator files = this.files;
        String separator = File.separator;
        FileKt.createDirectory(new File(directory + separator + "books"));
        // next is called without checking hasNext, so run needs at least one URL left;
        // BookDownloadTask checks hasNext before posting.
        Uri uri = Uri.parse((String) files.next());
        // Used only for the log message: a URI ending in b.epub gives books/b.epub where the
        // separator is /.
        String relativePath = "books" + separator + uri.getLastPathSegment();
        String message = "Download file " + relativePath;
        Object[] formatArgs = new Object[0];
        Timber.d(message, formatArgs);
        service.broadcastStarting(uri);
        BookRequest request = BookRequest.fromUrl(uri.toString(), null);
        request.downloadedFilename = uri.getLastPathSegment();
        BookDownloadTask task = new BookDownloadTask(service, service.getBookariApplication(), request, directory, files, directory);
        service.downloadTask = task;
        task.options.isDownloading = true; // a file already in the folder is imported as it is
        task.startDownloadWithProgress(new ContextDialogHost(service));
    }

    public DownloadNextRunnable(DownloadBookService downloadBookService, String str, Iterator it) {
        this.service = downloadBookService;
        this.directory = str;
        this.files = it;
    }
}
