/*
 * Adds one purchase item to the adapter and records the hash code of the item's DrmInfo in the
 * adapter's hashCodes collection.
 */
package app.purchases.adapter;

import app.purchases.item.PurchaseItem;

public final class TrackItemRunnable implements Runnable {
    public final PurchasedBookAdapter adapter;
    public final PurchaseItem item;

    public TrackItemRunnable(PurchasedBookAdapter purchasedBookAdapter, PurchaseItem purchaseItem) {
        this.adapter = purchasedBookAdapter;
        this.item = purchaseItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PurchasedBookAdapter purchasedBookAdapter = this.adapter;
        PurchaseItem purchaseItem = this.item;
        purchasedBookAdapter.addItem(purchaseItem);
        // A null DrmInfo throws NullPointerException here, after the item has already been added.
        purchasedBookAdapter.hashCodes.add(Integer.valueOf(purchaseItem.getDrmInfo().hashCode()));
    }
}
