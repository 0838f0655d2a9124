/*
 * Download job for a local file: the constructor turns the file into a file URI request, with the
 * MIME type looked up from the file name.
 */
package app.explorer;

import app.device.ids.DialogHost;
import app.download.BookRequest;
import app.explorer.filesystem.LocalFile;

import android.net.Uri;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.bookari.Mimetypes;

public class FileExplorerItem extends BookDownloadJob {
    public final LocalFile fileItem;

    public FileExplorerItem(BookariApplication bookariApplication, LocalFile localFile) {
        super(bookariApplication, BookRequest.fromUrl(Uri.fromFile(localFile.file).toString(), Mimetypes.fromFilename(localFile.getName()).mimetype));
        this.fileItem = localFile;
    }

    public void retry(DialogHost dialogHost) {
        // Retry builds and starts a new job for the same file instead of restarting this instance.
        new FileExplorerItem(this.app, this.fileItem).start(dialogHost);
    }
}
