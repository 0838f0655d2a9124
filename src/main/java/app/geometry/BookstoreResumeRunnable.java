/*
 * Resume work for the partner bookstore screen: records a page view for the last URL, registers
 * the screen's receiver again, and resumes the web view when one exists.
 */
package app.geometry;

import com.ixrovel.android.library.activities.PartnerBookstoreActivity;
import com.ixrovel.android.library.view.SafeStdWebView;

public final class BookstoreResumeRunnable implements Runnable {
    public final PartnerBookstoreActivity activity;

    public BookstoreResumeRunnable(PartnerBookstoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PartnerBookstoreActivity activity = this.activity;
        activity.trackPageView(activity.lastUrl);
        activity.receiverRegistration.register();
        SafeStdWebView view = activity.webView;
        if (view != null) {
            view.onResume();
        }
    }
}
