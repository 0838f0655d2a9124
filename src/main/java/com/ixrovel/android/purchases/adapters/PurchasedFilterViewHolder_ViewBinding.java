/*
 * Binds the title, subtitle and checkable container of a filter row to a PurchasedFilterViewHolder
 * after the parent binding has run, and clears those three fields again in unbind. Lookups fail at
 * bind time if an id is missing from the row layout or has the wrong view class.
 */
package com.ixrovel.android.purchases.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.android.library.ui.adapters.ViewHolder_ViewBinding;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.CheckableLinearLayout;

import butterknife.internal.Utils;

public class PurchasedFilterViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private PurchasedFilterViewHolder target;

    @UiThread
    public PurchasedFilterViewHolder_ViewBinding(PurchasedFilterViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.titleView = Utils.castView(Utils.findRequiredView(source, R.id.title_view, "field 'titleView'"), R.id.title_view, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.castView(Utils.findRequiredView(source, R.id.subtitle_view, "field 'subtitleView'"), R.id.subtitle_view, "field 'subtitleView'", TextView.class);
        // Shadows the holder's row view with the CheckableLinearLayout found by id, which is the
        // view that viewClicked checks.
        target.itemView = Utils.castView(Utils.findRequiredView(source, R.id.item, "field 'itemView'"), R.id.item, "field 'itemView'", CheckableLinearLayout.class);
    }

    @Override
    public void unbind() {
        PurchasedFilterViewHolder target = this.target;
        // A second unbind fails instead of silently doing nothing, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.subtitleView = null;
        target.itemView = null;

        // Runs after the holder's own fields are cleared, the reverse of the constructor's order.
        super.unbind();
    }
}
