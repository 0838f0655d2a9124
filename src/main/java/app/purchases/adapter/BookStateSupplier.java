/*
 * Wraps the view holder's book download flag in an RxJava supplier, so the Observable is built
 * only when get runs and reads the flag at that moment.
 */
package app.purchases.adapter;

import com.ixrovel.android.purchases.adapters.PurchasedBookViewHolder;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class BookStateSupplier implements Supplier {
    public final PurchasedBookViewHolder holder;

    public BookStateSupplier(PurchasedBookViewHolder purchasedBookViewHolder) {
        this.holder = purchasedBookViewHolder;
    }

    @Override // Supplier
    public final Object get() {
        return Observable.just(this.holder.book.isDownloaded());
    }
}
