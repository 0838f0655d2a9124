/*
 * Importer for downloads without DRM; it adds nothing and runs DownloadImporter's default lookup,
 * job and callback.
 */
package app.library.tasks;

import com.ixrovel.android.appinvite.model.NoDrmDownloads;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import app.model2.BookInfo;

public class NoDrmImporter extends DownloadImporter<NoDrmDownloads> {
    public NoDrmImporter(BookariApplication application, MnoActivity activity, BookInfo entry) {
        super(application, activity, entry);
    }
}
