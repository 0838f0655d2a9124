/*
 * Binds one book row in a library list: the annotated fields are views looked up from the row
 * layout, and the holder keeps the book and view type it shows. The inherited base drives menus
 * and clicks: populateMenuItems builds the book's context menu in a fixed order, viewClicked
 * either opens that menu or opens the document, and refreshItemWhenSelected shows a checked
 * overlay during multi-selection. Each menu entry gets a small inner listener that reaches back
 * through the holder to the book adapter's host, DRM manager and share helper, reading the book
 * field only when clicked.
 */
package com.ixrovel.android.library.ui.adapters;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.files.AppConfig;
import app.cloud.share.BookSharing;
import app.cloud.ui.share.SharePopup;
import app.geometry.SelectionCallbacks;
import app.library.adapters.BookAdapter;
import app.library.adapters.MenuEntry;
import app.library.adapters.ItemChangedNotifier;
import app.ui.ViewUtils;
import app.storage.share.BookInfoLauncher;

import butterknife.BindView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.adapters.DocumentViewHolder;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.bignerdranch.android.multiselector.MultiSelector;

public class BookViewHolder extends DocumentViewHolder<BookInfos, BookSharing, BookViewHolder> {
    private static final String TAG = "BookViewHolder";
    /**
     * Bindings marked Nullable may be missing from a given row layout, so each use must check them
     * for null; coverView and noCoverTitleView carry no such mark.
     */
    @BindView(R.id.arc_progress)
    @Nullable
    public ArcProgress arcProgress;
    @BindView(R.id.book_bloc_item_list)
    @Nullable
    public ViewGroup blocItem;
    /**
     * Read by getDocument, by all three menu listeners and by addReturnLoanMenuItem, so it must be
     * non-null before populateMenuItems runs.
     */
    public BookInfos book;
    @BindView(R.id.checked)
    @Nullable
    public View checkedView;
    @BindView(R.id.store_logo)
    @Nullable
    public ImageView storeLogo;
    public ViewType viewType;
    @BindView(R.id.author)
    @Nullable
    public TextView authorView;
    @BindView(R.id.cover)
    public ImageView coverView;
    @BindView(R.id.creation_date)
    @Nullable
    public TextView creationDate;
    @BindView(R.id.expirationDate)
    @Nullable
    public TextView expirationDate;
    @BindView(R.id.cover_area)
    @Nullable
    public FrameLayout coverArea;
    @BindView(R.id.coverCardView)
    @Nullable
    public CardView coverCardView;
    @BindView(R.id.format)
    @Nullable
    public ImageView formatView;
    @BindView(R.id.rating)
    @Nullable
    public ImageView ratingView;
    @BindView(R.id.download_progress)
    @Nullable
    public ProgressBar downloadProgress;
    @BindView(R.id.title_view)
    @Nullable
    public TextView titleView;
    @BindView(R.id.no_cover_title_view)
    public TextView noCoverTitleView;

    public BookViewHolder(BookAdapter adapter, SelectionCallbacks callbacks, View view, MultiSelector multiSelector) {
        super(adapter, callbacks, view, multiSelector);
    }

    private void addDetailsMenuItem(List<MenuEntry> menuItems) {
        menuItems.add(new MenuEntry(this.context, R.string.details_label, R.drawable.toolbar_info, new DetailsMenuItemListener()));
    }

    private void addReturnLoanMenuItem(List<MenuEntry> menuItems) {
        // The return entry appears only when isNotYetValid is true for this book; otherwise the
        // menu has no return item.
        if (this.book.isNotYetValid()) {
            menuItems.add(new MenuEntry(this.context, R.string.drm_loan_return, R.drawable.ic_return_arrow, new ReturnLoanMenuItemListener()));
        }
    }

    private void addSharingMenuItem(List<MenuEntry> menuItems) {
        // The share entry is offered only when the cloud check passes.
        if (app.eula.MathUtils.DialogHelper.isCloudEnabled()) {
            menuItems.add(new MenuEntry(this.context, R.string.share_label, R.drawable.sharing_icon, new ShareMenuItemListener()));
        }
    }

    @Override
    public void populateMenuItems(List<MenuEntry> menuItems) {
        // The call order fixes the menu order: details, tag, collections, share, return, delete;
        // the tag, collection and delete helpers come from the base class.
        addDetailsMenuItem(menuItems);
        addTagMenuItem(menuItems);
        addCollectionMenuItems(menuItems);
        addSharingMenuItem(menuItems);
        addReturnLoanMenuItem(menuItems);
        addDeleteMenuItem(menuItems);
    }

    @Override
    public void refreshItemWhenSelected(int selectPosition) {
        MultiSelector multiSelectorLocal = this.multiSelector;
        // If there is no selector or the layout has no checked view, the row is left unchanged.
        if (!(multiSelectorLocal == null || this.checkedView == null)) {
            boolean isChecked = multiSelectorLocal.isSelected(selectPosition, 0);
            ViewUtils.setVisibleOrGone(this.checkedView, isChecked);
            // The overlay is stretched to the row's measured size so it covers the whole item when
            // selected; when unselected it is hidden with GONE and keeps its old size.
            if (isChecked) {
                ViewGroup.LayoutParams checkedViewLayoutParams = this.checkedView.getLayoutParams();
                checkedViewLayoutParams.width = this.itemView.getMeasuredWidth();
                checkedViewLayoutParams.height = this.itemView.getMeasuredHeight();
                this.checkedView.setLayoutParams(checkedViewLayoutParams);
            }
        }
    }

    @Override
    public void viewClicked(View view) {
        // These three controls open the context menu; a tap on any other view opens the book.
        if (view.getId() == R.id.more_btn || view.getId() == R.id.arc_progress || view.getId() == R.id.rating) {
            MultiSelector multiSelectorLocal = this.multiSelector;
            // The menu opens only when nothing is selected; for example, with two rows selected,
            // tapping more_btn does nothing.
            if (multiSelectorLocal == null || ((ArrayList) multiSelectorLocal.getSelectedPositions()).size() == 0) {
                showContextMenu(view);
                return;
            }
            return;
        }
        // Opens the adapter's item at the current position through the adapter's opener, not the
        // book field.
        this.documentAdapter.documentOpener.openDocument(this.documentAdapter.getItem(getAdapterPosition()));
    }

    @Override
    public BookInfos getDocument() {
        return this.book;
    }

    private class DetailsMenuItemListener implements MenuItem.OnMenuItemClickListener {
        private DetailsMenuItemListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The cast relies on the holder being built with a BookAdapter, as the constructor
            // requires.
            BookAdapter bookAdapter = (BookAdapter) BookViewHolder.this.adapter;
            BookInfos book = BookViewHolder.this.book;
            // Opens the info screen first, then records on the host that the details view was
            // opened.
            BookInfoLauncher.INSTANCE.openBookInfo(bookAdapter.host, book);
            bookAdapter.host.setDocumentInfosDetailsOpened();
            return true;
        }
    }

    private class ShareMenuItemListener implements MenuItem.OnMenuItemClickListener {
        private ShareMenuItemListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            BookAdapter bookAdapter = (BookAdapter) BookViewHolder.this.adapter;
            BookInfos book = BookViewHolder.this.book;
            // Fails with a NullPointerException before any dialog if the adapter has no share
            // helper.
            Objects.requireNonNull(bookAdapter.shareHelper);
            // With a valid subscription the share dialog opens, with a notifier for this adapter
            // and book as its callback; otherwise the cloud login is shown. Both paths return
            // true, consuming the click.
            if (bookAdapter.drmManager.settings.hasValidSubscription()) {
                new SharePopup(bookAdapter.host, bookAdapter.shareHelper, bookAdapter.readerRepo, book, new ItemChangedNotifier(bookAdapter, book)::run).showShareDialog();
                return true;
            }
            bookAdapter.cloudHost.showCloudLogin();
            return true;
        }
    }

    private class ReturnLoanMenuItemListener implements MenuItem.OnMenuItemClickListener {
        private ReturnLoanMenuItemListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            BookAdapter bookAdapter = (BookAdapter) BookViewHolder.this.adapter;
            BookInfos book = BookViewHolder.this.book;
            // Picks the DRM system matching the book's DRM and calls importBook with the host and
            // an ItemChangedNotifier for this adapter and book.
            bookAdapter.drmManager.config.systemFor(book.getDrm()).importBook(book, bookAdapter.host, new ItemChangedNotifier(bookAdapter, book));
            return true;
        }
    }
}
