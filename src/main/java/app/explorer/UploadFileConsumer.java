/*
 * Downloads the file of a Dropbox item once an RxJava source emits a string for it: the string
 * goes into an OpdsClient request whose format and mime type come from the extension of the item's
 * name.
 */
package app.explorer;

import app.explorer.filesystem.DropboxFile;
import app.opds.gallery.OpdsClient;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.SSLFactoryMode;

import io.reactivex.rxjava3.functions.Consumer;
import org.apache.commons.io.FilenameUtils;

public final class UploadFileConsumer implements Consumer {
    public final MnoActivity activity;
    public final DropboxFile item;

    @Override
    public final void accept(Object obj) {
        DropboxFile uploadItem = this.item;
        MnoActivity mnoActivity = this.activity;
        // The emitted value must be a String, or this cast throws ClassCastException.
        String str = (String) obj;
        MnoHttpClient create = MnoHttpClient.create(false, false, SSLFactoryMode.DEFAULT);
        OpdsClient opdsClient = new OpdsClient(mnoActivity.application.delegate, create);
        // For a name like "novel.epub" the extension is "epub", which picks the mime type for the
        // request.
        String extension = FilenameUtils.getExtension(uploadItem.getName());
        opdsClient.download(OpdsClient.buildRequest(str, extension, Mimetypes.fromExtension(extension).mimetype), mnoActivity, mnoActivity.application);
    }

    public UploadFileConsumer(DropboxFile uploadItem, MnoActivity mnoActivity) {
        this.item = uploadItem;
        this.activity = mnoActivity;
    }
}
