/*
 * Hides the swipe-refresh spinner, then clears the presenter's refreshLayout. Running it again
 * before a new layout is assigned throws NullPointerException at setRefreshing.
 */
package app.purchases.sync;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class StopRefreshRunnable implements Runnable {

    public final MyPurchasesPresenter presenter;

    public StopRefreshRunnable(MyPurchasesPresenter myPurchasesPresenter) {
        this.presenter = myPurchasesPresenter;
    }

    @Override
    public final void run() {
        SwipeRefreshLayout swipeRefreshLayout = this.presenter.refreshLayout;
        swipeRefreshLayout.setRefreshing(false);
        this.presenter.refreshLayout = null;
    }
}
