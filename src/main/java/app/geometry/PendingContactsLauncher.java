/*
 * Opens the pending-contacts screen with an authenticated cloud URL and reports whether it
 * started. get takes the cloud service from the activity's app component and builds
 * pendingContactsUrl(0). It has a CloudClient for the subscription's account sign that URL, then
 * starts PendingContactsActivity for a result. Any exception along the way goes to the activity's
 * cloud-error handler and yields FALSE instead of TRUE.
 */
package app.geometry;

import app.files.ResultHolder;
import io.reactivex.rxjava3.functions.Supplier;
import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.library.LibraryDataManagerBase;
import app.sync.SynchroUrls;

import android.content.Intent;

import com.ixrovel.android.home.PendingContactsActivity;
import com.ixrovel.android.library.activities.TabbedActivity;

import java.util.Objects;

public final class PendingContactsLauncher implements Supplier {
    public final TabbedActivity activity;

    /**
     * The Boolean outcome is passed through ResultHolder.toObservable, so callers receive it
     * wrapped rather than as a bare value.
     */
    public final Object get() {
        Object result;
        TabbedActivity tabbedActivity = this.activity;
        Object[] resultHolder = {tabbedActivity};
        Objects.requireNonNull(resultHolder[0]);
        Boolean failure = Boolean.FALSE;
        try {
            resultHolder[0] = failure;
            CloudServiceBase cloudServiceBase = ((LibraryDataManagerBase) tabbedActivity.getAppComponent()).cloudService;
            Objects.requireNonNull(cloudServiceBase);
            String pendingContactsUrl = SynchroUrls.pendingContactsUrl(0);
            int accountUuid = cloudServiceBase.getSubscription().getAccountUuid();
            String authenticatedUrl = new CloudClient(accountUuid, cloudServiceBase).authenticatedUrl(pendingContactsUrl);
            Intent intent = new Intent(tabbedActivity, PendingContactsActivity.class);
            intent.putExtra("URL", authenticatedUrl);
            // Request code 2 identifies this launch when its result comes back to the activity.
            tabbedActivity.startActivityForResult(intent, 2);
            resultHolder[0] = Boolean.TRUE;
            result = resultHolder[0];
        } catch (Exception e) {
            tabbedActivity.notifyCloudErrorConnection(SynchroUrls.pendingContactsUrl(0), e);
            result = failure;
        }
        return ResultHolder.toObservable(result);
    }

    public PendingContactsLauncher(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }
}
