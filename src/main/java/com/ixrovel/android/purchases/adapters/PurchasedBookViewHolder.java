/*
 * Binds one purchased-book row and reacts to taps on it; the adapter fills it through the setters
 * and `setPosition`. If a tap finds local book info, the book is merged into the progress tracker
 * and opened. Otherwise, for a book purchase, URMS books open the DRM account activation screen
 * and Adobe books are downloaded with the RMSDK reader engine. When that download succeeds, the
 * inner task attaches the result to the purchase and asks the adapter to redraw the stored
 * position.
 */
package com.ixrovel.android.purchases.adapters;

import app.download.BookRequest;
import app.download.book.DownloadBookTask;
import app.device.ids.BookOpener;
import app.device.ids.DialogHost;
import app.library.request.OpenBookRequest;
import app.purchases.item.BookPurchaseItem;
import app.purchases.item.PurchaseItem;
import app.ui.ViewUtils;
import app.cache.synchro.GenericDocumentService;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import logging.core.AppLogger;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.ui.adapters.ViewHolder;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;
import com.ixrovel.android.purchases.model.Book;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

public class PurchasedBookViewHolder extends ViewHolder {

    public static final String TAG = "PurchasedBookViewHolder";

    private final MnoActivity activity;
    private final BookariApplication application;

    @BindView(R.id.title_view)
    public TextView titleView;
    @BindView(R.id.cover)
    public ImageView coverView;
    @BindView(R.id.no_cover_title_view)
    public TextView noCoverTitleView;
    @BindView(R.id.tags)
    public TextView tagsView;
    @BindView(R.id.item_top_area)
    public View itemInfosArea;
    @BindView(R.id.download_progress)
    public ProgressBar downloadProgress;
    @BindView(R.id.cloud_status)
    public TextView cloudStatus;
    @BindView(R.id.buttons)
    public ViewGroup buttonsArea;
    @BindView(R.id.extents)
    public TextView storeView;
    @BindView(R.id.author)
    public TextView accountView;
    @BindView(R.id.store_logo)
    public ImageView storeLogo;

    /**
     * Set by the adapter; read at tap time and again when a download finishes.
     */
    public PurchaseItem book;
    /**
     * Only used to tell the adapter which row to redraw after a download.
     */
    private int position;

    /**
     * Passes nulls for the base holder's other arguments and takes the application from the
     * activity.
     */
    public PurchasedBookViewHolder(RecyclerView.Adapter<? extends ViewHolder> adapter, View itemView, MnoActivity activity) {
        super(adapter, null, itemView, null);
        this.activity = activity;
        this.application = activity.application;
    }

    /**
     * Merges the book info into the progress tracker before opening it, casting the tracker to
     * `GenericDocumentService`.
     */
    private void openBook(BookInfos bookInfos) {
        ((GenericDocumentService) BookariApplication.instance.getProgressTracker()).merge(bookInfos);
        BookOpener.openBook(OpenBookRequest.create(activity, bookInfos, null));
    }

    public PurchaseItem getBook() {
        return book;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public void hideTagsView() {
        tagsView.setVisibility(View.GONE);
    }

    public void setAccountText(String accountText) {
        ViewUtils.setTextIfTextView(accountView, accountText);
    }

    public void setBook(PurchaseItem book) {
        this.book = book;
    }

    public void setCloudStatusVisible(boolean visible) {
        ViewUtils.setVisibleOrGone(cloudStatus, visible);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The logo wins when both a URL and the logo view exist, and the store text is then hidden. If
     * the Glide setup throws, the exception is logged at debug level and visibility is left
     * unchanged. Otherwise the text is shown and the logo hidden.
     */
    public void setStoreTextAndLogo(String storeText, String storeLogoUrl) {
        if (storeLogoUrl != null && storeLogo != null) {
            try {
                BitmapRequestBuilder r = Glide.with(storeView.getContext()).load(Uri.parse(storeLogoUrl)).asBitmap();
                // `RESULT` caches the decoded, transformed bitmap on disk rather than the source.
                r.diskCacheStrategy(DiskCacheStrategy.RESULT);
                r.dontAnimate();
                r.into(storeLogo);
                ViewUtils.setGone(storeView);
                ViewUtils.setVisible(storeLogo);
            } catch (Exception e) {
                AppLogger.Log2.debug(e);
            }
        } else {
            ViewUtils.setTextAndVisibility(storeView, storeText);
            ViewUtils.setGone(storeLogo);
        }
    }

    /**
     * Both title views get the same text, so the title shows whether or not a cover is displayed.
     */
    public void setTitleText(String title) {
        ViewUtils.setTextIfTextView(titleView, title);
        ViewUtils.setTextIfTextView(noCoverTitleView, title);
    }

    /**
     * Local book info takes priority. Without it, only a `BookPurchaseItem` with URMS or Adobe DRM
     * leads anywhere; any other item or DRM value does nothing.
     */
    @Override
    public void viewClicked(View view) {
        book.getTitle();
        BookInfos bookInfos = book.getBookInfos();
        if (bookInfos != null) {
            openBook(bookInfos);
        } else if (book instanceof BookPurchaseItem) {
            // For a `BookPurchaseItem`, the wrapped item is cast to the purchases `Book` model.
            Book shelfElement = (Book) book.getItem();
            if (shelfElement.getDrm() == DRM.URMS) {
                Intent intent = ManageDrmAccountsActivity.newIntentForActivation(context, book.getDrmInfo());
                activity.startActivity(intent);
            } else if (shelfElement.getDrm() == DRM.ADOBE) {
                BookRequest downloadInfos = BookRequest.fromDownloadInfos(shelfElement);
                BookInfosUpdater bookInfosUpdater = new BookInfosUpdater(application, downloadInfos);
                // Adobe downloads are forced to the RMSDK reader engine.
                bookInfosUpdater.options.readerSdk = ReaderSDK.RMSDK;
                bookInfosUpdater.startDownloadWithProgress(activity);
            }
        }
    }

    // Links the downloaded book to the purchase and refreshes its row
    public class BookInfosUpdater extends DownloadBookTask {

        public BookInfosUpdater(BookariApplication application, BookRequest bookRequest) {
            super(application, bookRequest);
        }

        /**
         * Reads the holder's `book` field at completion time, not the item that was tapped. The
         * row redraw runs even when that item is not a `BookPurchaseItem`.
         */
        @Override
        public void onDownloadSuccess(DialogHost host, BookInfos book) {
            if (PurchasedBookViewHolder.this.book instanceof BookPurchaseItem) {
                BookPurchaseItem purchaseItem = (BookPurchaseItem) PurchasedBookViewHolder.this.book;
                purchaseItem.bookInfos = book;
                // Copies the store reference from the purchased book onto the downloaded info, so
                // the two stay linked.
                purchaseItem.bookInfos.refInStore = purchaseItem.book.getRefInStore();
                ((GenericDocumentService) app.getProgressTracker()).merge(book);
            }
            PurchasedBookViewHolder.this.adapter.notifyItemChanged(PurchasedBookViewHolder.this.position);
        }
    }
}
