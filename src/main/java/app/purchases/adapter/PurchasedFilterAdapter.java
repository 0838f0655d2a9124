/*
 * Shows purchase filters in a RecyclerView, one checkable row per filter. onItemsChanged sorts the
 * list in place. onCreateViewHolder inflates a row, binds its views with ButterKnife and tags the
 * view with its holder. Both untyped onBindViewHolder overrides cast the holder and delegate to
 * the typed overload, which sets the title, an optional DRM subtitle and the checked state.
 */
package app.purchases.adapter;

import app.library.adapters.BaseItemAdapter;
import app.opds.filter.PurchaseFilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hw.cookie.drm.DRM;
import com.ixrovel.android.library.ui.adapters.ViewHolder;
import com.ixrovel.android.purchases.activities.MyPurchasesActivity;
import com.ixrovel.android.purchases.adapters.PurchasedFilterViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collections;
import java.util.List;

public class PurchasedFilterAdapter extends BaseItemAdapter {
    public final MyPurchasesActivity activity;
    public final LayoutInflater inflater;

    @Override // app.library.adapters.BaseItemAdapter
    public void onItemsChanged(List purchaseFilters) {
        // Sorts by the filters' natural ordering, so the passed list itself is reordered and its
        // elements must be mutually Comparable.
        Collections.sort(purchaseFilters);
    }

    public PurchasedFilterAdapter(MyPurchasesActivity myPurchasesActivity, Context context, List<PurchaseFilter> list) {
        super(list, null);
        this.activity = myPurchasesActivity;
        this.inflater = LayoutInflater.from(context);
    }

    public void onBindViewHolder(PurchasedFilterViewHolder purchasedFilterViewHolder, int position) {
        purchasedFilterViewHolder.refreshOverflowVisibility();
        PurchaseFilter purchaseFilter = (PurchaseFilter) getItem(position);
        purchasedFilterViewHolder.purchaseFilter = purchaseFilter;
        purchasedFilterViewHolder.titleView.setText(purchaseFilter.storeName);
        DRM drm = purchaseFilter.drm;
        // The subtitle is written only for a non-null DRM that reports itself supported; otherwise
        // the subtitle view is left untouched.
        if (drm != null && drm.supportedDRM()) {
            purchasedFilterViewHolder.subtitleView.setText(purchaseFilter.drm.toString());
        }
        purchasedFilterViewHolder.itemView.setChecked(purchaseFilter.checked);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((PurchasedFilterViewHolder) viewHolder, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View inflate = this.inflater.inflate(R.layout.filters_item_opds_purchases, viewGroup, false);
        PurchasedFilterViewHolder purchasedFilterViewHolder = new PurchasedFilterViewHolder(this, null, inflate, null, this.activity);
        ButterKnife.bind(purchasedFilterViewHolder, inflate);
        // The tag lets code that holds only the row view get back to its holder.
        inflate.setTag(purchasedFilterViewHolder);
        return purchasedFilterViewHolder;
    }

    @Override // app.library.adapters.BaseItemAdapter
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        onBindViewHolder((PurchasedFilterViewHolder) viewHolder, position);
    }
}
