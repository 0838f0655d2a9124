/*
 * Shows the user's purchased books in a grid, next to a side panel of filters that narrows the
 * grid. On start, or on pull-to-refresh, a new presenter is built around the adapters, the full
 * book list, the refresh wrapper and the selected filter. The load runs on a background scheduler
 * and its results come back on the main thread. Filter choices never reload anything: they rebuild
 * the grid from the in-memory list `allBooks`. The fields set up in `onCreate` and `tintMenuIcons`
 * must exist before the first refresh uses them.
 */
package com.ixrovel.android.purchases.activities;

import app.eula.MathUtils;
import app.ads.AdHelper;
import app.ui.layout.EmptyListController;
import app.opds.filter.PurchaseFilter;
import app.purchases.adapter.PurchasedBookAdapter;
import app.purchases.adapter.PurchasedFilterAdapter;
import app.purchases.item.PurchaseItem;
import app.purchases.sync.BackClickListener;
import app.purchases.sync.DelayedRefreshRunnable;
import app.purchases.sync.MenuClickListener;
import app.purchases.sync.MyPurchasesPresenter;
import app.purchases.sync.PurchaseListUpdater;
import app.purchases.sync.PurchaseSyncLoader;
import app.purchases.sync.RefreshErrorHandler;
import app.purchases.sync.SingletonSupplier;
import app.ui.AndroidUtils;
import app.ui.ReceiverRegistration;
import app.ui.ViewUtils;
import app.ui.drawer.DrawerController;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import tasks.executor.core.pool.background.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class MyPurchasesActivity extends MnoActivity implements View.OnClickListener {

    @BindString(R.string.my_purchases)
    public String activityTitle;

    @BindView(R.id.my_purchases_main_panel)
    public View rootView;
    @BindView(R.id.book_gridview)
    public EmptyRecyclerView booksGridView;

    @BindView(R.id.filter_panel_close)
    public ImageView undeployFiltersIcon;

    /**
     * Width handed to the `DrawerController` built at the end of `onCreate`.
     */
    @BindDimen(R.dimen.sidepanelWidth)
    public int sidepanelWidth;
    @BindView(R.id.listview)
    public EmptyRecyclerView filterRecyclerView;

    @BindView(R.id.collectionsPullToRefreshWrapper)
    public SwipeRefreshLayout commentsViewPullToRefreshWrapper;
    /**
     * Starts with one "show all" entry, and the same instance is handed to every presenter.
     */
    public PurchasedFilterAdapter filterAdapter;
    /**
     * Never null after `onCreate`; compared by identity in `filterByCriteria`, and its `checked`
     * flag mirrors which row is selected.
     */
    public PurchaseFilter selectedFilter;
    /**
     * Unfiltered purchase list; this one instance is shared with each presenter, and filtering
     * always reads from it.
     */
    public List<PurchaseItem> allBooks;
    public DrawerController sidePanel;

    public PurchasedBookAdapter booksAdapter;

    public EmptyListController emptyListArea;
    public MenuItem navigationMenuItem;
    /**
     * Created in `onCreate` with no looper argument, so it posts to the main thread's looper;
     * passed to each presenter.
     */
    public Handler handler2;

    @Override
    public String getScreenName() {
        return "MyPurchasesActivity";
    }

    /**
     * Hides the search and info entries of the shared OPDS menu. Keeps the navigation item so
     * later refreshes can pass it to the presenter.
     */
    @Override
    public void tintMenuIcons(Menu menu) {
        super.tintMenuIcons(menu);

        MenuItem searchMenu = menu.findItem(R.id.menu_search);
        if (searchMenu != null) {
            searchMenu.setVisible(false);
        }

        MenuItem infosMenu = menu.findItem(R.id.infos);
        if (infosMenu != null) {
            infosMenu.setVisible(false);
        }

        navigationMenuItem = menu.findItem(R.id.open_navigation_panel);
        navigationMenuItem.setOnMenuItemClickListener(new MenuClickListener(this));
        if (navigationMenuItem != null) {
            navigationMenuItem.setVisible(false);
        }
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_opds;
    }

    /**
     * Same filter as the current one: only the drawer closes, on phones. Otherwise the checked
     * flags and both rows are updated and the grid is rebuilt. Example: with 5 books in `allBooks`
     * and 2 matching, the adapter gets a new 2-item list.
     */
    public void filterByCriteria(PurchaseFilter selectedFilter) {
        if (this.selectedFilter == selectedFilter) {
            if (!AndroidUtils.isTablet()) {
                sidePanel.setOpen(false);
            }
            return;
        }

        // `indexOf` relies on `equals` and returns -1 if the filter is no longer in the adapter's
        // items.
        int prevChecked = filterAdapter.items.indexOf(this.selectedFilter);
        filterAdapter.notifyItemChanged(prevChecked);
        this.selectedFilter.checked = false;

        selectedFilter.checked = true;
        this.selectedFilter = selectedFilter;

        int newChecked = filterAdapter.items.indexOf(this.selectedFilter);
        filterAdapter.notifyItemChanged(newChecked);

        // Filters from `allBooks`, not from the grid's current items, so switching filters never
        // filters an already filtered list.
        List<PurchaseItem> bookList = new ArrayList<PurchaseItem>();
        for (PurchaseItem book : allBooks) {
            if (selectedFilter.matches(book)) {
                bookList.add(book);
            }
        }
        booksAdapter.replaceItems(bookList);

        if (!AndroidUtils.isTablet()) {
            sidePanel.setOpen(false);
        }
        // The store name is shown as subtitle unless the "all books" filter is selected
        appCompatToolbar.setSubtitle(selectedFilter.all ? null : selectedFilter.storeName);
    }

    /**
     * Registered as the toolbar navigation listener, so the back arrow closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Builds views, adapters and listeners in the order the first `onStart` refresh needs them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler2 = new Handler();
        setContentView(R.layout.my_purchases);
        setTitle(activityTitle);

        // Refresh listener, empty view and grid layout are set up only when the layout has the
        // refresh wrapper.
        if (commentsViewPullToRefreshWrapper != null) {
            commentsViewPullToRefreshWrapper.setColorSchemeResources(ViewUtils.resolveAttrResId(this, R.attr.colorAccent));
            commentsViewPullToRefreshWrapper.setOnRefreshListener(this::refreshPurchases);
            emptyListArea = new EmptyListController(this, rootView, EmptyListArea.MY_PURCHASES);
            booksGridView.setEmptyView(emptyListArea.getEmptyView());
            booksGridView.setGridLayoutManager(1, R.dimen.ListGridViewColumnWidth, 1);
        }

        allBooks = new ArrayList<PurchaseItem>();
        // The grid adapter starts with its own empty list, separate from `allBooks`; filtering
        // later replaces its items.
        booksAdapter = new PurchasedBookAdapter(this, new ArrayList<PurchaseItem>(), R.layout.opds_item_book);
        booksGridView.setAdapter(booksAdapter);
        List<PurchaseFilter> itemList = new ArrayList<PurchaseFilter>();
        // The "show all" filter is both the only initial entry and the initial selection, so
        // `filterByCriteria` can find it by `indexOf`.
        selectedFilter = new PurchaseFilter(getString(R.string.show_all_books));
        itemList.add(selectedFilter);
        filterAdapter = new PurchasedFilterAdapter(this, filterRecyclerView.getContext(), itemList);
        filterRecyclerView.setLayoutManager(MathUtils.DialogHelper.newLinearLayoutManager(this));
        filterRecyclerView.setAdapter(filterAdapter);

        AdView adView = findTypedView(AdView.class, R.id.google_ads);
        AdHelper.hideAdView(adView, true);

        // Listens for broadcasts with the stored-file progress action, with the registration tied
        // to the activity lifecycle.
        addLifecycle(new ReceiverRegistration(
                this,
                new DownloadPurchaseBookBroadcastReceiver(
                        application.getProgressTracker(), new SingletonSupplier(this)
                ),
                new IntentFilter("INTENT_STORED_FILE_PROGRESS_NOTIFY")
        ));
        appCompatToolbar.setNavigationOnClickListener(this);
        sidePanel = new DrawerController(this, null, sidepanelWidth, R.id.collections_container, R.id.drawer_layout, R.id.my_purchases_main_panel);

        if (undeployFiltersIcon != null) {
            undeployFiltersIcon.setOnClickListener(new BackClickListener(this));
        }
    }

    /**
     * Reloads every time the screen becomes visible, unless a load is already showing the spinner.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshPurchasesIfNeeded();
    }

    /**
     * Shows the spinner first, then hands the presenter the current references. The filter passed
     * in is the one selected at this moment.
     */
    public void refreshPurchases() {
        commentsViewPullToRefreshWrapper.setRefreshing(true);
        MyPurchasesPresenter presenter = new MyPurchasesPresenter(
                getAppComponent(),
                handler2,
                emptyListArea,
                navigationMenuItem,
                filterAdapter,
                booksAdapter,
                allBooks,
                commentsViewPullToRefreshWrapper,
                selectedFilter
        );

        // Loads the purchases in the background and delivers them on the main thread
        PurchaseSyncLoader purchaseSyncLoader = new PurchaseSyncLoader(presenter);
        // The updater handles each emitted result, the error handler handles failures, and the
        // delayed-refresh runnable runs on completion. The stream is composed with the activity's
        // lifecycle transformer.
        new ObservableCreate<>(purchaseSyncLoader)
                .compose(lifecycleTransformer())
                .subscribeOn(BackgroundExecutor.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new PurchaseListUpdater(presenter),
                        new RefreshErrorHandler(presenter),
                        new DelayedRefreshRunnable(presenter)
                );
    }

    /**
     * Skips starting a second load while the refresh wrapper already reports one in progress.
     */
    public void refreshPurchasesIfNeeded() {
        if (commentsViewPullToRefreshWrapper.isRefreshing()) {
            return;
        }
        refreshPurchases();
    }
}
