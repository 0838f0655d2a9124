/*
 * Import task for Adobe DRM sign-in downloads: it keeps every step of DownloadImporter unchanged
 * and only adds a DrmManager, taken from the application's getSyncService, for callers to use.
 */
package app.library.tasks;

import com.ixrovel.android.appinvite.model.AdobeDrmSignin;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import app.drm.activation.DrmManager;
import app.model2.BookInfo;

public class AdobeDrmImporter extends DownloadImporter<AdobeDrmSignin> {
    public final DrmManager drmService;

    public AdobeDrmImporter(BookariApplication application, MnoActivity activity, BookInfo entry) {
        super(application, activity, entry);
        this.drmService = application.getSyncService();
    }
}
