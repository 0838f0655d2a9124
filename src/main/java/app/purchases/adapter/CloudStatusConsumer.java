/*
 * Receives a Boolean download flag from an RxJava stream and updates the holder's cloud status
 * view. The view is shown with a download icon when the book is not downloaded and hidden
 * otherwise.
 */
package app.purchases.adapter;

import app.ui.ViewUtils;

import com.ixrovel.android.purchases.adapters.PurchasedBookViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;

public final class CloudStatusConsumer implements Consumer {
    public final PurchasedBookAdapter adapter;
    public final PurchasedBookViewHolder holder;

    public CloudStatusConsumer(PurchasedBookAdapter purchasedBookAdapter, PurchasedBookViewHolder purchasedBookViewHolder) {
        this.adapter = purchasedBookAdapter;
        this.holder = purchasedBookViewHolder;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        PurchasedBookAdapter purchasedBookAdapter = this.adapter;
        PurchasedBookViewHolder purchasedBookViewHolder = this.holder;
        // The cast fails on a non-Boolean emission, and unboxing a null emission throws
        // NullPointerException.
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(purchasedBookAdapter);
        purchasedBookViewHolder.setCloudStatusVisible(!bool.booleanValue());
        if (!bool.booleanValue()) {
            // Only the left drawable is set; the zeros clear the top, right and bottom slots.
            purchasedBookViewHolder.cloudStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloud_icon_download, 0, 0, 0);
        }
    }
}
