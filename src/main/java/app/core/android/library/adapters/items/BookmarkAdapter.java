package app.core.android.library.adapters.items;

import app.cloud.share.CloudShareService;
import app.collections.ui.Selection;
import app.device.ids.DialogHost;
import app.geometry.SelectionCallbacks;
import app.library.adapters.AnnotationAdapter;
import app.model.ValueSupplier;
import app.reader.controller.AbstractAnnotationController;
import app.ui.ViewUtils;

import android.view.View;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.ui.adapters.AnnotationViewHolder;

import java.util.List;

/** The bookmarks of the book in the reader's side panel: a tap goes to the bookmarked page. */
public class BookmarkAdapter extends AnnotationAdapter {
    public final View.OnClickListener clickListener;

    public BookmarkAdapter(ValueSupplier<Selection<Annotation>> selectionSupplier, DialogHost dialogHost,
                           AbstractAnnotationController bookInfo, SelectionCallbacks itemSorter, int rowLayout,
                           List<Annotation> items, CloudShareService selection) {
        super(selectionSupplier, dialogHost, bookInfo, itemSorter, rowLayout, items, selection);
        this.clickListener = new BookmarkClickListener(bookInfo);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public void bindItemActions(Annotation item, AnnotationViewHolder holder, int position, boolean checked) {
        if (holder.avatarIcon != null) {
            ViewUtils.setImage(holder.avatarIcon, this.defaultIcon);
        }
    }
}
