/*
 * Runs on the presenter's handler for each loaded purchase. It makes sure the filter list offers a
 * PurchaseFilter built from that purchase's DRM and store name.
 */
package app.purchases.sync;

import app.opds.filter.PurchaseFilter;
import app.purchases.item.PurchaseItem;

import android.view.MenuItem;

import com.hw.cookie.drm.DRM;

public final class PurchaseAdder implements Runnable {

    public final MyPurchasesPresenter presenter;
    public final PurchaseItem item;

    public PurchaseAdder(MyPurchasesPresenter presenter, PurchaseItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void run() {
        MyPurchasesPresenter myPurchasesPresenter = this.presenter;
        PurchaseItem purchaseItem = this.item;
        DRM drmStore = purchaseItem.getDrm();
        String storeName = purchaseItem.getStoreName();
        PurchaseFilter purchaseFilter = new PurchaseFilter(drmStore, storeName);
        // Duplicate detection uses contains, so purchases with the same DRM and store share one
        // entry; adding a new entry also reveals the filter menu item.
        if (!myPurchasesPresenter.purchaseList.items.contains(purchaseFilter)) {
            myPurchasesPresenter.purchaseList.addItem(purchaseFilter);
            MenuItem menuItem = myPurchasesPresenter.menuItem;
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
        }
    }
}
