package app.library.adapters;

import app.cloud.share.CloudShareService;
import app.geometry.SelectionCallbacks;
import app.selection.recycler.multi.AdapterHost;
import app.ui.ViewUtils;

import android.view.ViewGroup;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;

import java.util.List;

/**
 * The book covers of the home screen's rows: a horizontal list, or a grid whose cells fill the width when all the
 * books fit (fitToWidth). The item layout is chosen by the home screen (layoutResId), not by the view type.
 */
public class BookThumbnailAdapter extends BookAdapter {
    public boolean gridMode;
    /** Titles shown under the covers (the "showThumbnailTitle" preference). */
    public boolean showTitle = true;
    public boolean fitToWidth;

    public BookThumbnailAdapter(ItemActionListener<BookInfos> actionListener, SelectionCallbacks selectionCallbacks, MnoActivity activity,
                                LibraryListAdapter.DocumentOpener<BookInfos> opener, int layoutId, List<BookInfos> items,
                                CloudShareService shareService, AdapterHost adapterHost) {
        super(actionListener, selectionCallbacks, activity, opener, layoutId, items, shareService, adapterHost);
    }

    @Override
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.titleView != null) {
            ViewUtils.setVisibleOrGone(holder.titleView, showTitle);
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null) {
            params.width = fitToWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(params);
        }
    }
}
