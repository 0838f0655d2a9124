package app.purchases.adapter;

import app.ui.ViewUtils2;

import com.ixrovel.android.purchases.adapters.PurchasedBookViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

public final class CloudStatusConsumer implements f.b.a.d.d_2 {
    public final PurchasedBookAdapter adapter;
    public final PurchasedBookViewHolder holder;

    public CloudStatusConsumer(PurchasedBookAdapter purchasedBookAdapter, PurchasedBookViewHolder purchasedBookViewHolder) {
        this.adapter = purchasedBookAdapter;
        this.holder = purchasedBookViewHolder;
    }

    @Override // f.b.a.d.d_2
    public final void accept(Object obj) {
        PurchasedBookAdapter purchasedBookAdapter = this.adapter;
        PurchasedBookViewHolder purchasedBookViewHolder = this.holder;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(purchasedBookAdapter);
        purchasedBookViewHolder.setCloudStatusVisible(!bool.booleanValue());
        if (!bool.booleanValue()) {
            ViewUtils2.setImageResource(purchasedBookViewHolder.cloudStatus, R.drawable.cloud_icon_download);
        }
    }
}
