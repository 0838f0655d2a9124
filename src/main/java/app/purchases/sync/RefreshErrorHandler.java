package app.purchases.sync;

import f.b.a.d.d_2;

/**
 * {@link #accept(Object)} is called when there's an error during refresh; it stops the
 * refresh indicator after a delay.
 */
public final class RefreshErrorHandler implements d_2 {

    public final MyPurchasesPresenter presenter;

    public RefreshErrorHandler(MyPurchasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object throwable) {
        MyPurchasesPresenter myPurchasesPresenter = this.presenter;
        myPurchasesPresenter.handler.postDelayed(new StopRefreshRunnable(myPurchasesPresenter), 1000L);
    }
}
