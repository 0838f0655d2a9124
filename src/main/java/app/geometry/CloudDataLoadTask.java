/*
 * A Runnable that, when the activity's online catalog is available, starts a deferred Rx chain.
 * The activity's scheduler transformer is applied, the work runs on the io scheduler, and the
 * Boolean result goes to CloudConnectionErrorHandler on the Android main thread.
 */
package app.geometry;

import com.ixrovel.android.library.activities.TabbedActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.functions.Functions;

public final class CloudDataLoadTask implements Runnable {
    public final TabbedActivity activity;

    public CloudDataLoadTask(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabbedActivity tabbedActivity = this.activity;
        int i2 = TabbedActivity.NONE;
        if (tabbedActivity.isOnlineCatalogAvailable()) {
            // ObservableDefer calls its supplier anew for each subscription, so the source is
            // built on subscribe, on io, not here. Errors go to Functions.ON_ERROR_MISSING, which
            // hands them to RxJava's global error handler.
            new ObservableDefer<>(new PendingContactsLauncher(tabbedActivity)).compose(tabbedActivity.getScheduler()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CloudConnectionErrorHandler(tabbedActivity), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }
}
