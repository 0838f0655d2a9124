package app.purchases.sync;

import f.b.a.d.a_2;

/**
 * Delays the closing of the refresh layout.
 */
public final class DelayedRefreshRunnable implements a_2 {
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
