/*
 * Reloads the DRM accounts list off the main thread. The activation collection is deferred, runs
 * on the io scheduler, and the resulting list is delivered on the main thread to DrmListUpdater,
 * which swaps it into the activity's adapter.
 */
package app.prefs.listeners;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class LoadDrmAccountsRunnable implements Runnable {

    public final ManageDrmAccountsActivity activity;

    public LoadDrmAccountsRunnable(ManageDrmAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ManageDrmAccountsActivity activity = this.activity;
        int defaultMode = ManageDrmAccountsActivity.DEFAULT_MODE;
        activity.getClass();
        // Deferring means collectActivations runs on the io thread at subscribe time, and
        // observeOn moves the adapter update to the main thread, where view changes belong.
        Observable source = new ObservableDefer<>(new DrmActivationsSupplier(activity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DrmAccountsAdapter adapter = activity.adapter;
        // getClass throws NullPointerException here when the adapter is null, before subscribing.
        adapter.getClass();
        // Errors go to RxJava's missing-error handler rather than a screen-level handler.
        source.subscribe(new DrmListUpdater(adapter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
