package app.purchases.sync;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * {@link #accept(Object)} is called when there's an error during refresh; it stops the
 * refresh indicator after a delay.
 */
public final class RefreshErrorHandler implements Consumer {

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
