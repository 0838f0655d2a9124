/*
 * Holds the book details screen's views and fills them from a BookInfos through a
 * BookInfosPresenter. mapViews must run first to look the views up. bindBook then sets texts,
 * visibility and click listeners, and delegates title, dates, cover and cloud state to the
 * presenter. It also creates the dialog helpers for title and file actions. The headerExpanded
 * flag drives refreshActionButtons, which hides editing buttons and slides the scroll content away
 * while the cover header is expanded. Several sections are always hidden after binding.
 */
package app.annotation.ui;

import app.library.popups.PopupLauncher;
import app.library.dialogs.BookInfoDialog;
import app.library.dialogs.BookInfosContext;
import app.eula.MathUtils.DialogHelper;
import util.text.TextUtils2;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import app.drm.activation.DrmSystem;
import app.download.BookDeleteAction;
import app.download.DeleteAction;
import app.device.ids.AcceptAllLocaleValidator;
import app.device.ids.BookOpener;
import app.library.request.OpenBookRequest;
import app.annotation.service.StoreManager;
import app.model2.BookInfo;
import library.sort.SeriesComparator;
import app.cache.synchro.DocumentGroup;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.BookInfosActivity.DialogType;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.model.RatingDrawable;
import com.ixrovel.android.library.util.LanguageSpinnerManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Locale;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.NoAnimation;
import timber.log.Timber;

/**
 * Class responsible for display Document Infos in a view.
 * Build the UI and lot of callbacks
 */
public class BookInfosView extends BookInfosViewHolderBase {

    public TextView filePath;
    public TextView fileName;
    public TextView fileSize;
    public TextView pages;
    public ExpandableTextView description;
    public TextView expirationDate;
    public View expirationDateArea;
    public View expirationDateSeparator;
    public View pagesLayout;
    public View nbPagesSeparator;
    public View technicalArea;
    public TextView drmAccount;
    public View drmAccountArea;
    public View drmAccountSeparator;
    public Button loanReturnButton;
    public Button changeCoverButton;
    public View buttonsSeparator;
    public View permissions;
    public TextView permissionCopy;
    public TextView permissionPlay;
    public TextView permissionPrint;
    public TextView permissionShow;
    public TextView publisher;
    public View seriesLayout;
    public View seriesSeparator;
    public TextView series;
    public TextView price;
    public TextView deactivate;
    public View openAsLayout;
    public View openAsSeparator;
    public Spinner openAsSpinner;

    public TextView storeDownloadUrl;
    public View storeDownloadUrlLayout;
    public View storeDownloadUrlSeparator;

    public View alreadyReturnedArea;

    public final DrmSystem accountService;
    /**
     * Account id taken from the presenter's subscription; the cloud button only gets its menu
     * listener when this is above 0.
     */
    public int accountUuid;

    public Spinner languageSpinner;

    public CollapsingToolbarLayout collapsingToolbar;
    public Button cloudStatusButton2;
    public View storeLogoLayout;
    public View storeLogoSeparator;
    public ImageView storeLogo;
    public ImageButton moreButton;
    public View nestedScrollView;
    public View headerMask;
    public ImageView headerBackgroundImage;
    /**
     * While true, the delete and return buttons are hidden, the content slides down and the header
     * image fits the whole cover.
     */
    public boolean headerExpanded;
    public ImageView ratingImage;
    public PopupLauncher popupLauncher;
    /**
     * State read in bindBook and used to draw the cloud button.
     */
    public SynchroState synchroState;
    /**
     * Recreated on every bind for the current document; the title view's click opens its title
     * dialog.
     */
    public BookInfoDialog coverActions;
    public BookInfosContext fileActions;

    /**
     * compact hides the open button and the delete and return buttons.
     */
    public BookInfosView(BookInfos bookInfos, BookInfos initialDocument, DrmSystem accountService, boolean compact, DocumentGroup<BookInfos> providerIcon) {
        super(bookInfos, initialDocument, providerIcon, compact);
        this.accountService = accountService;
    }

    @Override
    public boolean hasGlobalActions() {
        return true;
    }

    /**
     * Delete is offered only in the full view with the header collapsed.
     */
    @Override
    public boolean isDeleteEnabled() {
        return !compact && !headerExpanded;
    }

    /**
     * The delete action runs in the presenter's activity; the cast requires a BookInfosPresenter.
     */
    @Override
    public DeleteAction createActionDialog(DocumentInfosBinder presenter, Runnable onProgress, Consumer onDeleted) {
        return new BookDeleteAction(((BookInfosPresenter) presenter).activity, onProgress, onDeleted);
    }

    @Override
    public void bind(DocumentInfosBinder presenter) {
        bindBook((BookInfosPresenter) presenter);
    }

    @Override
    public void openInLibrary(DocumentInfosBinder presenter) {
        final BookInfosPresenter presenter1 = (BookInfosPresenter) presenter;
        // The request passes this activity's finish as its action, alongside the Library activity
        // type.
        BookOpener.openBook(OpenBookRequest.createWithAction(presenter1.activity, (BookInfos) document, MnoActivityType.Library, null, presenter1.activity::finish, true));
    }

    /**
     * Called at the end of bindBook, so its visibility rules override the ones set earlier there.
     */
    public final void refreshActionButtons() {
        // The change-cover button is hidden in every state.
        ViewUtils.setVisibleOrGone(changeCoverButton, false);
        ViewUtils.setVisibleOrGone(deleteButton, !headerExpanded && !compact);
        ViewUtils.setVisibleOrGone(loanReturnButton, isReturnButtonVisible());
        ViewUtils.setVisibleOrGone(buttonsSeparator, isReturnButtonVisible());
        // Expanded moves the scroll content down by its own height, pushing it out of view;
        // collapsed returns it to 0.
        nestedScrollView.animate().translationY(headerExpanded ? nestedScrollView.getHeight() : 0);
        // The mask is fully transparent while expanded and opaque otherwise.
        headerMask.animate().alpha(headerExpanded ? 0.0f : 1f);
        headerBackgroundImage.setScaleType(headerExpanded ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);

    }

    /**
     * Requires mapViews to have run: languageSpinner, pages, ratingImage, series, price and the
     * header views are used without null checks.
     */
    public void bindBook(final BookInfosPresenter presenter) {
        super.bind(presenter);
        fileActions = new BookInfosContext(presenter.activity, (BookInfos) document);
        coverActions = new BookInfoDialog(presenter.activity, (BookInfos) document);

        final BookInfos bookInfos = (BookInfos) document;
        final String displayTitle = bookInfos.getDisplayTitle();
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(displayTitle);
        }

        // The title is bound before the resets, and its click listener is set further down,
        // because every resetTextView call clears titleView's listener.
        presenter.bindTitle(titleView, (BookInfos) document);
        resetTextView(titleView);
        resetTextView(authorView);

        Spinner languageSpinner = this.languageSpinner;
        // If no language is set we use the default language and save it.
        final LanguageSpinnerManager.Type languageSpinnerType = LanguageSpinnerManager.Type.LANGUAGE;

        // Example: an empty code stores DialogHelper's locale in its toString form, and the dirty
        // flag marks the presenter's book as changed.
        if (TextUtils2.isEmpty(bookInfos.getLanguageCode())) {
            bookInfos.setMetadataValue(TypeMetadata.LANGUAGE, DialogHelper.getLocale(bookInfos).toString());
            presenter.dirty = true;
        }
        LanguageSpinnerManager.setupLanguageSpinner(languageSpinner, bookInfos, new LanguageChangeListener(presenter), AcceptAllLocaleValidator.INSTANCE, languageSpinnerType, Locale.getAvailableLocales());
        // Disabled after setup, so the spinner shows the language but cannot change it here.
        languageSpinner.setEnabled(false);

        String descriptionText = bookInfos.summary;
        // The summary is parsed as HTML, and the view is hidden when the summary is null.
        ViewUtils.setVisibleOrGone(description, descriptionText != null);
        if (descriptionText != null) {
            description.setText(Html.fromHtml(descriptionText));
        }

        // Negative page counts are clamped, so -1 is shown as 0 pages.
        pages.setText(DialogHelper.formatPages(presenter.activity, Math.max(0, bookInfos.pageCount)));

        presenter.bindDate(this.dateLastAccessView, document.getLastOpenedDate());

        final String publisherName = bookInfos.getPublisherName();
        if (publisher != null) {
            publisher.setText(publisherName);
        }
        resetTextView(publisher);

        ratingImage.setImageResource(RatingDrawable.drawableFor(bookInfos.getRating()));
        popupLauncher = new PopupLauncher(presenter.activity);
        ratingImage.setOnClickListener(new RateMeClickListener(this, presenter));
        // The title is edited in the title dialog (BookInfoDialog, DialogType.TITLE)
        titleView.setOnClickListener(v -> coverActions.createDialog(DialogType.TITLE, bookInfos.title, title -> {
            // After the dialog returns, the title view is rebound and the presenter marked dirty
            // so the edit is kept.
            presenter.bindTitle(titleView, bookInfos);
            presenter.dirty = true;
        }));

        final String seriesText = SeriesComparator.formatSeries(bookInfos);
        if (series != null) {
            series.setText(seriesText);
        }
        series.setOnClickListener(new SerieDialogClickListener(this, presenter));

        initExpirationDate(presenter);

        final StoreManager storeManager = (StoreManager) presenter.readerRepo;
        // pageTotal serves as the store key: null or 0 gives no store, which hides the logo row
        // and leaves the more button without a listener.
        final BookInfo store = bookInfos.pageTotal != null && bookInfos.pageTotal.intValue() != 0 ? storeManager.getStore(bookInfos.pageTotal) : null;
        final String storeName = store != null ? storeManager.getStoreName(store, false, ThemeManager.isCssEnabled()) : null;
        // The logo row appears only when the store's name is a valid URL, which is then loaded as
        // the logo image.
        boolean isValidUrl = store != null && TextUtils2.isValidUrl(storeName);
        ImageView storeIcon = this.storeLogo;
        if (isValidUrl) {
            Context context = storeIcon.getContext();
            try {
                // Loaded as a centre-cropped bitmap without animation; any exception while
                // building the request is logged and the row stays visible.
                BitmapRequestBuilder request = Glide.with(context).load(Uri.parse(storeName)).asBitmap();
                request.dontAnimate();
                request.centerCrop();
                request.into(storeIcon);
            } catch (Exception e) {
                Timber.e(e);
            }
            moreButton.setOnClickListener(new OpenMenuClickListener(presenter, context, moreButton, store));
        }
        ViewUtils.setVisibleOrGone(this.storeLogoLayout, isValidUrl);
        ViewUtils.setVisibleOrGone(this.storeLogoSeparator, isValidUrl);

        initDrmAccount(bookInfos);

        bookInfos.getFile();
        // Opening requires a remote copy or a file on disk, and a book that has not expired.
        openBookButton.setEnabled((bookInfos.getSynchroState() == SynchroState.REMOTE || bookInfos.existsOnDisk()) && !bookInfos.isExpired());
        accountUuid = presenter.settings.getSubscription().getAccountUuid();
        sharedWith.setOnClickListener(new LoadDetailsClickListener(this, presenter));

        price.setOnClickListener(new BuyClickListener(presenter));

        // A null button loads only the cover, with no synchro query.
        presenter.loadCover(bookInfos, headerBackgroundImage, null);

        if (progress != null) {
            // INVISIBLE rather than GONE keeps the progress view's space in the layout.
            if (this.bookInfos.isPageInfoMissing()) {
                progress.setVisibility(View.INVISIBLE);
            } else {
                DialogHelper.updateProgress(this.bookInfos.currentPage, this.bookInfos, progress);
            }
        }

        ViewUtils.setVisibleOrGone(openBookButton, !compact);

        // The series, page count, store URL, technical and permissions sections are always hidden,
        // whatever the book holds.
        ViewUtils.setVisibleOrGone(this.seriesLayout, false);
        ViewUtils.setVisibleOrGone(this.seriesSeparator, false);

        ViewUtils.setVisibleOrGone(this.pagesLayout, false);
        ViewUtils.setVisibleOrGone(this.nbPagesSeparator, false);

        ViewUtils.setVisibleOrGone(this.storeDownloadUrlLayout, false);
        ViewUtils.setVisibleOrGone(this.storeDownloadUrlSeparator, false);

        ViewUtils.setVisibleOrGone(this.technicalArea, false);
        ViewUtils.setVisibleOrGone(this.permissions, false);

        // Set here from isNotYetValid alone, then overridden by refreshActionButtons, which also
        // requires a collapsed header and the full view.
        ViewUtils.setVisibleOrGone(loanReturnButton, bookInfos.isNotYetValid());
        ViewUtils.setVisibleOrGone(buttonsSeparator, bookInfos.isNotYetValid());
        ViewUtils.setVisibleOrGone(alreadyReturnedArea, bookInfos.isExpired());
        // Price shows only for books with a non-empty DRM content id.
        ViewUtils.setVisibleOrGone(price, TextUtils2.isNotEmpty(this.bookInfos.drmContentId));
        refreshActionButtons();

        loanReturnButton.setOnClickListener(new DrmClickListener(this, presenter));

        changeCoverButton.setOnClickListener(new CoverEditClickListener(this, presenter));
        headerBackgroundImage.setOnClickListener(new ToggleListener(this));

        if (cloudStatusButton2 != null && cloudStatusButton2 != null) {
            // The state is stored in the field before the button is drawn from it; the menu
            // listener is attached only for a positive account id.
            this.synchroState = presenter.getSynchroState(document);
            presenter.updateCloudButton((BookInfos) document, synchroState, cloudStatusButton2);
            if (accountUuid > 0) {
                cloudStatusButton2.setOnClickListener(new CloudSyncMenuClick(this, presenter));
            }
        }

    }

    /**
     * The delete button's rule plus the book not yet being valid.
     */
    public final boolean isReturnButtonVisible() {
        return ((BookInfos) document).isNotYetValid() && !headerExpanded && !compact;
    }

    /**
     * The date is bound even when null; in that case the area and separator are hidden.
     */
    private void initExpirationDate(final BookInfosPresenter presenter) {
        String s = "initExpirationDate: " + ((BookInfos) document).expirationDate;
        presenter.bindDate(this.expirationDate, ((BookInfos) document).expirationDate);
        boolean hasExpirationDate = ((BookInfos) document).expirationDate != null;
        ViewUtils.setVisibleOrGone(this.expirationDateArea, hasExpirationDate);
        ViewUtils.setVisibleOrGone(this.expirationDateSeparator, hasExpirationDate);
    }

    private void initDrmAccount(BookInfos book) {
        // The text is set unconditionally, but the area and separator show only when both license
        // id and rights are non-null.
        drmAccount.setText(book.drmLicenseId + " (" + book.drmRights + ")");
        boolean hasDrmLicense = ((BookInfos) document).drmLicenseId != null && ((BookInfos) document).drmRights != null;
        ViewUtils.setVisibleOrGone(this.drmAccountArea, hasDrmLicense);
        ViewUtils.setVisibleOrGone(this.drmAccountSeparator, hasDrmLicense);
    }

    /**
     * Removes all compound drawables from the given view and also clears titleView's click
     * listener, whichever view is passed.
     */
    public final void resetTextView(final TextView textView) {
        titleView.setOnClickListener(null);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, null, null, null, null);
    }

    @Override
    public void mapViews(View view) {
        // Base views are mapped first. An id missing from the inflated layout leaves its field
        // null; bindBook null-checks only some fields, such as collapsingToolbar, publisher and
        // cloudStatusButton2.
        super.mapViews(view);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        languageSpinner = view.findViewById(R.id.language_spinner);
        openAsLayout = view.findViewById(R.id.openAs_layout);
        openAsSeparator = view.findViewById(R.id.openAs_layout_separator);
        openAsSpinner = view.findViewById(R.id.openAs_spinner);
        storeLogoLayout = view.findViewById(R.id.store_logo_layout);
        storeLogoSeparator = view.findViewById(R.id.store_logo_layout_separator);
        this.storeLogo = view.findViewById(R.id.store_logo);
        this.moreButton = view.findViewById(R.id.more_btn);
        expirationDateArea = view.findViewById(R.id.expirationDateArea);
        expirationDateSeparator = view.findViewById(R.id.expirationDate_layout_separator);
        expirationDate = view.findViewById(R.id.expirationDate);
        drmAccountArea = view.findViewById(R.id.drmAccountArea);
        drmAccountSeparator = view.findViewById(R.id.drmAccount_layout_separator);
        drmAccount = view.findViewById(R.id.drmAccount);
        storeDownloadUrlLayout = view.findViewById(R.id.store_download_url_layout);
        storeDownloadUrlSeparator = view.findViewById(R.id.store_download_url_layout_separator);
        storeDownloadUrl = view.findViewById(R.id.store_download_url);
        description = view.findViewById(R.id.description);
        technicalArea = view.findViewById(R.id.technical_area);
        filePath = view.findViewById(R.id.filepath);
        fileName = view.findViewById(R.id.filename);
        fileSize = view.findViewById(R.id.filesize);
        pagesLayout = view.findViewById(R.id.pages_layout);
        nbPagesSeparator = view.findViewById(R.id.nb_pages_layout_separator);
        pages = view.findViewById(R.id.pages);
        alreadyReturnedArea = view.findViewById(R.id.alreadyReturnedArea);
        loanReturnButton = view.findViewById(R.id.bookinfos_loan_return);
        buttonsSeparator = view.findViewById(R.id.btnsSeparator);
        changeCoverButton = view.findViewById(R.id.change_cover_btn);
        permissions = view.findViewById(R.id.permissions);
        permissionShow = view.findViewById(R.id.permission_show);
        permissionPrint = view.findViewById(R.id.permission_print);
        permissionCopy = view.findViewById(R.id.permission_copy);
        permissionPlay = view.findViewById(R.id.permission_play);
        headerBackgroundImage = view.findViewById(R.id.header_background_image);
        headerMask = view.findViewById(R.id.header_background_image_mask);
        ratingImage = view.findViewById(R.id.rating);
        publisher = view.findViewById(R.id.publisher);
        seriesLayout = view.findViewById(R.id.series_layout);
        seriesSeparator = view.findViewById(R.id.series_layout_separator);
        series = view.findViewById(R.id.series);
        cloudStatusButton2 = view.findViewById(R.id.cloud_status_bookinfos_btn);
        price = view.findViewById(R.id.price);
        deactivate = view.findViewById(R.id.deactivate);
    }
}
