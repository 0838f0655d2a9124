package com.ixrovel.android.home;

import app.book.importer.ImportListener;
import app.cloud.share.CloudShareService;
import app.device.ids.BookOpener;
import app.download.BookCoverLoader;
import app.home.BaseListFragment;
import app.home.HomeBookFragment;
import app.home.HomeInitRunnable;
import app.home.HomeRecentlyAddedBooksFragment;
import app.home.HomeRecentlyReadBooksFragment;
import app.home.HomeRefreshRunnable;
import app.home.HomeResumeRunnable;
import app.home.OpdsLoadRunnable;
import app.home.PanelRefreshRunnable;
import app.home.PendingSharesClickListener;
import app.home.PendingSharesUrlSupplier;
import app.home.PopupShowClickListener;
import app.library.adapters.LibraryListAdapter;
import app.library.dialog.LibraryMenuController;
import app.library.request.OpenBookRequest;
import app.opds.adapter.SharedFeedAdapter;
import app.opds.gallery.GalleryController;
import app.opds.gallery.OpdsClient;
import app.opds.model.OpdsFeed2;
import app.ui.ViewUtils;
import app.ui.layout.EmptyListController;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.activities.TabbedActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: galleries of the books read and added last and of the notes added last, the books that friends
 * share (pending shares) and the catalogue gallery, with a welcome panel while the library is empty.
 */
public class HomeActivity extends TabbedActivity implements LibraryListAdapter.DocumentOpener<BookInfos>, OpdsLoaderTask.OpdsActivity, ImportListener {
    public static boolean mustRefresh;

    public HomeBookFragment primaryBooksFragment;
    public HomeBookFragment secondaryBooksFragment;
    public HomeRecentlyAddedNotesFragment notesFragment;
    public final List<BaseListFragment> fragments = new ArrayList<>();
    public BookCoverLoader coverLoader;
    public GalleryController opdsGallery;
    public View galleryWrapper;
    public OpdsClient opdsConfig;
    public OpdsLoaderTask loaderTask;
    public EmptyListController pendingSharesArea;
    public View pendingSharesButton;
    public View addManuallyView;
    public View welcomePanel;
    public LibraryMenuController popup;
    public CloudShareService dataSource;

    public HomeActivity() {
        super(MnoActivityType.Home);
    }

    /** Asks the home screen to reload its data when it shows next. */
    public static void notifyMustRefresh() {
        mustRefresh = true;
    }

    /** Ends a scan of the folders started from the home screen: reloads the galleries. */
    public class ImportFinishedCallback implements ImportListener {
        public final Runnable onFinished;

        public ImportFinishedCallback(Runnable onFinished) {
            this.onFinished = onFinished;
        }

        @Override
        public void onImportFinished(boolean scanSuspended) {
            refreshHomeData();
            if (this.onFinished != null) {
                this.onFinished.run();
            }
        }

        @Override
        public void notifyDoSync() {
            synchronize();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.home_main;
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public String getScreenName() {
        return "Home";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataSource = this.application.getLayoutManager();
        this.coverLoader = new BookCoverLoader(this);
        this.galleryWrapper = findViewById(R.id.home_gallery_wrapper);
        this.pendingSharesButton = findViewById(R.id.home_pending_shares_btn);
        this.addManuallyView = findViewById(R.id.home_add_manually);
        this.welcomePanel = findViewById(R.id.home_welcome_panel);
        this.pendingSharesArea = new EmptyListController(this, findViewById(R.id.home_pending_shares_area), EmptyListArea.PENDING_SHARES_RESULT);
        this.popup = new LibraryMenuController(this, this, null, null);
        this.pendingSharesButton.setOnClickListener(new PendingSharesClickListener(this));
        this.addManuallyView.setOnClickListener(new PopupShowClickListener(this));
        runAfterApplicationInitialized(new HomeInitRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        runAfterApplicationInitialized(new HomeResumeRunnable(this));
    }

    /** Adds the gallery fragments to their containers. */
    public void createGalleryAdapter() {
        if (!this.fragments.isEmpty()) {
            return;
        }
        this.primaryBooksFragment = new HomeRecentlyReadBooksFragment();
        this.secondaryBooksFragment = new HomeRecentlyAddedBooksFragment();
        this.notesFragment = new HomeRecentlyAddedNotesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.home_primary_books, this.primaryBooksFragment);
        transaction.add(R.id.home_secondary_books, this.secondaryBooksFragment);
        transaction.add(R.id.home_recent_notes, this.notesFragment);
        transaction.commitNow();
        this.fragments.add(this.primaryBooksFragment);
        this.fragments.add(this.secondaryBooksFragment);
        this.fragments.add(this.notesFragment);
    }

    /** Gives each gallery its adapter and list, then loads them. */
    public void setupViews() {
        for (BaseListFragment fragment : this.fragments) {
            if (fragment.getAdapter() == null && fragment.recyclerView != null) {
                fragment.recyclerView.setAdapter(fragment.createAdapter(this));
            }
            fragment.refreshCallback = new PanelRefreshRunnable(this);
            fragment.reload();
        }
        initOpdsCatalogGallery();
        setWelcomePanelVisibility();
    }

    /** Reloads every gallery. */
    public void refreshHomeData() {
        for (BaseListFragment fragment : this.fragments) {
            fragment.reload();
        }
        setWelcomePanelVisibility();
    }

    /** Shows the welcome panel while every gallery is empty. */
    public void setWelcomePanelVisibility() {
        boolean empty = true;
        for (BaseListFragment fragment : this.fragments) {
            if (fragment.getItemCount() > 0) {
                empty = false;
            }
        }
        ViewUtils.setVisibleOrGone(this.welcomePanel, empty);
    }

    /** Shows the catalogue gallery when the online catalogue can be reached. */
    public void initOpdsCatalogGallery() {
        boolean available = this.opdsConfig != null && isOnlineCatalogAvailable();
        ViewUtils.setVisibleOrGone(this.galleryWrapper, available);
        if (available && this.opdsGallery != null) {
            this.opdsGallery.refreshTitleVisibility();
        }
    }

    /** Loads the books that friends share, in the background. */
    public void reloadOpdsFeed() {
        if (this.dataSource == null || this.opdsConfig == null) {
            return;
        }
        new ObservableDefer<>(new PendingSharesUrlSupplier(this)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    /** Loads the feed of this url into the pending shares area (on the main thread). */
    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    @Override
    public void loadUrl(String url, boolean reload) {
        runOnUiThread(new OpdsLoadRunnable(this, url, reload));
    }

    @Override
    public OpdsFeedRecyclerViewAdapter createAdapter(OpdsFeed2 feed) {
        return new SharedFeedAdapter(this, this, feed, null);
    }

    @Override
    public EmptyListArea getEmptyListArea() {
        return EmptyListArea.PENDING_SHARES_RESULT;
    }

    @Override
    public void onLoadingFailed() {
        ViewUtils.setVisibleOrGone(this.pendingSharesButton, false);
    }

    @Override
    public void pushDocument(OpdsFeed2 feed) {
    }

    @Override
    public void refreshFeedInfo() {
    }

    @Override
    public void resetCurrentTask() {
        this.loaderTask = null;
    }

    @Override
    public void showBooks() {
        ViewUtils.setVisibleOrGone(this.pendingSharesButton, true);
    }

    @Override
    public void openDocument(BookInfos book) {
        notifyMustRefresh();
        BookOpener.openBook(OpenBookRequest.create(this, book, MnoActivityType.Home));
    }

    @Override
    public void onImportFinished(boolean scanSuspended) {
        refreshHomeData();
    }

    @Override
    public void notifyDoSync() {
        synchronize();
    }
}
