package app.explorer;

import app.device.ids.DialogHost;
import app.download.BookRequest;
import app.download.book.DownloadBookTask;
import app.drm.activation.DrmSystem;
import app.drm.lcp.LcpCredentialHandler;
import app.drm.lcp.LcpDrmPlugin;

import com.hw.cookie.drm.DRM;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

/**
 * The download of a book started from one of the application's own screens: it downloads and imports
 * the book with the progress dialog shown on that screen.
 */
public class BookDownloadJob extends DownloadBookTask {

    public BookDownloadJob(BookariApplication application, BookRequest request) {
        super(application, request);
    }

    public void start(DialogHost dialogHost) {
        startDownloadWithProgress(dialogHost);
    }

    /** An LCP licence's passphrase is asked on this screen (the LCP credential handler's dialog). */
    @Override
    public void startDownloadWithProgress(DialogHost dialogHost) {
        DrmSystem lcp = this.app.getDrmManager().systemFor(DRM.LCP);
        if (lcp instanceof LcpDrmPlugin) {
            ((LcpDrmPlugin) lcp).setCredentialHandler(new LcpCredentialHandler((LcpDrmPlugin) lcp, null, (MnoActivity) dialogHost.getActivity(), null, null));
        }
        super.startDownloadWithProgress(dialogHost);
    }
}
