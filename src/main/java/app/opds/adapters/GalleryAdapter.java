/*
 * Shows an OPDS feed as a gallery of cover thumbnails, reusing OpdsFeedRecyclerViewAdapter for
 * binding. It overrides the layout choice, paging, and which single buy button each entry gets.
 * Every position is treated as a BOOK row inflated from opds_gallery_item, and no further pages
 * are requested. Titles under thumbnails follow the showThumbnailTitle preference.
 */
package app.opds.adapters;

import app.opds.gallery.EntryButtonBinder;
import app.opds.model.OpdsFeed2;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsEntry;

public class GalleryAdapter extends OpdsFeedRecyclerViewAdapter {
    public final SharedPreferences prefs = BookariApplication.instance.getAppPreferences();
    /**
     * Defaults to true and is read once at construction, so a later preference change only takes
     * effect in a new adapter.
     */
    public boolean thumbnailTitleVisible = this.prefs.getBoolean("showThumbnailTitle", true);

    public GalleryAdapter(Context context, OpdsFeed2 feed) {
        super(context, context, feed, null, false);
    }

    @Override
    public void addBuyButtons(EntryButtonBinder buttonBinder, OpdsEntry entry) {
        // With a downloadable link, EPUB is tried before PDF, each only if supported and
        // downloadable. For example, a PDF-only entry in an app without PDF support binds nothing
        // here and falls through.
        if (entry.hasDownloadableLink()) {
            if (supportsEpub() && entry.hasEpub() && entry.getEpubLink().isDownloadable()) {
                buttonBinder.bind(R.layout.opds_buy_btn_gallery, entry, entry.getEpubLink(), this.epubListener);
                return;
            } else if (supportsPdf() && entry.hasPdf() && entry.getPdfLink().isDownloadable()) {
                buttonBinder.bind(R.layout.opds_buy_btn_gallery, entry, entry.getPdfLink(), this.pdfListener);
                return;
            }
        }
        // Fallback order: the first link for a BOOK entry with links, then the first acquisition
        // link, then EPUB, then PDF, each without the downloadable check.
        if (entry.getDetails().links.size() > 0 && entry.getDocumentViewType() == OpdsEntry.OpdsDocumentViewType.BOOK) {
            buttonBinder.bind(R.layout.opds_buy_btn_gallery, entry, entry.getFirstLink(), this.downloadListener);
        } else if (entry.getDetails().acquisitionLinks.size() > 0) {
            buttonBinder.bind(R.layout.opds_buy_btn_gallery, entry, entry.getFirstDownloadLink(), this.filterListener);
        } else if (supportsEpub() && entry.hasEpub()) {
            buttonBinder.bind(R.layout.opds_buy_btn_gallery, entry, entry.getEpubLink(), this.epubListener);
        } else if (supportsPdf() && entry.hasPdf()) {
            buttonBinder.bind(R.layout.opds_buy_btn_gallery, entry, entry.getPdfLink(), this.pdfListener);
        }
    }

    @Override
    public boolean hasMoreItems() {
        return false;
    }

    @Override
    public OpdsFeedRecyclerViewAdapter.ViewType getViewType(int position) {
        return OpdsFeedRecyclerViewAdapter.ViewType.BOOK;
    }

    @Override
    @LayoutRes
    public int getLayoutRes(OpdsFeedRecyclerViewAdapter.ViewType viewType) {
        int ordinal = viewType.ordinal();
        return R.layout.opds_gallery_item;
    }

    @Override
    @LayoutRes
    public int getBuyButtonLayout() {
        return R.layout.opds_buy_btn_gallery;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        ViewUtils.setVisibleOrGone(baseViewHolder.titleView, this.thumbnailTitleVisible);
        if (OpdsFeedRecyclerViewAdapter.ViewType.BOOK == OpdsFeedRecyclerViewAdapter.ViewType.CATEGORY) {
            OpdsEntry entry = getEntry(position);
            if (baseViewHolder.coverView != null) {
                bindCover(entry, baseViewHolder.coverView, baseViewHolder.noCoverTitleView);
            }
        }
    }
}
