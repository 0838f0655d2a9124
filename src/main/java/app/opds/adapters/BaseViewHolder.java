/*
 * Base holder for book-style list rows: it exposes shared title, author, cover and sharing views,
 * and its constructor calls bindViews so each subclass fills those fields from its own layout.
 */
package app.opds.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public TextView authorView;
    public ImageView coverView;
    public TextView extentsView;
    public TextView noCoverTitleView;
    public ImageView ownerImageView;
    public TextView pseudoFromView;
    public TextView sharingView;
    public TextView titleView;

    public void bindViews(View view) {
    }

    public BaseViewHolder(View view) {
        super(view);
        // This runs before subclass field initializers, so a subclass field assigned in bindViews
        // must not have an initializer, or that value would be overwritten.
        bindViews(view);
    }
}
