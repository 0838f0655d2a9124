package app.purchases.adapter;

import com.ixrovel.android.purchases.adapters.PurchasedBookViewHolder;

public final class BookStateSupplier implements f.b.a.d.g_2 {
    public final PurchasedBookViewHolder holder;

    public BookStateSupplier(PurchasedBookViewHolder purchasedBookViewHolder) {
        this.holder = purchasedBookViewHolder;
    }

    @Override // f.b.a.d.g_2
    public final Object get() {
        return f.b.a.b.e_2.c(this.holder.book.isDownloaded());
    }
}
