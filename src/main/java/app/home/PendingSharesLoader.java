/*
 * Supplies the Observable that PendingSharesClickListener defers. It fetches the pending shares
 * URL, opens PendingSharesActivity with it under the "URL" extra and request code 1, and emits
 * TRUE. Any exception reports a cloud connection error and emits FALSE instead, so the subscriber
 * gets one value either way.
 */
package app.home;

import app.sync.SynchroUrls;

import android.content.Intent;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.home.PendingSharesActivity;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class PendingSharesLoader implements Supplier {
    public final HomeActivity activity;

    public PendingSharesLoader(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public Object get() {
        HomeActivity homeActivity = this.activity;
        try {
            String url = homeActivity.dataSource.getPendingSharesUrl(true, 20);
            Intent intent = new Intent(homeActivity, PendingSharesActivity.class);
            intent.putExtra("URL", url);
            homeActivity.startActivityForResult(intent, 1);
            return Observable.just(Boolean.TRUE);
        } catch (Exception e) {
            // The fetched URL is out of scope here, so the error names the URL rebuilt by
            // SynchroUrls from the same arguments, true and 20.
            homeActivity.notifyCloudErrorConnection(SynchroUrls.pendingSharesUrl(true, 20), e);
            return Observable.just(Boolean.FALSE);
        }
    }
}
