/*
 * Binds a book row's views into a BookViewHolder. The parent DocumentViewHolder binding runs
 * first, then fifteen fields are filled from the source view. unbind nulls the same fields before
 * it delegates to the parent. Only the cover image and the no-cover title must exist. Every other
 * view is looked up with findViewById and stays null when the layout has no such id, so those
 * fields can be null while the holder is bound.
 */
package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ixrovel.android.adapters.DocumentViewHolder_ViewBinding;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class BookViewHolder_ViewBinding extends DocumentViewHolder_ViewBinding {
    private BookViewHolder target;

    @UiThread
    public BookViewHolder_ViewBinding(BookViewHolder target, View source) {
        super(target, source);
        this.target = target;
        target.titleView = Utils.castView(source.findViewById(R.id.title_view), R.id.title_view, "field 'titleView'", TextView.class);
        target.authorView = Utils.castView(source.findViewById(R.id.author), R.id.author, "field 'authorView'", TextView.class);
        target.coverCardView = Utils.castView(source.findViewById(R.id.coverCardView), R.id.coverCardView, "field 'coverCardView'", CardView.class);
        // The cover is required: findRequiredView throws an IllegalStateException naming
        // 'coverView' if the layout lacks R.id.cover, so every layout used with this holder must
        // contain it.
        target.coverView = Utils.castView(Utils.findRequiredView(source, R.id.cover, "field 'coverView'"), R.id.cover, "field 'coverView'", ImageView.class);
        target.coverArea = Utils.castView(source.findViewById(R.id.cover_area), R.id.cover_area, "field 'coverArea'", FrameLayout.class);
        // This view is required like the cover, so a layout missing R.id.no_cover_title_view fails
        // here at construction.
        target.noCoverTitleView = Utils.castView(Utils.findRequiredView(source, R.id.no_cover_title_view, "field 'noCoverTitleView'"), R.id.no_cover_title_view, "field 'noCoverTitleView'", TextView.class);
        target.formatView = Utils.castView(source.findViewById(R.id.format), R.id.format, "field 'formatView'", ImageView.class);
        target.creationDate = Utils.castView(source.findViewById(R.id.creation_date), R.id.creation_date, "field 'creationDate'", TextView.class);
        target.storeLogo = Utils.castView(source.findViewById(R.id.store_logo), R.id.store_logo, "field 'storeLogo'", ImageView.class);
        target.blocItem = Utils.castView(source.findViewById(R.id.book_bloc_item_list), R.id.book_bloc_item_list, "field 'blocItem'", ViewGroup.class);
        target.ratingView = Utils.castView(source.findViewById(R.id.rating), R.id.rating, "field 'ratingView'", ImageView.class);
        target.downloadProgress = Utils.castView(source.findViewById(R.id.download_progress), R.id.download_progress, "field 'downloadProgress'", ProgressBar.class);
        // ArcProgress comes from the circleprogress library. Like the other optional views, it is
        // null when the id is absent. A view of another type that uses this id fails the cast.
        target.arcProgress = Utils.castView(source.findViewById(R.id.arc_progress), R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
        // The checked marker uses an id from the AppCompat library's R class rather than the app's
        // own. It is stored as a plain View without a cast, so any view type with that id is
        // accepted, and it is null when absent.
        target.checkedView = source.findViewById(androidx.appcompat.R.id.checked);
        target.expirationDate = Utils.castView(source.findViewById(R.id.expirationDate), R.id.expirationDate, "field 'expirationDate'", TextView.class);
    }

    @Override
    public void unbind() {
        BookViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind hits the exception above. The parent's
        // unbind runs last, after this class's fields are released.
        this.target = null;
        target.titleView = null;
        target.authorView = null;
        target.coverCardView = null;
        target.coverView = null;
        target.coverArea = null;
        target.noCoverTitleView = null;
        target.formatView = null;
        target.creationDate = null;
        target.storeLogo = null;
        target.blocItem = null;
        target.ratingView = null;
        target.downloadProgress = null;
        target.arcProgress = null;
        target.checkedView = null;
        target.expirationDate = null;
        super.unbind();
    }
}
