/*
 * Holder for the detailed book row, adding tag, store-logo and share-action views (accept,
 * decline, buy) to the base fields. BaseViewHolder's constructor calls bindViews, so every field
 * is already set when this constructor's body runs; a view whose id is absent from the inflated
 * layout leaves its field null.
 */
package app.opds.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class DetailedViewHolder extends BaseViewHolder {
    public TextView acceptShareView;
    public LinearLayout buttonsLayout;
    public TextView buyShareView;
    public TextView declineShareView;
    public ImageView storeLogoView;
    public TextView tagsView;

    public DetailedViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindViews(View root) {
        this.titleView = root.findViewById(R.id.title_view);
        this.authorView = root.findViewById(R.id.author);
        this.tagsView = root.findViewById(R.id.tags);
        this.extentsView = root.findViewById(R.id.extents);
        this.buttonsLayout = root.findViewById(R.id.buttons);
        this.acceptShareView = root.findViewById(R.id.accept_share);
        this.declineShareView = root.findViewById(R.id.decline_share);
        this.buyShareView = root.findViewById(R.id.buy_share);
        this.coverView = root.findViewById(R.id.cover);
        this.storeLogoView = root.findViewById(R.id.store_logo);
        this.noCoverTitleView = root.findViewById(R.id.no_cover_title_view);
        this.ownerImageView = root.findViewById(R.id.ownerImageView);
        this.sharingView = root.findViewById(R.id.sharing);
        this.pseudoFromView = root.findViewById(R.id.pseudoFrom);
    }
}
