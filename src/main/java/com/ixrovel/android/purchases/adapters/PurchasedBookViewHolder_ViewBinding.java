/*
 * Binds the views of one purchased-book row to a PurchasedBookViewHolder and releases them on
 * unbind. The constructor lets ViewHolder_ViewBinding bind first, then looks up eleven views by id
 * inside the row's root view, casting each to the type its field declares. Any id missing from the
 * row layout, or bound to a view of another class, makes binding fail at once rather than leaving
 * a null field. unbind clears the same eleven fields and then hands off to the parent.
 */
package com.ixrovel.android.purchases.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.android.library.ui.adapters.ViewHolder_ViewBinding;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class PurchasedBookViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private PurchasedBookViewHolder target;

    @UiThread
    public PurchasedBookViewHolder_ViewBinding(PurchasedBookViewHolder target, View source) {
        // Parent first, so base holder fields exist before the row-specific views are attached.
        super(target, source);

        this.target = target;

        // source is the row's own root view, so these ids resolve within one row and not across
        // the whole list.
        target.titleView = Utils.castView(Utils.findRequiredView(source, R.id.title_view, "field 'titleView'"), R.id.title_view, "field 'titleView'", TextView.class);
        target.coverView = Utils.castView(Utils.findRequiredView(source, R.id.cover, "field 'coverView'"), R.id.cover, "field 'coverView'", ImageView.class);
        target.noCoverTitleView = Utils.castView(Utils.findRequiredView(source, R.id.no_cover_title_view, "field 'noCoverTitleView'"), R.id.no_cover_title_view, "field 'noCoverTitleView'", TextView.class);
        target.tagsView = Utils.castView(Utils.findRequiredView(source, R.id.tags, "field 'tagsView'"), R.id.tags, "field 'tagsView'", TextView.class);
        // Bound as a plain View with no cast, so any view class is accepted for this id.
        target.itemInfosArea = Utils.findRequiredView(source, R.id.item_top_area, "field 'itemInfosArea'");
        // The progress bar of the row that download broadcasts update when they notify the
        // adapter.
        target.downloadProgress = Utils.castView(Utils.findRequiredView(source, R.id.download_progress, "field 'downloadProgress'"), R.id.download_progress, "field 'downloadProgress'", ProgressBar.class);
        target.cloudStatus = Utils.castView(Utils.findRequiredView(source, R.id.cloud_status, "field 'cloudStatus'"), R.id.cloud_status, "field 'cloudStatus'", TextView.class);
        target.buttonsArea = Utils.castView(Utils.findRequiredView(source, R.id.buttons, "field 'buttonsArea'"), R.id.buttons, "field 'buttonsArea'", ViewGroup.class);
        target.storeView = Utils.castView(Utils.findRequiredView(source, R.id.extents, "field 'storeView'"), R.id.extents, "field 'storeView'", TextView.class);
        target.accountView = Utils.castView(Utils.findRequiredView(source, R.id.author, "field 'accountView'"), R.id.author, "field 'accountView'", TextView.class);
        target.storeLogo = Utils.castView(Utils.findRequiredView(source, R.id.store_logo, "field 'storeLogo'"), R.id.store_logo, "field 'storeLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        PurchasedBookViewHolder target = this.target;
        // A second unbind fails instead of silently doing nothing, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the holder from keeping its row's views after unbinding.
        target.titleView = null;
        target.coverView = null;
        target.noCoverTitleView = null;
        target.tagsView = null;
        target.itemInfosArea = null;
        target.downloadProgress = null;
        target.cloudStatus = null;
        target.buttonsArea = null;
        target.storeView = null;
        target.accountView = null;
        target.storeLogo = null;

        super.unbind();
    }
}
