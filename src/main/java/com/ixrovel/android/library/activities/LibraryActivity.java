/*
 * Runs the book library screen on top of the generic FilteredActivity base. It supplies the
 * layouts, the search filter, the list adapter, the sort options, deletion and sharing for
 * BookInfos items. onCreate registers two broadcast receivers, for store loading and file
 * progress, and builds the add-book popup menu. An intent carrying FROM_DOWNLOAD_BOOK_TASK stores
 * a FromDownloadRunnable in pendingAction; when run, it switches the view to all books, newest
 * first. Setting changes, sync-status changes and shared-book refreshes go to the filter fragment
 * or the adapter.
 */
package com.ixrovel.android.library.activities;

import app.annotation.service.BookInfosRepository;
import app.book.importer.ImportListener;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.cloud.share.CloudShareService;
import app.cloud.share.SharedBooksResult;
import app.cloudsync.BookDeleteTask;
import app.cloudsync.DeleteTask;
import app.device.ids.BookOpener;
import app.download.BookDeleteAction;
import app.download.DeleteAction;
import app.download.LibraryDataManager;
import app.eula.MathUtils;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.geometry.FilteredDocumentActions;
import app.geometry.IndexedPosition;
import app.geometry.LibraryCollectionsSupplier;
import app.geometry.LibraryFilterConsumer;
import app.geometry.LibraryResumeRunnable;
import app.geometry.LibrarySyncReceiver;
import app.library.LibraryDataManagerBase;
import app.library.adapters.BookAdapter;
import app.library.adapters.LibraryListAdapter;
import app.library.dialog.LibraryMenuController;
import app.library.request.OpenBookRequest;
import app.library.request.QueryCriteria;
import app.library.request.SortOption;
import app.library.request.filter.BookInfosTextFilter;
import app.theme2.Validator;
import app.ui.ReceiverRegistration;
import app.ui.ShareLauncher;
import library.sort.BookTitleComparator;
import library.sort.CreationDateComparator;
import library.sort.LastModifiedComparator;
import library.sort.RatingComparator;
import library.sort.SeriesComparator;
import library.sort.TitleComparator;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.fragment.FilterBookFragment;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.BookViewHolder;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.filter.BookFilterCategory;
import com.ixrovel.library.filter.BookStockCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class LibraryActivity extends FilteredActivity<BookInfos, BookFilterCategory> implements ImportListener, CloudShareService.SharedBooksListener, BookAdapter.DocumentOpener {
    /**
     * Each option pairs a key name, a label resource and a comparator with a boolean flag. The
     * flag is true for the date, rating and last-access orders and false for the title, author and
     * series orders.
     */
    public static final SortOption<BookInfos> SERIES_ORDER = new SortOption("series", R.string.by_series, new SeriesComparator("serie"), false);
    public static final SortOption<BookInfos> LAST_ACCESS_ORDER = new SortOption("last_access", R.string.last_access_date, new CreationDateComparator(), true);
    public static final SortOption<BookInfos> DATE_ORDER = new SortOption("date", R.string.by_addition_date, new LastModifiedComparator(), true);
    public static final SortOption<BookInfos> RATING_ORDER = new SortOption("rating", R.string.by_rating, new RatingComparator("ratings_title"), true);
    public static final SortOption<BookInfos> AUTHOR_ORDER = new SortOption("author", R.string.by_author, new BookTitleComparator("author_label"), false);
    public static final SortOption<BookInfos> TITLE_ORDER = new SortOption("title", R.string.by_title, new TitleComparator(true, "title_label"), false);
    public static boolean sFirstRun = false;
    /**
     * The order of this array matters: index 0 (TITLE_ORDER) is the default sort, and
     * getSortCriteriaList keeps the same order.
     */
    public final SortOption<BookInfos>[] sortOrders;
    /**
     * Copied into each BookAdapter when createAdapter runs, so changing it later does not reach an
     * adapter that already exists.
     */
    public boolean showCovers;
    /**
     * Set in onCreate and in onNewIntent when the launching intent has FROM_DOWNLOAD_BOOK_TASK set
     * to true.
     */
    public Runnable pendingAction;
    public LibraryMenuController addBookPopup;

    /**
     * Shows all books sorted by addition date once a book download has finished.
     */
    public class FromDownloadRunnable implements Runnable {
        public FromDownloadRunnable() {
        }

        @Override
        public void run() {
            FilteredActivity activity = LibraryActivity.this;
            // A search restored from saved state is cleared first, so the all-books view that
            // follows is not narrowed by the old query.
            if (LibraryActivity.this.searchRestored) {
                LibraryActivity.this.adapter.resetFilter(true);
                LibraryActivity.this.notifyDataSetChanged();
            }

            LibraryActivity.this.setToolbarVisible(true);
            LibraryActivity.this.searchHelper.setSearchVisible(false);
            LibraryActivity.this.applyFilterState(false);
            // The steps run in this order: apply the default collection, sort by DATE_ORDER, save
            // the panel state and restore preferences last.
            FilterBookFragment fragment = (FilterBookFragment) LibraryActivity.this.filterFragment;
            fragment.applyCollection(fragment.defaultCollection, Origin.FROM_SYSTEM);
            LibraryActivity.this.setSortCriteria(LibraryActivity.DATE_ORDER);
            activity.setCurrentSortOrder(true);
            LibraryActivity.this.saveFilterPanelState();
            restorePreferences();
        }
    }

    public LibraryActivity() {
        this(MnoActivityType.Library);
    }

    public LibraryActivity(MnoActivityType activityType) {
        super(activityType, false);
        // Only TITLE_ORDER, AUTHOR_ORDER and SERIES_ORDER come before the rating and date orders,
        // and this order carries through to the sort list shown to the user.
        this.sortOrders = new SortOption[]{TITLE_ORDER, AUTHOR_ORDER, SERIES_ORDER, RATING_ORDER, DATE_ORDER, LAST_ACCESS_ORDER};
    }

    public void notifyCoversChanged() {
    }

    public static void notifyMustRefresh() {
    }

    @Override
    public int getMainLayoutResId() {
        return R.layout.library_main;
    }

    @Override
    public int getToolbarMenuResId() {
        return R.menu.toolbar_library;
    }

    @Override
    public int getTitleResId() {
        return R.string.library_title;
    }

    @Override
    public Validator<BookInfos> createSearchFilter(String text) {
        // Upper-cases the query with the default locale before building the filter, so typing
        // "war" gives the filter "WAR".
        return new BookInfosTextFilter(text.toUpperCase());
    }

    @Override
    public DeleteTask<BookInfos> createCloudActions() {
        // The task receives the current selection and calls refreshUIAndExitSelectionMode when it
        // completes.
        return new BookDeleteTask(getSelectedItems(), getDataManager(), this, this::refreshUIAndExitSelectionMode);
    }

    @Override
    public void openDocument(BookInfos bookEntry) {
        notifyMustRefresh();
        // The request is always tagged MnoActivityType.Library, even when this activity was built
        // with another activity type.
        BookOpener.openBook(OpenBookRequest.create(this, bookEntry, MnoActivityType.Library));
    }

    @Override
    public int getLayoutResId() {
        // The list view has its own layout, all three thumbnail sizes share one layout, and every
        // other view type falls back to the details layout.
        switch (getViewType()) {
            case LIST:
                return R.layout.library_bookinfos_list;
            case SMALL_THUMBNAIL:
            case MEDIUM_THUMBNAIL:
            case BIG_THUMBNAIL:
                return R.layout.library_bookinfos_thumbnail;
            default:
                return R.layout.library_bookinfos_details;
        }
    }

    @Override
    public int getColumnWidth(ViewType viewType) {
        // Returns a dimension resource id, not pixels, chosen from the current view type; the list
        // and details views both use ListGridViewColumnWidth.
        switch (getViewType()) {
            case SMALL_THUMBNAIL:
                return R.dimen.ThumbnailGridViewSmallColumnWidth;
            case MEDIUM_THUMBNAIL:
                return R.dimen.ThumbnailGridViewMediumColumnWidth;
            case BIG_THUMBNAIL:
                return R.dimen.ThumbnailGridViewBigColumnWidth;
            default:
                return R.dimen.ListGridViewColumnWidth;
        }
    }

    @Override
    public BookInfosRepository getDataProvider() {
        // The progress tracker serves as the data provider; onSyncStatusChanged relies on it also
        // being a GenericDocumentService to look books up by cache id.
        return getDataManager().getProgressTracker();
    }

    @Override
    public LibraryListAdapter<BookInfos, BookViewHolder> createAdapter(List<BookInfos> bookInfosList) {
        // The cast to LibraryDataManagerBase is needed to reach cloudShareService. The layout
        // comes from the current view type, and this activity acts both as the document opener and
        // as the listener.
        LibraryListAdapter<BookInfos, BookViewHolder> bookAdapter = new BookAdapter(new FilteredDocumentActions(this, getDataProvider(), this), this.selectionManager, this, this, getLayoutResId(), bookInfosList, ((LibraryDataManagerBase) getDataManager()).cloudShareService, this.selectionState);
        ((BookAdapter)bookAdapter).showCovers = this.showCovers;
        bookAdapter.notifyDataSetChanged();
        return bookAdapter;
    }

    @Override
    public boolean hasCloudPlan() {
        return getCloudService().hasSyncFeature();
    }

    @Override
    public void notifyDoSync() {
        synchronize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        // Each receiver is wrapped in a ReceiverRegistration and passed to addLifecycle, rather
        // than being registered directly here.
        ReceiverRegistration registration = new ReceiverRegistration(this, new LibrarySyncReceiver(this), new IntentFilter("com.ixrovel.android.library.services.INTENT_STORE_LOAD_NOTIFY"));
        addLifecycle(registration);

        DownloadBookBroadcastReceiver downloadBookBroadcastReceiver = new DownloadBookBroadcastReceiver(getDataManager().getProgressTracker(), new LibraryCollectionsSupplier(this));
        registration = new ReceiverRegistration(this, downloadBookBroadcastReceiver, new IntentFilter("INTENT_STORED_FILE_PROGRESS_NOTIFY"));
        addLifecycle(registration);

        // Only a true value of FROM_DOWNLOAD_BOOK_TASK queues the after-download view; if the
        // extra is missing, the default false applies.
        if (getIntent().getBooleanExtra("FROM_DOWNLOAD_BOOK_TASK", false)) {
            this.pendingAction = new FromDownloadRunnable();
        }
        // Throws NullPointerException when there is no data manager, or ClassCastException when it
        // is not a LibraryDataManager, before the popup is built.
        Objects.requireNonNull((LibraryDataManager) getDataManager());
        addBookPopup = new LibraryMenuController(this, this, null, application.component);
        System.currentTimeMillis();
    }

    @Override
    public SortOption<BookInfos> getDefaultSortCriteria() {
        // Resolves to TITLE_ORDER.
        return this.sortOrders[0];
    }

    @Override
    public EmptyListArea getEmptyResultArea() {
        return EmptyListArea.LIBRARY;
    }

    @Override
    public FilterFragment getFilterFragment() {
        return (FilterBookFragment) this.filterFragment;
    }

    @Override
    public List<SortOption<BookInfos>> getSortCriteriaList() {
        List<SortOption<BookInfos>> sortFields = new ArrayList();
        for (SortOption<BookInfos> sortOption : this.sortOrders) {
            // The series order is kept only when doWTFVersion() returns true; otherwise five of
            // the six options are returned.
            if (MathUtils.instance.doWTFVersion() || !"series".equals(sortOption.name)) {
                sortFields.add(sortOption);
            }
        }
        return sortFields;
    }

    @Override
    public void onImportFinished(boolean refreshOnly) {
        // Reloads the items, refreshes the fragment and the list, then applies the view type again
        // so the layout matches the new adapter contents.
        setItems(loadItems());
        refreshFragment();
        notifyDataSetChanged();
        setupViewType(this.viewType);
    }

    public final void updateFilterVisibility(boolean visible) {
        // Does nothing when there is no filter fragment. Hiding only makes the fragment
        // unselectable; counts and filters are refreshed only when it becomes visible.
        if (this.filterFragment != null) {
            ((FilterBookFragment) this.filterFragment).setSelectable(visible);
            if (visible) {
                ((FilterBookFragment) this.filterFragment).refreshCounts();
                ((FilterBookFragment) this.filterFragment).refreshFilters(true);
            }
        }
    }

    @Override
    public void onSettingChanged(String key, boolean savedValue) {
        // "BOOK_METADATA" always hides the filter and queues hideFilterTask. "BOOK" follows
        // savedValue and queues reloadTask. Any other key is ignored.
        if ("BOOK_METADATA".equals(key)) {
            updateFilterVisibility(false);
            queueOrRun(key, hideFilterTask);
        } else if ("BOOK".equals(key)) {
            updateFilterVisibility(savedValue);
            queueOrRun(key, reloadTask);
        }
    }

    @Override
    public DocumentType getDefaultDocumentType() {
        return DocumentType.BOOK;
    }

    @Override
    @NonNull
    public DeleteAction getDeleter() {
        // Once deletion finishes, the deleter leaves selection mode through the selection manager.
        return new BookDeleteAction(this, this.selectionManager::exitSelectionMode, new LibraryFilterConsumer(this));
    }

    @Override
    public DocumentGroup<BookInfos> getCollectionManager() {
        return getDataManager().getBookList();
    }

    @Override
    public void onFilterTypeChanged(FilterFragment.FilterType filterType, Origin origin) {
        super.onFilterTypeChanged(filterType, origin);
        // For shared documents, every SynchroState is allowed, then the items are reloaded with
        // the adapter's current comparator.
        if (filterType == FilterFragment.FilterType.SHARED_DOCUMENTS) {
            this.adapter.synchroStates = EnumSet.allOf(SynchroState.class);
            LibraryListAdapter libraryListAdapter = this.adapter;
            libraryListAdapter.loadItems(libraryListAdapter.comparator);
        }
    }

    @Override
    public void shareItems() {
        String shareTitle = getString(R.string.share_books_label);
        List<FileEntry> selectedFiles = new ArrayList();
        // Assumes getSelectedItems returns a HashSet; any other Set type would throw
        // ClassCastException here.
        HashSet<BookInfos> selectedBookEntries = (HashSet<BookInfos>) getSelectedItems();
        QueryCriteria shareRequest;
        // One book is shared with its text and no separator. Any other count, including zero, goes
        // to the loop; an empty selection yields empty text and no files.
        if (selectedBookEntries.size() == 1) {
            BookInfos bookEntry = (BookInfos) selectedBookEntries.toArray()[0];
            selectedFiles.add(new LocalFile(new File(bookEntry.getFilePath())));
            shareRequest = new QueryCriteria(ShareLauncher.buildTitle(this, selectedBookEntries.size(), getString(R.string.share_books_label)), buildShareText(bookEntry, false), selectedFiles, shareTitle, LocalFile.class);
        } else {
            StringBuilder buf = new StringBuilder();
            for (BookInfos entry : selectedBookEntries) {
                entry.getFilePath();
                buf.append(buildShareText(entry, true));
                selectedFiles.add(new LocalFile(new File(entry.getFilePath())));
            }
            shareRequest = new QueryCriteria(ShareLauncher.buildTitle(this, selectedBookEntries.size(), getString(R.string.share_books_label)), buf.toString(), selectedFiles, shareTitle, LocalFile.class);
        }
        ShareLauncher.share(this, shareRequest);
        // Selection mode is left after the share request is handed to ShareLauncher.
        this.selectionManager.exitSelectionMode();
    }

    public final String buildShareText(BookInfos entry, boolean multiple) {
        // For the title "Dune" with subtitle "Part 1" and multiple set to false, this yields "-
        // Dune\n  Part 1". With multiple set to true, a newline, a dashed line and another newline
        // follow.
        StringBuilder t = new StringBuilder("- ");
        t.append(entry.getTitle());
        t.append("\n");
        if (entry.subtitle != null) {
            t.append("  ");
            t.append(entry.subtitle);
        }
        if (multiple) {
            t.append("\n");
            t.append("- - - - - - - - - - - - - - - - - - - - - - - - - -");
            t.append("\n");
        }
        return t.toString();
    }

    @Override
    public void updateCloudFilter() {
        super.updateCloudFilter();
        getDefaultViewSettings();
        // Runs after the base cloud-filter update, so the store sync button ends up hidden
        // whatever the base code set.
        setViewVisible(R.id.store_server_synchro_btn, false);
    }

    @Override
    public void onSyncStatusChanged(int cacheId) {
        // An unknown cache id gives null and nothing is redrawn. Otherwise the matching row is
        // notified with an IndexedPosition(100) payload instead of a full rebind.
        BookInfos model = (BookInfos) ((GenericDocumentService) getDataProvider()).getDocument(Integer.valueOf(cacheId));
        if (model != null) {
            int i = this.adapter.indexOfItem(model);
            this.adapter.notifyItemChanged(i, new IndexedPosition(100));
        }
    }

    @Override
    public boolean handleMenuItem(int menuItem) {
        // The add button opens the popup anchored to that same button's view; every other item
        // goes to the base class.
        if (menuItem == R.id.library_add_btn) {
            addBookPopup.show(findViewById(R.id.library_add_btn));
            return true;
        }
        return super.handleMenuItem(menuItem);
    }

    @Override
    public void showCloudLogin() {
        this.cloudSync.syncRunner.startSignIn(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume work is deferred until the application has finished initializing.
        runAfterApplicationInitialized(new LibraryResumeRunnable(this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers a running instance that receives a new intent, which does not pass through
        // onCreate again.
        if (intent.getBooleanExtra("FROM_DOWNLOAD_BOOK_TASK", false)) {
            this.pendingAction = new FromDownloadRunnable();
        }
    }

    @Override
    public void onPause() {
        System.currentTimeMillis();
        super.onPause();
        System.currentTimeMillis();
    }

    @Override
    public void onRefreshSharedBooks(CloudShareService bookService, SharedBooksResult result) {
        // Skipped while finishing, and acts only when the first filter is active.
        if (!isFinishing()) {
            FilterBookFragment filterFragment = (FilterBookFragment) this.filterFragment;
            if (filterFragment.isFirstFilter()) {
                ACollection activeCollection = filterFragment.currentCollection;
                // Reload the shared collection only when it is the one being shown
                if (activeCollection != null && activeCollection.id == BookStockCollection.COLLECTION_SHARED.id) {
                    filterFragment.applyStockCollection(activeCollection, Origin.FROM_SYSTEM);
                }
            }
        }
    }

    @Override
    public void onRefreshSharedBooksFailed() {
        Log.w("LibraryActivity", "Failed to refresh shared books");
    }

    @Override
    public void onActivateCloudAccount() {
    }

    @Override
    public void onDisableCloudAccount() {
    }

    @Override
    public String getScreenName() {
        return "Library";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only request code 1000 is handled. A result of -1 (Activity.RESULT_OK) returns quietly,
        // and any other result is logged as an error.
        if (requestCode != 1000) {
            return;
        }
        if (resultCode == -1) {
            for (String id : AppInviteInvitation.getInvitationIds(resultCode, result)) {
            }
            return;
        }
        Log.e("LibraryActivity", "onActivityResult: sending invitation has failed! Result: " + resultCode);
    }
}
