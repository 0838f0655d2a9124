/*
 * One row of the purchases filter list. A click hands the row's PurchaseFilter to the owning
 * MyPurchasesActivity and then marks the row as checked; the views are bound by
 * PurchasedFilterViewHolder_ViewBinding.
 */
package com.ixrovel.android.purchases.adapters;

import app.geometry.SelectionCallbacks;
import app.opds.filter.PurchaseFilter;

import app.selection.recycler.multi.AdapterHost;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrovel.android.library.ui.adapters.ViewHolder;
import com.ixrovel.android.purchases.activities.MyPurchasesActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.CheckableLinearLayout;

public class PurchasedFilterViewHolder extends ViewHolder {

    @BindView(R.id.item)
    public CheckableLinearLayout itemView;
    @BindView(R.id.title_view)
    public TextView titleView;
    @BindView(R.id.subtitle_view)
    public TextView subtitleView;

    /**
     * Receives the filter when the row is clicked.
     */
    private final MyPurchasesActivity activity;

    /**
     * Read only at click time, so the activity receives whatever filter this field holds at that
     * moment, null included.
     */
    public PurchaseFilter purchaseFilter;

    public PurchasedFilterViewHolder(
            RecyclerView.Adapter<? extends ViewHolder> adapter, SelectionCallbacks selectionCallbacks, View itemView, AdapterHost adapterHost,
            MyPurchasesActivity activity
    ) {
        super(adapter, selectionCallbacks, itemView, adapterHost);
        this.activity = activity;
    }

    @Override
    public void viewClicked(View view) {
        activity.filterByCriteria(purchaseFilter);
        // Checks only this row; this method leaves other rows' checked state unchanged.
        itemView.setChecked(true);
    }
}
