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
        Uri uri = Uri.parse((String) files.next());
        String relativePath = "books" + separator + uri.getLastPathSegment();
        String message = "Download file " + relativePath;
        Object[] formatArgs = new Object[0];
        Timber.d(message, formatArgs);
        service.onDownloadStarted(uri);
        BookRequest request = BookRequest.create(uri.toString(), service.getBookariApplication().storage.getPath(relativePath));
        request.relativePath = relativePath;
        BookDownloadTask task = new BookDownloadTask(service, service.getBookariApplication(), request, directory, files, directory);
        service.currentTask = task;
        task.options.enabled = true;
        task.start(new ContextDialogHost(service));
    }

    public DownloadNextRunnable(DownloadBookService downloadBookService, String str, Iterator it) {
        this.service = downloadBookService;
        this.directory = str;
        this.files = it;
    }
}
