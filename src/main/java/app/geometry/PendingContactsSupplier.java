/*
 * Asks the cloud service for the number of pending contacts and returns it as an Observable of one
 * Integer. It builds the pendingContactsCount URL with offset 0, fetches it through the service's
 * session and parses the body. A null body gives 0, and any exception inside the try is logged and
 * also gives 0.
 */
package app.geometry;

import app.cloud.share.CloudShareService;
import app.files.UrlBuilder;
import app.sync.SynchroUrls;
import app.sync.response.PendingContactsResponse;
import app.util.StringBuilders;

import com.ixrovel.android.library.activities.TabbedActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.Objects;

public final class PendingContactsSupplier implements Supplier {
    public final TabbedActivity activity;

    public PendingContactsSupplier(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override
    public final Object get() {
        CloudShareService cloudShareService = this.activity.cloudHelper;
        // This check is outside the try, so a missing cloudHelper makes get throw instead of
        // returning 0.
        Objects.requireNonNull(cloudShareService);
        int i2 = 0;
        try {
            // Inside the try, a null account provider is caught like any other failure, and the
            // count stays 0.
            Objects.requireNonNull(cloudShareService.accountProvider);
            UrlBuilder builder = new UrlBuilder(SynchroUrls.cloudUrl);
            builder.path("sync/userFeed/pendingContactsCount");
            builder.param("offset", 0);
            String str = SynchroUrls.toUrl(builder);
            String str2 = cloudShareService.getSession().get(str);
            if (str2 != null) {
                i2 = new PendingContactsResponse(str2, cloudShareService.appContext).pendingContactsCount;
            }
        } catch (Exception e2) {
            StringBuilders.logError(e2, StringBuilders.wrap(""), "CloudShareService", e2);
        }
        return Observable.just(Integer.valueOf(i2));
    }
}
