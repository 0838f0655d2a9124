/*
 * Fetches the pending shares URL and has the activity load it, emitting TRUE. On any exception it
 * reports a cloud connection error, logs it under the HomeActivity tag and emits FALSE.
 */
package app.home;

import android.util.Log;

import com.ixrovel.android.home.HomeActivity;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class PendingSharesUrlSupplier implements Supplier {
    public final HomeActivity activity;

    public PendingSharesUrlSupplier(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public Object get() {
        HomeActivity homeActivity = this.activity;
        // Stays null until the fetch succeeds. A failure in getPendingSharesUrl therefore reports
        // a null URL, while a failure in loadUrl reports the fetched one.
        String str = null;
        try {
            str = homeActivity.dataSource.getPendingSharesUrl(false, -1);
            homeActivity.loadUrl(str);
            return Observable.just(Boolean.TRUE);
        } catch (Exception e) {
            homeActivity.notifyCloudErrorConnection(str, e);
            Log.e("HomeActivity", "doInBackground: error while loading pending shares", e);
            return Observable.just(Boolean.FALSE);
        }
    }
}
