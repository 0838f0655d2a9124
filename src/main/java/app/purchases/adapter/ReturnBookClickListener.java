/*
 * Click handler for a purchase row's return action. It asks the adapter's purchase service for the
 * DRM system that matches the item's DRM. For items backed by BookInfos, it has that system import
 * the book and passes the activity's refreshPurchases as the callback. Any other item kind is
 * logged as a warning and reported as an error.
 */
package app.purchases.adapter;

import app.bookinfos.util.BookInfosUtil;
import app.drm.activation.DrmSystem;
import app.purchases.item.BookInfosPurchaseItem;
import app.purchases.item.PurchaseItem;

import android.util.Log;
import android.view.View;

import com.ixrovel.android.purchases.activities.MyPurchasesActivity;

public final class ReturnBookClickListener implements View.OnClickListener {
    public final PurchasedBookAdapter adapter;
    public final PurchaseItem item;

    public ReturnBookClickListener(PurchasedBookAdapter purchasedBookAdapter, PurchaseItem purchaseItem) {
        this.adapter = purchasedBookAdapter;
        this.item = purchaseItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PurchasedBookAdapter purchasedBookAdapter = this.adapter;
        PurchaseItem purchaseItem = this.item;
        DrmSystem systemFor = purchasedBookAdapter.purchaseService.systemFor(purchaseItem.getDrm());
        if (purchaseItem instanceof BookInfosPurchaseItem) {
            MyPurchasesActivity activity = purchasedBookAdapter.activity;
            // The method reference binds the activity read from the adapter at click time.
            systemFor.importBook(((BookInfosPurchaseItem) purchaseItem).bookInfos, activity, activity::refreshPurchases);
            return;
        }
        String message = "returnBook, no drmSystem found for book (" + purchaseItem.getDrm() + ", " + purchaseItem + ")";
        Log.w("PurchasesListAdapter", message);
        BookInfosUtil.reportError(new Exception(message));
    }
}
