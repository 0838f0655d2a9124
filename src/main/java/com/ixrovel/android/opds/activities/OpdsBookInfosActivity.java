/*
 * Shows the details of one OPDS catalog entry: its texts, cover, price or free state, format and
 * download buttons, share buttons for shared books, and rows for featured galleries. The caller
 * hands the entry over through createIntent, which parks it in a static map keyed by id. onCreate
 * reads it back, builds the click listeners and the format loader, and only then calls
 * bindEntryViews, which needs them. It then starts a load of the full entry if the entry has an
 * alternate catalog-entry link. onStop drops the map entry once the screen is really finishing.
 */
package com.ixrovel.android.opds.activities;

import app.eula.MathUtils.DialogHelper;
import app.opds.actions.BuyClickListener;
import app.opds.actions.DownloadClickListener;
import app.opds.actions.OpdsTag;
import app.opds.gallery.EntryButtonBinder;
import app.opds.gallery.GalleryController;
import app.opds.gallery.OpdsClient;
import app.opds.gallery.TitleResolver;
import app.opds.listeners.BookInfosLoader;
import app.opds.listeners.OpenBookInfosFromListener;
import app.opds.listeners.ShowDialogClickListener;
import app.opds.listeners.ToggleInfoPanelListener;
import app.opds.share.AcceptResultHandler;
import app.opds.share.DeclineResultHandler;
import app.opds.share.DefaultAcceptHandler;
import app.opds.share.InvitationClickHandler;
import app.ui.ViewUtils;
import app.opds.model.OpdsItem;
import app.opds.model.OpdsLink;
import app.shared.format.dates.DateFormats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OpdsBookInfosActivity extends MnoActivity implements InvitationClickHandler.FeedActions, View.OnClickListener {

    /**
     * Used both as the log tag and as the screen name.
     */
    private static final String TAG = "OpdsBookInfosActivity";
    // Entries handed over through createIntent, keyed by entry id.
    public static final Map<String, OpdsEntry> entriesById = new HashMap<>();

    /**
     * Set in onCreate and never null afterwards, because a missing entry is replaced by
     * OpdsEntry.EMPTY.
     */
    public OpdsEntry entry;

    /**
     * Taken from the application in onCreate; bindEntryViews asks it which formats are supported,
     * so it must be set before binding.
     */
    public app.download.BookInfosLoader bookInfosLoader;

    public final DateFormats dateFormats = DateFormats.getInstance();

    /**
     * True when the entry is free, has a downloadable link or has a first download link; it
     * controls whether the download table is shown.
     */
    public boolean hasPurchaseOptions;

    public View nestedScrollView;
    public View headerImageMask;
    public View downloadContainerTable;

    public ImageView headerImage;

    /**
     * A DownloadClickListener shared by every format button and by the free label; each view
     * carries an OpdsTag telling it what to fetch.
     */
    public View.OnClickListener buyClickListener;
    /**
     * The share handlers are attached only for shared books, through bindButton.
     */
    public View.OnClickListener acceptShareListener;
    public View.OnClickListener declineShareListener;
    public View.OnClickListener buyShareListener;

    public boolean entryLoaded = false;

    /**
     * An entry without an id is neither stored nor passed as an extra, so onCreate finds nothing
     * and falls back to OpdsEntry.EMPTY.
     */
    public static Intent createIntent(Context context, OpdsEntry entry) {
        Intent intent = new Intent(context, OpdsBookInfosActivity.class);

        if (entry.id != null) {
            entriesById.put(entry.id, entry);

            intent.putExtra("OPDS_ENTRY_ID", entry.id);
        }
        return intent;
    }

    @Override
    public int getActionBarId() {
        return R.id.bookinfos_toolbar;
    }

    public void bindEntryViews() {
        /* Texts */
        setTextOrHide(R.id.title_view, entry.title);

        // Update collapsing toolbar.
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Guards against layouts that have no collapsing toolbar.
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(entry.title);
        }

        // Update description.
        final ExpandableTextView description = findViewById(R.id.description);

        final Button acceptButton = findViewById(R.id.accept_share);
        final Button declineButton = findViewById(R.id.decline_share);
        final Button buyShareButton = findViewById(R.id.buy_share);
        final View downloadContainer = findViewById(R.id.download_container);

        // Shared books hide the download area and use accept, decline and buy buttons instead; for
        // other books those buttons keep their layout visibility.
        final boolean sharedBook = entry.getDocumentViewType() == OpdsEntry.OpdsDocumentViewType.SHARED_BOOK;
        ViewUtils.setVisibleOrGone(downloadContainer, !sharedBook);

        if (sharedBook) {
            bindButton(acceptButton, entry, entry.getLinks().acceptLink, acceptShareListener);
            bindButton(declineButton, entry, entry.getLinks().declineLink, declineShareListener);
            bindButton(buyShareButton, entry, entry.getLinks().recommendationLink, buyShareListener);
        }

        // Prefer the content, fall back to the summary
        String descrFirstLayer = entry.content != null ? entry.content : entry.summary;
        // When both content and summary are null, the description and its separator are hidden
        // together.
        if (descrFirstLayer != null) {
            description.setText(Html.fromHtml(descrFirstLayer));
        } else {
            ViewUtils.setGone(description);
            ViewUtils.setGone(findViewById(R.id.description_separator));
        }

        setTextOrHide(R.id.author, entry.getAuthors());
        // A null publisher becomes an empty string, so this row stays visible but blank instead of
        // being hidden.
        setTextOrHide(R.id.publisher, entry.publisher == null ? "" : entry.publisher);

        // The language code is shown as a display name in the device locale, e.g. "fr" becomes
        // "French" on an English device.
        Locale locale = entry.language != null ? new Locale(entry.language) : null;
        setTextOrHide(R.id.language_value, locale != null ? locale.getDisplayLanguage() : entry.language);

        setTextOrHide(R.id.pages, entry.getSubjectsString());

        // Parse the feed's timestamp and show it in the medium date style
        final String published = entry.published;
        // Because date is never null, the published row is always shown, with "---" when the date
        // is missing or cannot be parsed.
        String date = "---";
        if (StringUtils.isNotEmpty(published)) {
            // The pattern has no zone, and parse ignores trailing text:
            // "2015-03-01T10:20:30+01:00" reads as 10:20:30 local time, while "2015-03-01" throws
            // and leaves "---".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date publishedDate;
            try {
                publishedDate = format.parse(published);
            } catch (ParseException e) {
                Log.i("OpdsView", "Exception opds date " + e.getMessage());
                publishedDate = null;
            }
            if (publishedDate != null) {
                // The shared DateFormats instance is only used here under this activity's lock.
                synchronized (this) {
                    date = dateFormats.getDateFormat(2).format(publishedDate);
                }
            }
        }
        setTextOrHide(R.id.published_date, date);

        headerImage = findViewById(R.id.header_background_image);
        headerImage.setOnClickListener(new ToggleInfoPanelListener(this));

        nestedScrollView = findViewById(R.id.nested_scroll_view);
        headerImageMask = findViewById(R.id.header_background_image_mask);

        headerImage.getWidth();
        headerImage.getHeight();

        // Load the cover image
        final OpdsLink imageLink = entry.getLinks().findCoverLink();
        // With no cover link the loader gets a null URL; a loaded drawable is put on the header
        // image through the callback.
        DialogHelper.loadCover(headerImage, null, imageLink != null ? imageLink.href : null, this, headerImage::setImageDrawable);

        final Button tagsBtn = findViewById(R.id.tags);
        tagsBtn.setText(entry.getContributorsString());
        // The tags button is hidden when the contributors string is null or empty.
        ViewUtils.setVisibleOrGone(tagsBtn, !StringUtils.isEmpty(entry.getContributorsString()));

        /* Links */
        //Dynamic part
        final ViewGroup dlTable = findViewById(R.id.download_container);
        downloadContainerTable = findViewById(R.id.download_container_table);
        // Clears earlier buttons so that binding again does not stack them up.
        dlTable.removeAllViews();
        EntryButtonBinder entryButtonBinder = new EntryButtonBinder(getLayoutInflater(), dlTable, this, new TitleResolver(this));

        final TextView formats = findViewById(R.id.formats);

        final TextView priceValue = findViewById(R.id.price);
        final TextView freeValue = findViewById(R.id.free);
        final ArrayList<String> formatsList = new ArrayList<>();
        // Starts true and is cleared as soon as any buy link has a price.
        boolean free = true;

        boolean epubAvailable = entry.hasDownloadableLink();
        if (priceValue != null && entry.getLinks().buyLinks.size() > 0) {
            boolean buyButtonDisplayed = false;

            // Priced links keep overwriting the price until an EPUB one is seen: for [PDF 5, EPUB
            // 7, MOBI 9] the label ends at 7, and with no priced EPUB the last priced link wins.
            for (OpdsLink buyLink : entry.getLinks().buyLinks) {
                if (buyLink.hasPrice() && !buyButtonDisplayed) {
                    setTextOrHide(R.id.price, buyLink.getFormattedPrice());
                    priceValue.setOnClickListener(new ShowDialogClickListener(this, buyLink));
                    buyButtonDisplayed = buyLink.matchesType(Mimetypes.EPUB.mimetype);
                    free = false;
                }
            }

        }
        // The price and free labels are shown exclusively of each other; the free label may be
        // hidden again further down.
        ViewUtils.setVisibleOrGone(priceValue, !free);
        ViewUtils.setVisibleOrGone(freeValue, free);

        OpdsLink firstDownloadLink = entry.getFirstDownloadLink();
        // Formats the loader does not support count as absent, so they are neither listed nor
        // given a button.
        OpdsLink epubLink = bookInfosLoader.isSupportedFormat(Mimetypes.EPUB.mimetype) ? entry.getEpubLink() : null;
        OpdsLink pdfLink = bookInfosLoader.isSupportedFormat(Mimetypes.PDF.mimetype) ? entry.getPdfLink() : null;
        if (epubLink != null) {
            formatsList.add(Mimetypes.EPUB.extension);
        }
        if (pdfLink != null) {
            formatsList.add(Mimetypes.PDF.extension);
        }

        if (formatsList.size() > 0) {
            // Listed as EPUB then PDF, joined with ", ".
            formats.setText(StringUtils.join(formatsList, ", "));
        }
        ViewUtils.setVisibleOrGone(findViewById(R.id.formats_area), formatsList.size() > 0);

        hasPurchaseOptions = free || epubAvailable || firstDownloadLink != null;
        ViewUtils.setVisibleOrGone(downloadContainerTable, hasPurchaseOptions);

        if (free || epubAvailable) {
            entryButtonBinder.bind(R.layout.opds_buy_btn_bookinfos, entry, pdfLink, buyClickListener);
            entryButtonBinder.bind(R.layout.opds_buy_btn_bookinfos, entry, epubLink, buyClickListener);
            // Overrides the earlier free-label visibility: it stays only if the entry is free and
            // an EPUB link exists, and clicking it downloads that EPUB.
            ViewUtils.setVisibleOrGone(freeValue, free && freeValue != null && epubLink != null);
            if (freeValue != null && epubLink != null) {
                freeValue.setText(R.string.opds_free);
                freeValue.setTag(new OpdsTag(entry, epubLink));
                freeValue.setOnClickListener(buyClickListener);
            }
        }
        // The first download link gets its own button whether or not the entry is free.
        if (firstDownloadLink != null) {
            entryButtonBinder.bind(R.layout.opds_buy_btn_bookinfos, entry, firstDownloadLink, buyClickListener);
        }

        // Additional links.
        final ViewGroup galleriesLayout = findViewById(R.id.additional_galleries);
        galleriesLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        final ArrayList<OpdsLink> galleryLinks = new ArrayList<>();
        // Keeps the order of the entry's links while filtering them down to the featured ones.
        for (OpdsLink link : entry.getLinks().links) {
            if (entry.getLinks().featuredLinks.contains(link)) {
                galleryLinks.add(link);
            }
        }

        // Each featured link gets its own inflated container, image client and gallery controller,
        // which loads that link's feed into the container.
        for (OpdsLink link : galleryLinks) {
            final View view = inflater.inflate(R.layout.opds_gallery_container, null);

            final TextView title = view.findViewById(R.id.title_view);
            title.setText(link.title);

            galleriesLayout.addView(view);

            OpdsClient imageCache = new OpdsClient(application.delegate);
            GalleryController galleryController = new GalleryController(this, imageCache, false, null);
            galleryController.buyListener = new BuyClickListener(this);
            galleryController.downloadListener = new DownloadClickListener(this, imageCache);
            galleryController.itemListener = new OpenBookInfosFromListener(this);
            final OpdsItem link2 = new OpdsItem(link.title, link.href);

            galleryController.load(link2.toFeedRequest(), view, link2.url);
        }
    }

    /**
     * The OpdsTag lets the shared listener know which entry and link were clicked; a null link
     * hides the button.
     */
    public final void bindButton(final Button button, OpdsEntry entry, OpdsLink link, View.OnClickListener shareListener) {
        if (button != null && link != null) {
            button.setTag(new OpdsTag(entry, link));
            button.setOnClickListener(shareListener);
        }
        ViewUtils.setVisibleOrGone(button, link != null);
    }

    /**
     * Only null hides the view; an empty string shows it with empty text.
     */
    public void setTextOrHide(int viewId, String value) {
        TextView view = findViewById(viewId);
        ViewUtils.setVisibleOrGone(view, value != null);
        if (value != null) {
            view.setText(value);
        }
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "Clicked " + view.getId());
        // Only the open-book button is handled, and it just closes this screen.
        switch (view.getId()) {
            case R.id.bookinfos_open_book:
                finish();
                break;
            default:
                Log.i(TAG, "Unhandled view " + view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        // With no id extra the lookup key is null, and since null ids are never stored the result
        // is null.
        entry = entriesById.get(intent.getStringExtra("OPDS_ENTRY_ID"));

        if (entry == null) {
            entry = OpdsEntry.EMPTY;
        }

        // The listeners must exist before bindEntryViews, which attaches them to the views it
        // binds.
        final MnoHttpClient httpClient = MnoHttpClient.getInstance();

        OpdsClient imageCache = new OpdsClient(application.delegate);
        buyClickListener = new DownloadClickListener(this, imageCache);


        acceptShareListener = new AcceptResultHandler(this, this, httpClient);
        declineShareListener = new DeclineResultHandler(this, this, httpClient);
        buyShareListener = new DefaultAcceptHandler(this, this, httpClient);

        bookInfosLoader = BookariApplication.instance.bookInfosLoader;

        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.bookinfos_main_opds);

        bindEntryViews();

        // Load the full entry from its catalog entry link, if any
        OpdsLink detailsLink = null;
        // No break, so the last matching alternate entry link is used.
        for (OpdsLink link : entry.getLinks().links) {

            if ("application/atom+xml;type=entry;profile=opds-catalog".equals(link.type) && "alternate".equals(link.rel)) {
                detailsLink = link;
            }
        }

        if (detailsLink != null) {
            // Starts fetching the full entry from that link, with this activity passed to the
            // loader.
            new BookInfosLoader(detailsLink.href).load(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (entry != null && isFinishing()) { // a screen made again (a rotation) reads its entry from the map
            entriesById.remove(entry.id);
        }
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Only replaces the field; the views are not bound again here.
     */
    public void setEntry(OpdsEntry entry) {
        this.entry = entry;
    }

    @Override
    public void reloadFeed() {
        // Hands RESULT_OK back to the launching screen and closes this one.
        setResult(RESULT_OK);
        finish();
    }

}
