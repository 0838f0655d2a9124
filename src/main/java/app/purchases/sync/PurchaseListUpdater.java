/*
 * Rx consumer for each emitted PurchaseItem. It queues the item for the book adapter on the main
 * thread unless already tracked, then refreshes the list and the empty-state area. Finally it
 * posts a PurchaseAdder so the filter choices are updated.
 */
package app.purchases.sync;

import app.purchases.adapter.PurchasedBookAdapter;
import app.purchases.adapter.TrackItemRunnable;
import app.purchases.item.PurchaseItem;

import android.os.Handler;
import android.os.Looper;

import com.ixrovel.android.EmptyListArea;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Adds each loaded purchase to the {@link MyPurchasesPresenter#adapter} and refreshes the list.
 */
public final class PurchaseListUpdater implements Consumer {

    public final MyPurchasesPresenter presenter;

    public PurchaseListUpdater(MyPurchasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        final MyPurchasesPresenter myPurchasesPresenter = this.presenter;
        PurchaseItem purchaseItem = (PurchaseItem) o;
        PurchasedBookAdapter booksAdapter = myPurchasesPresenter.adapter;
        // Items are de-duplicated by the hash code of their DRM info, so one already in hashCodes
        // is not queued again; notifyDataSetChanged still runs for every item.
        if (!booksAdapter.hashCodes.contains(purchaseItem.getDrmInfo().hashCode())) {
            purchaseItem.getTitle();
            new Handler(Looper.getMainLooper()).post(new TrackItemRunnable(booksAdapter, purchaseItem));
        }
        booksAdapter.notifyDataSetChanged();
        myPurchasesPresenter.emptyListView.setArea(EmptyListArea.MY_PURCHASES);
        myPurchasesPresenter.handler.post(new PurchaseAdder(myPurchasesPresenter, purchaseItem));
    }
}
