/*
 * Schedules StopRefreshRunnable on the presenter's handler 1000 ms after this Action runs, so the
 * refresh indicator stays visible one second longer.
 */
package app.purchases.sync;

import io.reactivex.rxjava3.functions.Action;

/**
 * Delays the closing of the refresh layout.
 */
public final class DelayedRefreshRunnable implements Action {
    public final MyPurchasesPresenter presenter;

    public DelayedRefreshRunnable(MyPurchasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        MyPurchasesPresenter myPurchasesPresenter = this.presenter;
        myPurchasesPresenter.handler.postDelayed(new StopRefreshRunnable(myPurchasesPresenter), 1000L);
    }
}
