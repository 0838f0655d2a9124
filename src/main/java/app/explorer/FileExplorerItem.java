package app.explorer;

import app.device.ids.DialogHost;
import app.download.BookRequest;
import app.explorer.filesystem.LocalFile;

import android.net.Uri;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.bookari.Mimetypes;

public class FileExplorerItem extends BookItem {
    public final LocalFile fileItem;

    public FileExplorerItem(BookariApplication bookariApplication, LocalFile localFile) {
        super(bookariApplication, BookRequest.create(Uri.fromFile(localFile.file).toString(), Mimetypes.fromFilename(localFile.getName()).mimetype), true);
        this.fileItem = localFile;
    }

    @Override
    public void retry(DialogHost dialogHost) {
        new FileExplorerItem(this.application, this.fileItem).start(dialogHost);
    }
}
