/*
 * Shows the entries of one OPDS feed as rows in a RecyclerView and wires each row's views to click
 * listeners that the caller assigns to the public fields. getViewType gives each position a
 * ViewType, with MORE for the slot just past the last entry while hasMore is true.
 * onCreateViewHolder turns that type into a layout and a holder class, and onBindViewHolder fills
 * the holder and attaches the listeners. Binding a row near the end asks loadMoreListener for the
 * next page. loadingMore then stays true until code outside this class clears it, so each page is
 * requested only once.
 */
package com.ixrovel.android.opds.adapters;

import app.eula.MathUtils;
import app.download.BookInfosLoader;
import app.opds.actions.OpdsTag;
import app.opds.adapters.CheckableViewHolder;
import app.opds.adapters.DetailedViewHolder;
import app.opds.adapters.PlainViewHolder;
import app.opds.gallery.EntryButtonBinder;
import app.ui.ViewUtils;
import app.opds.model.OpdsFeed2;
import app.opds.model.OpdsLink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.opds.model.OpdsEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class OpdsFeedRecyclerViewAdapter extends RecyclerView.Adapter {
    public View.OnClickListener detailListener;
    public View.OnClickListener downloadListener;
    public View.OnClickListener epubListener;
    public View.OnClickListener filterListener;
    /**
     * Starts as whether the feed has a first link. It decides both the extra MORE slot and whether
     * binding may ask for another page.
     */
    public boolean hasMore;
    public View.OnClickListener itemClickListener;
    /**
     * Set to true when a page is requested and never set back to false here. It must be reset from
     * outside before the next request can fire.
     */
    public boolean loadingMore;
    public final OnLoadMoreListener loadMoreListener;
    public View.OnClickListener pdfListener;
    public final boolean purchasesOnly;
    public View.OnClickListener secondLinkListener;
    public View.OnClickListener thirdLinkListener;
    public final OpdsFeed2 feed;
    public final BookInfosLoader formatSupport;
    public final LayoutInflater inflater;
    public Context context;

    /**
     * Gets the whole feed, so the handler can fetch the next page and add it to the same feed this
     * adapter reads from.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(OpdsFeed2 feed);
    }

    /**
     * getItemViewType returns the ordinal, and onCreateViewHolder turns it back with values().
     * Reordering these constants while views are on screen would change which holder class a type
     * maps to.
     */
    public enum ViewType {
        CATEGORY,
        BOOK,
        MORE,
        FILTERLINK,
        FACETGROUP,
        SHARED_BOOK,
        CONTACT,
    }

    public OpdsFeedRecyclerViewAdapter(Context context, Context inflaterContext, OpdsFeed2 feed, OnLoadMoreListener loadMoreListener, boolean purchasesOnly) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.inflater = LayoutInflater.from(inflaterContext);
        this.feed = feed;
        this.loadingMore = false;
        this.purchasesOnly = purchasesOnly;
        this.formatSupport = BookariApplication.instance.bookInfosLoader;
        // getItemId returns the position, so the stable id of a row is simply its index.
        setHasStableIds(true);
        this.hasMore = feed.getFirstLink() != null;
    }

    /**
     * Puts the entry and the chosen link on the view as an OpdsTag, so one shared listener can
     * tell which entry and link was tapped. A null view is skipped.
     */
    public static void bindEntry(View view, OpdsEntry entry, OpdsLink link, View.OnClickListener listener) {
        if (view != null) {
            view.setTag(new OpdsTag(entry, link));
            view.setOnClickListener(listener);
        }
    }

    /**
     * Adds up to three buttons to the row. A BOOK entry with any acquisition link gets a download
     * button for its first link. Then, if there are no buy links, EPUB and PDF buttons are added
     * when the format is both supported and present.
     */
    public void addBuyButtons(EntryButtonBinder entryButtonBinder, OpdsEntry entry) {
        if ((entry.getDetails().acquisitionLinks.size() > 0) && entry.getDocumentViewType() == OpdsEntry.OpdsDocumentViewType.BOOK) {
            entryButtonBinder.bind(getBuyButtonLayout(), entry, entry.getFirstLink(), this.downloadListener);
        }
        if (!(entry.getDetails().buyLinks.size() > 0)) {
            if (supportsEpub() && entry.hasEpub()) {
                entryButtonBinder.bind(getBuyButtonLayout(), entry, entry.getEpubLink(), this.epubListener);
            }
            if (supportsPdf() && entry.hasPdf()) {
                entryButtonBinder.bind(getBuyButtonLayout(), entry, entry.getPdfLink(), this.pdfListener);
                return;
            }
            return;
        }
        // Reached only when buy links exist. In that case the first download link is bound to
        // filterListener instead of the EPUB and PDF buttons.
        entryButtonBinder.bind(getBuyButtonLayout(), entry, entry.getFirstDownloadLink(), this.filterListener);
    }

    /**
     * Number of entries plus one for the MORE slot. For example, 25 entries with hasMore give 26.
     */
    public int getDisplayCount() {
        return getItemCount() + (hasMoreItems() ? 1 : 0);
    }

    /**
     * Returns null only for the MORE slot. Any other position reads the feed's entry list
     * directly.
     */
    public OpdsEntry getEntry(int position) {
        return ((hasMoreItems() && position == getItemCount()) ? null : (OpdsEntry) this.feed.getEntries().get(position));
    }

    public ViewType getViewType(int position) {
        if (hasMoreItems() && position == getItemCount()) {
            return ViewType.MORE;
        }
        OpdsEntry opdsEntry = getEntry(position);
        Objects.requireNonNull(opdsEntry);
        // An isFree entry becomes FACETGROUP even when it is a book. Other entries are BOOK if
        // isBookOrShared and CATEGORY otherwise.
        return opdsEntry.isFree ? ViewType.FACETGROUP : opdsEntry.isBookOrShared() ? ViewType.BOOK : ViewType.CATEGORY;
    }

    @Override
    public int getItemCount() {
        return this.feed.getEntries().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position).ordinal();
    }

    public boolean hasMoreItems() {
        return this.hasMore;
    }

    /**
     * Returns the layout for each view type. SHARED_BOOK and CONTACT share one layout, and
     * categories switch layout when purchasesOnly is set.
     */
    @LayoutRes
    public int getLayoutRes(ViewType viewType) {
        switch (viewType) {
            case CATEGORY:
                return this.purchasesOnly ? R.layout.filters_item_opds_purchases : R.layout.opds_item_category;
            case FILTERLINK:
                return R.layout.opds_item_filter_link;
            case FACETGROUP:
                return R.layout.opds_item_facet_group;
            case BOOK:
                return R.layout.opds_item_book;
            case SHARED_BOOK:
            case CONTACT:
                return R.layout.opds_item_sharedbook;
            case MORE:
                return R.layout.opds_item_more;
            default:
                return 0;
        }
    }

    /**
     * Passes the href of the entry's cover link, or null when it has none, along with the view
     * that shows the title when there is no cover.
     */
    public final void bindCover(OpdsEntry entry, ImageView coverView, TextView noCoverTitleView) {
        OpdsLink coverLink = entry.getDetails().findCoverLink();
        MathUtils.DialogHelper.setCoverImage(coverView, noCoverTitleView, coverLink != null ? coverLink.href : null, this.context, null);
    }

    /**
     * Empty hooks for subclasses. onBindBookDetails runs only when the holder has a tagsView,
     * while the header and footer hooks run for every detailed row.
     */
    public void onBindBookDetails(DetailedViewHolder detailedHolder, OpdsEntry entry) {
    }

    public void onBindBookFooter(DetailedViewHolder detailedHolder, OpdsEntry entry) {
    }

    public void onBindBookHeader(DetailedViewHolder detailedHolder, OpdsEntry entry) {
    }

    /**
     * Both format checks ask the shared application's BookInfosLoader whether it supports the MIME
     * type.
     */
    public boolean supportsEpub() {
        return this.formatSupport.isSupportedFormat(Mimetypes.EPUB.mimetype);
    }

    public boolean supportsPdf() {
        return this.formatSupport.isSupportedFormat(Mimetypes.PDF.mimetype);
    }

    /**
     * Before the per-type binding, the row is tagged with its entry and given itemClickListener,
     * so the listener reads the entry from the view's tag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String str;
        final OpdsEntry opdsEntry = getEntry(position);
        ViewType viewType = getViewType(position);
        holder.itemView.setTag(opdsEntry);
        holder.itemView.setOnClickListener(this.itemClickListener);
        ViewUtils.setVisible(holder.itemView);
        // Ask for the next page once the last ten rows come into view
        if (!this.loadingMore && this.hasMore && position > getDisplayCount() - 10) {
            // Set before calling the listener so the rows bound next do not ask again. For
            // example, with a display count of 26, the request fires when position 17 or higher is
            // bound.
            this.loadingMore = true;
            OnLoadMoreListener onLoadMoreListener = this.loadMoreListener;
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(this.feed);
            }
        }
        switch (viewType) {
            case BOOK:
            case SHARED_BOOK:
            case CONTACT:
                // This cast only works because onCreateViewHolder creates a DetailedViewHolder for
                // these same three types. The two switches must be changed together.
                DetailedViewHolder detailedHolder = (DetailedViewHolder) holder;
                // Holders are recycled, so buttons left over from the previous entry are removed
                // before addBuyButtons adds new ones.
                if (detailedHolder.buttonsLayout != null) {
                    detailedHolder.buttonsLayout.removeAllViews();
                }
                ViewUtils.setTextIfTextView(detailedHolder.titleView, opdsEntry.title);
                ViewUtils.setTextIfTextView(detailedHolder.noCoverTitleView, opdsEntry.title);
                ViewUtils.setTextIfTextView(detailedHolder.authorView, opdsEntry.getAuthors());
                ViewUtils.setGone(detailedHolder.sharingView);
                ViewUtils.setGone(detailedHolder.pseudoFromView);
                ViewUtils.setVisibleOrGone(detailedHolder.buyShareView, opdsEntry.getDetails().recommendationLink != null);
                ViewUtils.setVisibleOrGone(detailedHolder.acceptShareView, opdsEntry.getDetails().acceptLink != null);
                ViewUtils.setVisibleOrGone(detailedHolder.declineShareView, opdsEntry.getDetails().declineLink != null);
                addBuyButtons(new EntryButtonBinder(this.inflater, detailedHolder.buttonsLayout, this.context), opdsEntry);
                bindEntry(detailedHolder.acceptShareView, opdsEntry, opdsEntry.getDetails().acceptLink, this.detailListener);
                bindEntry(detailedHolder.declineShareView, opdsEntry, opdsEntry.getDetails().declineLink, this.secondLinkListener);
                bindEntry(detailedHolder.buyShareView, opdsEntry, opdsEntry.getDetails().recommendationLink, this.thirdLinkListener);
                if (detailedHolder.tagsView != null) {
                    String subjectsString = opdsEntry.getContributorsString();
                    ViewUtils.setVisibleOrGone(detailedHolder.tagsView, subjectsString != null);
                    detailedHolder.tagsView.setText(subjectsString);
                    onBindBookDetails(detailedHolder, opdsEntry);
                }
                if (detailedHolder.extentsView != null) {
                    // CONTACT entries show a formatted string built from month and day. Other
                    // entries show their subjects, and the row is hidden when the text is null.
                    String infos = opdsEntry.getDocumentViewType() == OpdsEntry.OpdsDocumentViewType.CONTACT ? this.context.getString(R.string.contacts_nb, "" + opdsEntry.month, "" + opdsEntry.day) : opdsEntry.getSubjectsString();
                    ViewUtils.setVisibleOrGone(detailedHolder.extentsView, infos != null);
                    detailedHolder.extentsView.setText(infos);
                }
                ViewUtils.setGone(detailedHolder.storeLogoView);
                bindCover(opdsEntry, detailedHolder.coverView, detailedHolder.noCoverTitleView);
                onBindBookHeader(detailedHolder, opdsEntry);
                onBindBookFooter(detailedHolder, opdsEntry);
                return;
            case FILTERLINK:
            case FACETGROUP:
            case CATEGORY:
                CheckableViewHolder cholder = (CheckableViewHolder) holder;
                cholder.titleView.setText(opdsEntry.title);
                // Resets the style to normal (0) before the bold check, since a recycled holder
                // may still be bold (1) from an earlier entry.
                cholder.titleView.setTypeface(null, 0);
                List<OpdsLink> list = opdsEntry.getDetails().links;
                // Entries linking to purchases are shown in bold
                if (list != null) {
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (StringUtils.equals(((OpdsLink) it.next()).rel, "purchases")) {
                            cholder.titleView.setTypeface(null, 1);
                            break;
                        }
                    }
                }
                if (cholder.checkable != null) {
                    cholder.checkable.setChecked(opdsEntry.hasPreview);
                }
                if (cholder.subtitleView != null) {
                    String langCode = opdsEntry.language;
                    if (langCode != null) {
                        // The subtitle is hidden when the language is null, empty or starts with
                        // "<", because all three cases leave str empty.
                        if (langCode.startsWith("<")) {
                            str = "";
                        } else {
                            str = langCode;
                        }
                    } else {
                        str = "";
                    }
                    cholder.subtitleView.setText(str);
                    ViewUtils.setVisibleOrGone(cholder.subtitleView, str.length() > 0);
                    return;
                }
                return;
            case MORE:
                // Replaces the null entry tag set above with the feed itself, so a click on the
                // MORE row hands the listener the feed.
                holder.itemView.setTag(this.feed);
                return;
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Depends on getItemViewType returning an ordinal. Each layout must contain the views its
        // holder class expects.
        ViewType vType = ViewType.values()[viewType];
        View view = this.inflater.inflate(getLayoutRes(vType), parent, false);
        switch (vType) {
            case BOOK:
            case SHARED_BOOK:
            case CONTACT:
                return new DetailedViewHolder(view);
            case FILTERLINK:
            case FACETGROUP:
            case CATEGORY:
                return new CheckableViewHolder(view);
            case MORE:
                return new PlainViewHolder(view);
            default:
                return null;
        }
    }

    @LayoutRes
    public int getBuyButtonLayout() {
        return R.layout.opds_list_buy_download_btn;
    }

    /**
     * Returns the position as the id, so an id follows its index rather than its entry when
     * entries are inserted or moved.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }
}
