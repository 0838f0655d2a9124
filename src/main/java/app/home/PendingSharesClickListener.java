/*
 * On click, runs PendingSharesLoader on an IO thread. Its TRUE or FALSE result reaches
 * ConnectionStatusConsumer on the main thread, tied to the activity lifecycle through
 * bindToLifecycle.
 */
package app.home;

import android.view.View;

import com.ixrovel.android.home.HomeActivity;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class PendingSharesClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public PendingSharesClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        // ObservableDefer calls the loader only at subscription, which subscribeOn moves to
        // Schedulers.io(). Errors go to RxJava's missing-error handler.
        new ObservableDefer<>(new PendingSharesLoader(homeActivity)).compose(homeActivity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConnectionStatusConsumer(homeActivity), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
