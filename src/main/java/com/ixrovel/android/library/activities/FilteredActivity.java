/*
 * A generic base activity that lists documents in a RecyclerView and layers sorting, view-mode
 * choice, a filter side panel, text and voice search, cloud sync-state filtering and
 * multi-selection with an action mode on top of it. onCreate fixes the default view type and sort
 * option, then setupViews binds the sort header, the search binder, the adapter and the filter
 * fragment. Data later flows in through setItems or reloadItems, and setupViewType re-lays out the
 * grid and rebinds the adapter. One AdapterHost holds the selection and is shared by the
 * action-mode callback, the selection helper and the saved-instance bundle. Sort option, sort
 * order and view mode are written to private preferences in saveFilterPanelState and read back in
 * restorePreferences.
 */
package com.ixrovel.android.library.activities;

import app.util.StringBuilders;
import app.model.PairPredicate;
import app.model.TitledEntity;
import app.metadata.model.CollectionMetadata;
import app.cache.document.Document2;
import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroSource;
import library.sort.AbstractComparator;
import app.document.spec.MetadataDescriptor;
import app.cloud.CloudServiceBase;
import app.cloud.share.CloudShareService;
import app.theme2.Validator;
import app.eula.MathUtils;
import app.ui.layout.EmptyListController;
import app.geometry.AdapterSupplier;
import app.geometry.BookQueueRunnable;
import app.geometry.FilterRefreshTask;
import app.geometry.FilteredActivityCallback;
import app.geometry.FilteredCollectionsRunnable;
import app.geometry.FilteredDataObserver;
import app.geometry.FilteredMenuItemClickListener;
import app.geometry.FilteredPopupDismissListener;
import app.geometry.FilteredQueryListener;
import app.geometry.FilteredResumeTask;
import app.geometry.FilteredSearchCloseListener;
import app.geometry.FilteredSelectionMode;
import app.geometry.FilteredViewClickListener;
import app.geometry.LayoutListenerRemover;
import app.geometry.MenuItemClickListener;
import app.geometry.SelectAllMenuListener;
import app.geometry.SelectionModeHelper;
import app.geometry.ViewClickRunnableListener;
import app.geometry.ViewerRunnable;
import app.library.adapters.LibraryListAdapter;
import app.collections.ui.CollectionArrangeDialog;
import app.collections.ui.CollectionDialog;
import app.collections.ui.GroupShareSelection;
import app.collections.ui.MetadataListDialog;
import app.library.dialog.CloudStateButtons;
import app.library.dialog.SyncActions;
import app.library.dialog.TagDialog;
import app.library.request.SortOption;
import app.library.request.filter.ApplyPredicateFilter;
import app.sync.api.SyncServiceProvider;
import app.download.BackgroundTask;
import app.download.BookCoverLoader;
import app.download.DeleteAction;
import app.cloudsync.DeleteTask;
import app.dialogs2.ActionItem;
import app.reader.ui.popup.CloudStatePopup;
import app.sync.dialog.action.UpgradeClickListener;
import app.ui.search.SearchViewBinder;
import app.ui.AndroidUtils;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import app.selection.recycler.multi.ActionModeCallback;
import app.selection.recycler.multi.AdapterHost;
import org.apache.commons.lang3.StringUtils;
import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;
import ui.popup.list.PopupItemClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.hw.cookie.synchro.model.SynchroState;
import com.lapism.searchview.SearchView;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.fragment.FilterFragment;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.widgets.fastscroller.MnoVerticalRecyclerViewFastScroller;
import com.ixrovel.android.library.widgets.sectionindicator.DocumentSectionTitleIndicator;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.android.view.QuickReturnFooterBehavior;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for activities displaying items in a list, with filtering, sorting and searching.
 */
public abstract class FilteredActivity<T extends Document2, FC extends MetadataDescriptor> extends SlidingMenuActivity implements MetadataListDialog.MetadataChangeListener<T>,
        LibraryListAdapter.DocumentOpener<T> {
    public static final int defaultIndex = 0;

    /**
     * Last search text; exitSearchAndRestoreIfNeeded re-applies it to the adapter when it is
     * neither null nor empty.
     */
    public String searchQuery;

    public SearchViewBinder searchHelper;

    /**
     * Created by initAdapter during setupViews, or lazily by the first setItems; updateHeader,
     * setSortCriteria, changeSortOrderClicked and showOriginItems dereference it without a null
     * check, so they need setupViews to have run.
     */
    public LibraryListAdapter<T, ?> adapter;

    public EmptyRecyclerView recyclerView;

    /**
     * Set from getDefaultSortCriteria in onCreate before setupViews, because setItems and
     * restorePreferences read its comparator and name.
     */
    public SortOption<T> sortCriteria;

    public Button sortCriteriaButton;

    public CheckBox sortOrderCheckBox;

    /**
     * Mirror of adapter.reversed, persisted as "prefSortOrder"; syncSortOrderCheckBox copies the
     * adapter flag back into it.
     */
    public boolean sortOrder;

    /**
     * Starts true, so the setToolbarVisible(true) call in setupViews changes nothing unless a
     * later call hid the toolbar.
     */
    public boolean toolbarVisible = true;

    /**
     * Null until onCreate assigns the default; getViewType falls back to getDefaultViewType while
     * it is null.
     */
    public ViewType viewType;

    public FilterFragment<T, FC> filterFragment;

    public CloudStatePopup<SynchroState> cloudFilterPopup;

    public TextView infoItemsText;

    /**
     * Non-null only while a predicate filter set by showFilteredItems is active; it selects the
     * empty-list area and feeds the action bar subtitle, and showOriginItems clears it.
     */
    public TitledEntity currentFilter;

    public View toolbar, panelHeader, toolbarContainer;

    public boolean showAuthorCount;

    public EmptyListController emptyListHelper;

    /**
     * Holds the footer behaviour only while auto-hide is disabled, that is while it is detached
     * from the layout params; a later setFooterVisible call with auto-hide on puts it back and
     * resets this to null.
     */
    public QuickReturnFooterBehavior footerBehavior;

    public boolean searchRestored;

    /**
     * Selection state shared by the action-mode callback, selectionManager and the save/restore
     * bundle, so all three see the same positions.
     */
    public AdapterHost selectionState = new AdapterHost();

    /**
     * Swaps the library toolbar to the selection menu while the action mode lives and back to
     * getToolbarMenuResId afterwards; menu clicks in the mode go through handleMenuItem, the same
     * path the normal toolbar uses.
     */
    public ActionModeCallback actionModeCallback = new ActionModeCallback(selectionState) {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The library toolbar is made visible before dispatching, so an action that anchors a
            // popup on a toolbar item view has a view to anchor on.
            ViewUtils.setVisible(getLibraryToolbar());
            return handleMenuItem(item.getItemId());
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getLibraryToolbar();
            // When restoreState is set, earlier selections are dropped; onCreate clears the flag
            // before restarting the mode after recreation, so the positions read back from the
            // saved bundle are kept.
            if (restoreState) {
                host.reset();
            }
            // Turning on selectable and refreshing lets the adapter redraw its items with
            // selection state.
            host.selectable = true;
            host.refresh();
            MenuInflater menuInflater = mode.getMenuInflater();
            // Clearing first stops the action-mode items from piling on top of the regular toolbar
            // items.
            getLibraryToolbar().clear();
            menuInflater.inflate(R.menu.filtered_activity_action_mode_menu, getLibraryToolbar());
            menuInflater.inflate(R.menu.menu_selection, menu);
            MenuItem selectAllItem = menu.findItem(R.id.select_action_menu_select_all);
            // The select-all item is handed to the selection helper and wired to
            // SelectAllMenuListener; onDestroyActionMode sets the reference back to null.
            selectionManager.menuItem = selectAllItem;
            selectAllItem.setOnMenuItemClickListener(new SelectAllMenuListener(selectionManager));
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Undoes onCreateActionMode in reverse: selection off, regular toolbar menu back,
            // selection cleared, cloud filter button recomputed, helper references dropped and the
            // footer shown with auto-hide enabled again.
            host.selectable = false;
            host.refresh();
            MenuInflater menuInflater = mode.getMenuInflater();
            getLibraryToolbar().clear();
            menuInflater.inflate(getToolbarMenuResId(), getLibraryToolbar());
            selectionState.reset();
            updateCloudFilter();
            selectionManager.actionMode = null;
            selectionManager.menuItem = null;
            setFooterVisible(true, false);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Export stays hidden unless a subclass overrides isExportVisible, and the cloud items
            // follow isSyncInProgress.
            getLibraryToolbar().findItem(R.id.export).setVisible(isExportVisible());
            updateCloudMenuItems(getLibraryToolbar());
            return true;
        }
    };

    /**
     * Built on the same selectionState and actionModeCallback, so entering or leaving selection
     * mode and the callback always act on one AdapterHost.
     */
    public final SelectionModeHelper selectionManager = new FilteredSelectionMode(this, selectionState, new AdapterSupplier(this), actionModeCallback);

    /**
     * Starts with only GroupMember.ME; MemberIdsProvider resets it to that one entry when there is
     * no valid subscription, and updateHeader shows an author count only when the list is more
     * than just ME.
     */
    public List<GroupMember> members = new ArrayList<>(1);

    {
        members.add(GroupMember.ME);
    }

    /**
     * Given to the filter fragment as its collectionListener in setupViews.
     */
    public GroupShareSelection.MemberProvider memberProvider = new MemberIdsProvider();

    /**
     * Runnable equivalent of hideFilters, created once per activity.
     */
    public final Runnable hideFilterTask = new HideFilterTask();

    /**
     * Runnable equivalent of reloadItems, created once per activity.
     */
    public final Runnable reloadTask = new ReloadTask();

    /**
     * showAuthorCount decides whether updateHeader may prefix the header with the number of
     * members.
     */
    public FilteredActivity(final MnoActivityType activityType, boolean showAuthorCount) {
        super(activityType);
        this.showAuthorCount = showAuthorCount;
    }

    public final EmptyListArea getEmptyListArea() {
        final SearchView searchView = searchHelper.searchView;
        if (searchView != null && searchView.I) {
            return EmptyListArea.FILTERED_ACTIVITY_VIEW;
        } else if (currentFilter != null) {
            return EmptyListArea.FILTER_EMPTY_RESULT;
        } else {
            return getEmptyResultArea();
        }
    }

    public abstract List<SortOption<T>> getSortCriteriaList();

    public abstract SortOption<T> getDefaultSortCriteria();

    public abstract SynchroSource<T> getDataProvider();

    public abstract LibraryListAdapter<T, ?> createAdapter(List<T> items);

    @NonNull
    public abstract DeleteAction<T> getDeleter();

    public abstract DocumentGroup<T> getCollectionManager();

    /**
     * Empty hook; showOriginItems calls it with FilterType.NONE before clearing the filter.
     */
    public void onFilterTypeChanged(final FilterFragment.FilterType filterType, final Origin origin) {
    }

    public abstract Validator<T> createSearchFilter(String query);

    public abstract void shareItems();

    /**
     * Maps each selected adapter position to its item; the HashSet collapses duplicates, and the
     * positions have to be valid for the adapter's current contents.
     */
    public Set<T> getSelectedItems() {
        final List<Integer> positions = selectionState.getPositions();
        final HashSet<T> result = new HashSet<>();
        for (final Integer position : positions) {
            result.add(adapter.getItem(position));
        }
        return result;
    }

    public ViewType getViewType() {
        return viewType == null ? getDefaultViewType() : viewType;
    }

    /**
     * Reads back the three keys written by saveFilterPanelState. The stored sort name is matched
     * against getSortCriteriaList; if no option has that name, the current one stays. A match goes
     * through setSortCriteria, which needs the adapter.
     */
    public void restorePreferences() {
        final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        final String sortCriteriaName = sortCriteria.name;
        final String sortCriteriaPref = preferences.getString("prefSortComparator", sortCriteriaName);
        if (!sortCriteriaPref.equals(sortCriteriaName)) {
            for (SortOption<T> sortOptions : getSortCriteriaList()) {
                if (sortOptions.name.equals(sortCriteriaPref)) {
                    setSortCriteria(sortOptions);
                    break;
                }
            }
        }
        // The stored order reaches the adapter and the checkbox only when an adapter exists;
        // otherwise only the field changes.
        sortOrder = preferences.getBoolean("prefSortOrder", sortOrder);
        if (adapter != null) {
            adapter.reversed = sortOrder;
            if (sortOrderCheckBox != null) {
                sortOrderCheckBox.setChecked(sortOrder);
            }
        }
        // ViewType.valueOf throws for a stored name with no matching constant; that case is logged
        // and the current view type is kept.
        final String viewModePref = preferences.getString("prefViewMode", viewType.name());
        ViewType newViewType;
        try {
            newViewType = ViewType.valueOf(viewModePref);
        } catch (Exception e) {
            Log.e("FilteredActivity", e.getMessage(), e);
            Log.w("FilteredActivity", "Invalid viewType " + viewModePref);
            newViewType = viewType;
        }
        // setupViewType rebuilds the layout and leaves selection mode, so it runs only when the
        // type actually changed.
        if (newViewType != viewType) {
            setupViewType(newViewType);
        }
        final SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        // Tablets only: the filter-panel flag defaults to true and applyFilterState receives its
        // negation, so a stored true gives refreshFilters(false).
        if (AndroidUtils.isTablet()) {
            final boolean filterState = sharedPreferences.getBoolean("prefFilterPanel", true);
            applyFilterState(!filterState);
        }
    }

    /**
     * With cloud disabled only cloud_actions is hidden; with cloud enabled the four actions are
     * shown or hidden together, all hidden while isSyncInProgress returns true.
     */
    public final void updateCloudMenuItems(final Menu toolbar) {
        if (!MathUtils.DialogHelper.isCloudEnabled()) {
            // Hide the cloud actions if the cloud is not enabled
            toolbar.findItem(R.id.cloud_actions).setVisible(false);
        } else {
            boolean visible = !isSyncInProgress();
            toolbar.findItem(R.id.cloud_actions).setVisible(visible);
            toolbar.findItem(R.id.add_to_collection).setVisible(visible);
            toolbar.findItem(R.id.add_tag).setVisible(visible);
            toolbar.findItem(R.id.delete).setVisible(visible);
        }
    }

    /**
     * Hook that returns false here, so every cloud action stays available unless a subclass
     * reports a running sync.
     */
    public boolean isSyncInProgress() {
        return false;
    }

    /**
     * Does nothing when the layout has no filter fragment.
     */
    public void applyFilterState(final boolean newVisibility) {
        if (filterFragment != null) {
            filterFragment.refreshFilters(newVisibility);
        }
    }

    public void reloadItems() {
        setItems(loadItems());
    }

    /**
     * The data provider is cast to GenericDocumentService; a SynchroSource of another type throws
     * ClassCastException here.
     */
    public List<T> loadItems() {
        return ((GenericDocumentService) getDataProvider()).getAllDocuments();
    }

    public EmptyListArea getEmptyResultArea() {
        return EmptyListArea.FILTER_EMPTY_RESULT;
    }

    public Set<T> getSelection() {
        return getSelectedItems();
    }

    /**
     * A null state set from the fragment means no restriction, so every SynchroState is accepted.
     * Only the adapter field changes; callers reload or notify afterwards.
     */
    public final void applyCloudStateFilter() {
        if (adapter != null && filterFragment != null) {
            final Set<SynchroState> selectedSyncStates = filterFragment.synchroStates;
            adapter.synchroStates = selectedSyncStates == null ? EnumSet.allOf(SynchroState.class) : selectedSyncStates;
        }
    }

    /**
     * Builds a bit mask of the accepted state ids and tests each selected document against it. For
     * ids 0 and 2 the mask is 0b101 = 5; a document whose state id is 2 gives (1 << 2) & 5 = 4,
     * which is non-zero, so the result is true. An empty state list or an empty selection gives
     * false. Each id must lie in 0..31 to own a distinct bit of the int.
     */
    public final boolean hasItemsInStates(final SynchroState... states) {
        // Bit mask of the accepted states, indexed by state id
        int acceptedStates = 0;
        for (final SynchroState state : states) {
            acceptedStates |= 1 << state.id;
        }
        for (final T document : getSelection()) {
            // Shift binds tighter than &, so this reads as (1 << id) & acceptedStates.
            if ((1 << document.getSynchroState().id & acceptedStates) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * After the base tinting this attaches click handlers; search shows only when FilterRuleSet is
     * enabled.
     */
    @Override
    public void tintMenuIcons(Menu menu) {
        super.tintMenuIcons(menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null) {
            searchItem.setOnMenuItemClickListener(new FilteredMenuItemClickListener(this));
            searchItem.setVisible(MathUtils.FilterRuleSet.isEnabled());
        }
        MenuItem openNavigationPanel = menu.findItem(R.id.open_navigation_panel);
        if (openNavigationPanel != null) {
            openNavigationPanel.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_filtered;
    }

    /**
     * Looks each view up only once; either may stay null when the layout lacks it, so callers
     * null-check both.
     */
    public void initSortViews() {
        if (sortCriteriaButton == null) {
            sortCriteriaButton = (Button) findViewById(R.id.library_change_sort_criteria_header);
        }
        if (sortOrderCheckBox == null) {
            sortOrderCheckBox = (CheckBox) findViewById(R.id.library_order_icon);
        }
    }

    public void hideFilters() {
        applyFilterState(false);
    }

    /**
     * Wraps the list in a synchronized view. The first call creates the adapter and registers one
     * data observer; later calls only replace the items and refresh the layout resource, so
     * observers are not registered twice. Items are then sorted with the current sort comparator.
     */
    public void setItems(final List<T> items) {
        final List<T> synchronizedItems = Collections.synchronizedList(items);
        if (adapter == null) {
            adapter = createAdapter(synchronizedItems);
            adapter.setViewType(viewType);
            adapter.registerAdapterDataObserver(new FilteredDataObserver(this));
        } else {
            adapter.replaceItems(synchronizedItems);
            adapter.layoutResId = getLayoutResId();
        }
        adapter.setViewType(viewType);
        adapter.loadItems(sortCriteria.comparator);
        ThemeManager.isEinkMode();
    }

    public AbstractComparator<T> getSortComparator() {
        return sortCriteria.comparator;
    }

    /**
     * Looks the view up in the library toolbar and switches it between VISIBLE and GONE.
     */
    public void setViewVisible(int res, boolean visible) {
        ViewUtils.setVisibleOrGone(getLibraryToolbar().findViewById(res), visible);
    }

    public void setToolbarVisible(final boolean visibility) {
        if (visibility == toolbarVisible)
            return;
        toolbarVisible = visibility;
        ViewUtils.setVisibleOrGone(toolbar, visibility);
    }

    /**
     * Finds the header views, binds search, creates the adapter and wires the filter fragment;
     * onCreate calls it after the view type and sort option are set.
     */
    public void setupViews() {
        initSortViews();
        infoItemsText = (TextView) findViewById(R.id.info_items_text);
        if (infoItemsText != null) {
            infoItemsText.setVisibility(View.VISIBLE);
        }

        panelHeader = findViewById(R.id.panel_header);
        toolbarContainer = findViewById(R.id.toolbar_container);

        // In e-ink mode the toolbar container loses its coordinator behaviour and the wrapper's
        // scroll flags are set to enter-always only; with no behaviour left, setFooterVisible
        // later has nothing to act on.
        if (ThemeManager.isEinkMode()) {
            CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) toolbarContainer.getLayoutParams();
            if (clp != null) {
                clp.setBehavior(null);
                toolbarContainer.setLayoutParams(clp);
            }

            View toolbarActionbarWrapper = findViewById(R.id.toolbar_actionbar_wrapper);
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbarActionbarWrapper.getLayoutParams();
            if (lp != null) {
                lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                toolbarActionbarWrapper.setLayoutParams(lp);
            }
        }

        // The search binder has to exist before initAdapter, because initAdapter reaches
        // setupViewType, which calls getEmptyListArea and reads searchHelper.searchView unchecked.
        searchHelper = new SearchViewBinder(this, new FilteredSearchCloseListener(this), new FilteredQueryListener(this));
        searchHelper.bindSearchView();

        initAdapter();
        setToolbarVisible(true);

        // The fragment is optional; when present it receives this activity, a collection picker
        // over an empty selection, the data source and the member provider.
        FilterFragment fragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.filters_fragment);
        filterFragment = fragment;
        if (fragment != null) {
            final SyncServiceProvider syncStoreProvider = getAppComponent();
            final GroupShareSelection.MemberProvider provider = memberProvider;
            fragment.activity = this;
            fragment.addListener = createCollectionPicker(new HashSet<>());
            fragment.dataSource = syncStoreProvider;
            fragment.collectionListener = provider;
            // "Collections.States" holds space-separated ids parsed as longs; unparseable parts
            // are logged and skipped, so "3 7 x" yields {3, 7}. selectedIds is set only when the
            // preference exists.
            String collectionStates = (fragment.preferences = fragment.getFilterPreferences()).getString("Collections.States", null);
            if (collectionStates != null) {
                HashSet ids = new HashSet<>();
                for (String state : collectionStates.split(" ")) {
                    try {
                        ids.add(Long.parseLong(state));
                    } catch (NumberFormatException e) {
                        StringBuilders.logConcat("Failed to parse ", state, "SetUtils");
                    }
                }
                fragment.selectedIds = ids;
            }
            FilterFragment filters = filterFragment;
            // Reselects the filter at the saved index, defaulting to the first filter.
            filters.selectFilter(filters.getFilterAt(filters.preferences.getInt(filters.getSelectedFilterKey(), 0)));
        }
        // The toolbar is looked up once, and LayoutListenerRemover is attached to its view tree's
        // global-layout events.
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListenerRemover(this));
            }
        }
    }

    public boolean isExportVisible() {
        return false;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * After data loading: reload the items, refresh the fragment's filters, rebuild the layout for
     * the current view type, then recompute the cloud filter button.
     */
    @Override
    public void onLoadingDataFinished() {
        Log.i("FilteredActivity", "onLoadingDataFinished");
        reloadItems();
        refreshFragment();
        setupViewType(viewType);
        updateCloudFilter();
    }

    /**
     * Shows or hides toolbarContainer through its QuickReturnFooterBehavior. With disableAutoHide
     * the behaviour is removed from the layout params, so scrolling stops moving the footer, and
     * is kept in footerBehavior; a later call without it reattaches that stored behaviour. If
     * neither holds a behaviour nothing happens. toolbarContainer must not be null.
     */
    public void setFooterVisible(final boolean visible, final boolean disableAutoHide) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) toolbarContainer.getLayoutParams();
        QuickReturnFooterBehavior behavior = footerBehavior != null ? footerBehavior : (QuickReturnFooterBehavior) params.getBehavior();
        if (behavior != null) {
            if (visible) {
                behavior.show(toolbarContainer);
            } else {
                behavior.hide(toolbarContainer);
            }
            params.setBehavior(disableAutoHide ? null : behavior);
            footerBehavior = disableAutoHide ? behavior : null;
            toolbarContainer.setLayoutParams(params);
        }
    }

    public CloudServiceBase getCloudService() {
        return getAppComponent().getCloudService();
    }

    public CloudShareService getSyncStore() {
        return application.getLayoutManager();
    }

    /**
     * Supplies group-member uuids to the group-share selection.
     */
    public final class MemberIdsProvider implements GroupShareSelection.MemberProvider {
        /**
         * Without a valid subscription the list is reset to just ME; with one it is left as it is.
         */
        public final void ensureMe() {
            if (!getCloudService().hasValidSubscription()) {
                members.clear();
                members.add(GroupMember.ME);
            }
        }

        @Override
        public List<Integer> getMemberIds() {
            ensureMe();
            final ArrayList<Integer> uuids = new ArrayList<>();
            for (final GroupMember member : members) {
                uuids.add(member.getUuid());
            }
            return uuids;
        }
    }

    /**
     * Switches on the ordinal, so the mapping follows the enum's declaration order: ordinals 0 and
     * 1 have their own labels, 2 and 3 share the sync label, and any other ordinal throws
     * IllegalArgumentException.
     */
    public final String getSynchroStateLabel(SynchroState state) {
        final int resId;
        switch (state.ordinal()) {
            case 0: {
                resId = R.string.cloud_local_label;
                break;
            }
            case 1: {
                resId = R.string.cloud_remote_title;
                break;
            }
            case 2:
            case 3: {
                resId = R.string.cloud_sync_label;
                break;
            }
            default:
                throw new IllegalArgumentException();
        }
        return getString(resId);
    }

    /**
     * Builds the HTML header as an optional author part, an optional cloud-state part and the item
     * count, then points the empty-list controller at the current area; adapter must not be null
     * when infoItemsText exists.
     */
    public final void updateHeader() {
        if (infoItemsText != null) {
            infoItemsText.setVisibility(View.VISIBLE);
            String headerText = "";

            // The author part appears only when enabled and the member list is non-empty and not
            // just ME; three members give "<authors>: 3  - ".
            if (showAuthorCount && !(members.size() == 1 && members.get(0).isMe()) && members.size() > 0) {
                headerText = getString(R.string.authors) + ": " + members.size() + "  - ";
            }

            if (MathUtils.DialogHelper.isCloudEnabled()) {
                Set<SynchroState> synchroStates = Collections.unmodifiableSet(adapter.synchroStates);
                // Copying into a list lets PENDING_SYNC be removed without touching the adapter's
                // own set. With {LOCAL, SYNC, PENDING_SYNC} two states remain, giving
                // "<filter_cloud>: label1, label2 - "; zero or three or more remaining states add
                // nothing.
                ArrayList<SynchroState> list = new ArrayList<>(synchroStates);
                list.remove(SynchroState.PENDING_SYNC);
                if (list.size() == 1) {
                    SynchroState synchroState = list.get(0);
                    headerText += getSynchroStateLabel(synchroState) + " - ";
                } else if (list.size() == 2) {
                    String state1 = getSynchroStateLabel(list.get(0));
                    String state2 = getSynchroStateLabel(list.get(1));
                    headerText += getString(R.string.filter_cloud) + ": " + state1 + ", " + state2 + " - ";
                }
            }

            // The count comes from adapter.getItemCount, so it reflects the items the adapter
            // currently reports.
            headerText += getString(R.string.items_label, Integer.toString(adapter.getItemCount()));
            infoItemsText.setText(Html.fromHtml(headerText));

            if (emptyListHelper != null) {
                emptyListHelper.setArea(getEmptyListArea());
            }
        }

        // The subtitle is the current filter's title, empty with no filter. When splitting on "/"
        // gives more than one part, each slash becomes " / " in the main theme colour: "A/B" has
        // two parts and is coloured, while "A/" splits to one part and is left plain.
        if (actionBar != null) {
            String subTitle = "";
            if (currentFilter != null) {
                subTitle = currentFilter.getTitle();
                if (subTitle.split("/").length > 1) {
                    subTitle = subTitle.replaceAll("/", "<font color=\"" + AndroidUtils.toHexColor(ContextCompat.getColor(this, R.color.mainThemeColor)) + "\"> / </font>");
                }
            }
            actionBar.setSubtitle(Html.fromHtml(subTitle));
        }
    }

    public class ReloadTask implements Runnable {
        @Override
        public void run() {
            setItems(loadItems());
        }
    }

    /**
     * The adapter's reversed flag is the source of truth; the field and the checkbox copy it.
     */
    public final void syncSortOrderCheckBox() {
        if (adapter != null) {
            sortOrder = adapter.reversed;
        }
        if (sortOrderCheckBox != null) {
            sortOrderCheckBox.setChecked(sortOrder);
        }
    }

    /**
     * Only touches the button when cloud is enabled; it is visible exactly when hasCloudPlan
     * returns true.
     */
    public void updateCloudFilter() {
        if (MathUtils.DialogHelper.isCloudEnabled()) {
            setViewVisible(R.id.filter_cloud, hasCloudPlan());
        }
    }

    public abstract boolean hasCloudPlan();

    /**
     * Shared by the action mode and onMenuItemSelected; returning true stops the caller. Delete,
     * add_to_collection and add_tag act on the current selection.
     */
    @Override
    public boolean handleMenuItem(final int itemId) {
        if (itemId == R.id.open_navigation_panel) {
            slidingMenu.toggle();
            return true;
        } else if (itemId == R.id.delete) {
            getDeleter().confirmDelete(getSelectedItems());
            return true;
        } else if (itemId == R.id.cloud_actions) {
            // The toolbar item's action view anchors the popup; a null view makes
            // showCloudActionsPopup return at once.
            final View view = getLibraryToolbar().actionViewOf(getLibraryToolbar().findItem(R.id.cloud_actions));
            showCloudActionsPopup(view);
            return true;
        } else if (itemId == R.id.share) {
            shareItems();
            return true;
        } else if (itemId == R.id.add_to_collection) {
            createCollectionPicker(getSelectedItems()).importBooks();
            return true;
        } else if (itemId == R.id.add_tag) {
            // FilterRefreshTask is passed in as the dialog's refresh step.
            new TagDialog<>(this, getDataProvider(), selectionManager, new FilterRefreshTask(this)).showTagDialog(getSelection());
            return true;
        } else if (itemId == android.R.id.home) {
            gotoHome();
            return true;
        }
        return false;
    }

    /**
     * With a cloud plan, three items share one DeleteTask and only those whose condition holds are
     * added; without a plan an upgrade dialog is shown. The popup is prepared and shown even when
     * no item qualifies.
     */
    public void showCloudActionsPopup(final View view) {
        if (view == null)
            return;
        if (hasCloudPlan()) {
            final QuickActionPopup popup = new QuickActionPopup(view);
            DeleteTask<T> task = createCloudActions();
            final QuickActionItem synchronize = createPopupItem(popup, R.string.cloud_synchronize, R.drawable.toolbar_cloud_sync, new ViewerRunnable(task));
            final QuickActionItem delete = createPopupItem(popup, R.string.cloud_delete, R.drawable.toolbar_cloud_delete, () -> task.showDeleteDialog());
            final QuickActionItem archive = createPopupItem(popup, R.string.cloud_archive, R.drawable.toolbar_cloud_archive, new BookQueueRunnable(task));
            boolean showAll = !isSyncInProgress();
            // Synchronize needs a selected LOCAL or REMOTE item, delete needs SYNC, PENDING_SYNC
            // or REMOTE, and archive needs LOCAL or SYNC; all three are dropped while a sync runs.
            final boolean canSynchronize = showAll && hasItemsInStates(SynchroState.LOCAL, SynchroState.REMOTE);
            final boolean canDelete = showAll && hasItemsInStates(SynchroState.SYNC, SynchroState.PENDING_SYNC, SynchroState.REMOTE);
            final boolean canArchive = showAll && hasItemsInStates(SynchroState.LOCAL, SynchroState.SYNC);
            if (canSynchronize) {
                popup.actionItems.add(synchronize);
            }
            if (canDelete) {
                popup.actionItems.add(delete);
            }
            if (canArchive) {
                popup.actionItems.add(archive);
            }
            popup.prepare();
            popup.show();
        } else {
            final AlertDialog.Builder builder = MathUtils.DialogHelper.createAlertBuilder(this);
            // One UpgradeClickListener, built with an empty map, serves both dialog buttons.
            UpgradeClickListener upgradeClickListener = new UpgradeClickListener(this, Collections.emptyMap());
            builder.setTitle(R.string.cloud_plan_feature_full_sync);
            builder.setMessage(R.string.cloud_plan_feature_upgrade_required);
            builder.setPositiveButton(R.string.cloud_upgrade, upgradeClickListener);
            builder.setNegativeButton(R.string.cancel_label, upgradeClickListener);
            MathUtils.DialogHelper.showDialog(this, builder);
        }
    }

    public abstract DeleteTask<T> createCloudActions();

    /**
     * One popup item per sort option in list order, the first one as default. The selected index
     * is the current option's position, -1 under indexOf rules when the current option is not in
     * the list.
     */
    public void changeSortCriteriaClicked(View view) {
        final QuickActionPopup popup = new QuickActionPopup(view);
        final List<SortOption<T>> sortOptions = getSortCriteriaList();
        final int size = sortOptions.size();
        final QuickActionItem[] items = new QuickActionItem[size];
        int i = 0;
        for (final SortOption<T> sortOption : sortOptions) {
            final QuickActionItem item = new QuickActionItem(getString(sortOption.titleId), null, true, null);
            item.listener = new FilteredViewClickListener(this, popup, item, sortOption);
            items[i++] = item;
        }
        popup.prepare();
        if (size > 0) {
            popup.addActionItem(items);
            popup.setDefaultItem(items[0]);
        }
        popup.setSelectedIndex(getSortCriteriaList().indexOf(sortCriteria));
        popup.show();
    }

    /**
     * XOR with true toggles reversed; the list is redrawn, then sortOrder and the checkbox copy
     * the new flag. It is persisted only by saveFilterPanelState.
     */
    public void changeSortOrderClicked(View v) {
        adapter.reversed ^= true;
        notifyDataSetChanged();
        syncSortOrderCheckBox();
    }

    public void deleteCollection(final ACollection collection) {
        deleteCollections(Collections.singleton(collection));
    }

    /**
     * FilteredCollectionsRunnable is handed to the confirmation dialog for these collections.
     */
    public void deleteCollections(final Collection<ACollection> collections) {
        MathUtils.DialogHelper.showConfirmDialog(this, R.string.delete_label, R.string.collections_confirm_delete, new FilteredCollectionsRunnable(this, collections));
    }

    public void deleteDocument(T document) {
        Set<T> docs = Collections.singleton(document);
        getDeleter().confirmDelete(docs);
    }

    /**
     * Writes the three keys restorePreferences reads; apply commits asynchronously.
     */
    @Override
    public void saveFilterPanelState() {
        final SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putString("prefSortComparator", sortCriteria.name);
        editor.putBoolean("prefSortOrder", sortOrder);
        editor.putString("prefViewMode", viewType.name());
        editor.apply();
        super.saveFilterPanelState();
    }

    /**
     * Opens the collection dialog for the collection's metadata, with filterFragment supplied for
     * both of its last two arguments.
     */
    public void editCollection(final ACollection collection) {
        DocumentGroup<T> collectionManager = getCollectionManager();
        CollectionMetadata userCollection = collection.userCollection;
        CollectionDialog.create(this, collectionManager, userCollection, null, filterFragment, filterFragment);
    }

    /**
     * Re-applies the stored query as a search filter and marks searchRestored; a null or empty
     * query leaves everything unchanged.
     */
    public void exitSearchAndRestoreIfNeeded() {
        String query = searchQuery;
        if (!StringUtils.isEmpty(query)) {
            adapter.filterItems(createSearchFilter(query), true);
            searchRestored = true;
            searchQuery = query;
            notifyDataSetChanged();
            updateHeader();
        }
    }

    /**
     * handleMenuItem gets first chance; this method then handles the view-mode popup and the
     * cloud-state filter popup.
     */
    @Override
    public boolean onMenuItemSelected(final MenuItem item) {
        if (handleMenuItem(item.getItemId())) {
            return true;
        }
        final int itemId = item.getItemId();
        if (itemId == R.id.view_btn) {
            final View view = getLibraryToolbar().actionViewOf(item);
            final QuickActionPopup popup = new QuickActionPopup(view);
            // One item per allowed view type; each lambda captures its own loop value, so choosing
            // an item calls setupViewType with that type.
            final List<ViewType> viewModes = activityType.getAllowedViewOptionTypes();
            final int viewModesSize = viewModes.size();
            final QuickActionItem[] items = new QuickActionItem[viewModesSize];
            int i = 0;
            for (final ViewType viewType : viewModes) {
                final String title = getString(viewType.id);
                final Runnable runnable = () -> setupViewType(viewType);
                final QuickActionItem viewMenuItem = new QuickActionItem(title, null, true, null);
                viewMenuItem.listener = new PopupItemClickListener(true, popup, viewMenuItem, runnable);
                items[i++] = viewMenuItem;
            }
            popup.prepare();
            if (viewModesSize > 0) {
                popup.addActionItem(items);
                popup.setDefaultItem(items[0]);
            }
            // The loop variable is out of scope here, so this viewType is the field, and the
            // selected entry is the current view type.
            popup.setSelectedIndex(activityType.getAllowedViewOptionTypes().indexOf(viewType));
            popup.show();
            return true;
        } else if (itemId == R.id.filter_cloud) {
            final View view = getLibraryToolbar().actionViewOf(getLibraryToolbar().findItem(R.id.filter_cloud));
            // The cloud filter popup is built once and reused; stateIds lists the three state
            // buttons, and the dismiss listener is also copied onto an inner popup that already
            // exists.
            if (cloudFilterPopup == null) {
                FilteredActivityCallback listener = new FilteredActivityCallback(this);
                CloudStatePopup<SynchroState> newPopup = new CloudStatePopup<>(view, CloudStateButtons.CLOUD_STATES);
                newPopup.listener = listener;
                newPopup.stateIds = new Integer[] { R.id.cloud_local, R.id.cloud_sync, R.id.cloud_remote_btn };
                cloudFilterPopup = newPopup;
                FilteredPopupDismissListener dismissListener = new FilteredPopupDismissListener(this);
                newPopup.dismissListener = dismissListener;
                QuickActionPopup shownPopup = newPopup.popup;
                if (shownPopup != null) {
                    shownPopup.dismissListener = dismissListener;
                }
            }
            cloudFilterPopup.setAnchorView(view);
            CloudStatePopup<SynchroState> cloudPopup = cloudFilterPopup;
            // The inner list popup is built on first show from the popup's states, with the first
            // item as default; later shows only re-anchor and show it.
            if (cloudPopup.popup == null) {
                QuickActionPopup listPopup = cloudPopup.popup = cloudPopup.createPopup();
                PopupWindow.OnDismissListener dismissListener = cloudPopup.dismissListener;
                if (dismissListener != null) {
                    listPopup.dismissListener = dismissListener;
                }
                List<ActionItem> states = cloudPopup.states;
                ArrayList<QuickActionItem> stateItems = new ArrayList<>(states.size());
                for (ActionItem state : states) {
                    stateItems.add(cloudPopup.createItem(state));
                }
                cloudPopup.popup.prepare();
                cloudPopup.popup.addItems(stateItems);
                cloudPopup.popup.setDefaultItem(stateItems.get(0));
            }
            cloudPopup.popup.setAnchor(cloudPopup.anchor);
            cloudPopup.popup.show();
            return true;
        }

        return false;
    }

    /**
     * Clears any active filter, resets the adapter filter, reloads through refreshDisplay, then
     * redraws and refreshes the header.
     */
    public final void showOriginItems(final Origin origin) {
        onFilterTypeChanged(FilterFragment.FilterType.NONE, origin);
        currentFilter = null;
        adapter.resetFilter(true);
        refreshDisplay();
        notifyDataSetChanged();
        updateHeader();
    }

    /**
     * Requires a non-null adapter. The adapter is re-sorted with the new comparator, and
     * setupViewType then rebinds and leaves selection mode.
     */
    public void setSortCriteria(SortOption<T> comparator) {
        String message = "changeSortCriteria - comparator: " + comparator;
        sortCriteria = comparator;
        initSortViews();
        if (sortCriteriaButton != null) {
            sortCriteriaButton.setText(getString(comparator.titleId));
        }
        adapter.loadItems(sortCriteria.comparator);
        notifyDataSetChanged();
        setupViewType(viewType);
    }

    /**
     * Unlike setItems, always creates a fresh adapter from loadItems and registers a new observer
     * on it; setupViewType then binds it to the RecyclerView.
     */
    public void initAdapter() {
        final List<T> items = loadItems();
        adapter = createAdapter(items);
        adapter.setViewType(viewType);
        adapter.registerAdapterDataObserver(new FilteredDataObserver(this));
        setupViewType(viewType);
    }

    /**
     * Title and icon are resolved through the popup's anchor context; ViewClickRunnableListener is
     * handed the popup and the runnable.
     */
    public final QuickActionItem createPopupItem(final QuickActionPopup popup, final int title, final int iconResId, final Runnable runnable) {
        return new QuickActionItem(popup.anchorContext.getString(title), AppCompatResources.getDrawable(popup.anchorContext, iconResId), false, new ViewClickRunnableListener(popup, runnable));
    }

    /**
     * No-op until an adapter exists.
     */
    @Override
    public void notifyDataSetChanged() {
        String message = "notifyDataSetChanged, m_adapter: " + adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Request 0 with RESULT_OK opens the bookstore. Request 4000 with RESULT_OK takes the first
     * speech match, when it is not empty, and submits it as the search query. Anything else,
     * including request 0 without RESULT_OK, goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            gotoBookstore();
        } else if (requestCode == 4000 && resultCode == RESULT_OK) {
            List<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (textMatchList != null && textMatchList.size() > 0) {
                if (!TextUtils.isEmpty(textMatchList.get(0))) {
                    String searchWrd = textMatchList.get(0);
                    final SearchView searchView = searchHelper.searchView;
                    if (searchView != null) {
                        searchView.setQuery(searchWrd, true);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back leaves selection mode first; only when no selection is active does it act normally.
     */
    @Override
    public void onBackPressed() {
        if (selectionManager.isSelectionActive()) {
            selectionManager.exitSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (searchHelper != null) {
            final SearchView searchView = searchHelper.searchView;
            if (searchView != null && searchView.I) {
                searchView.setVersionMargins(2002);
            }
        }
    }

    /**
     * The view type and sort option are set before setupViews, because setupViews reaches
     * setupViewType and the item loading that read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewType = getDefaultViewType();
        infoItemsText = (TextView) findViewById(R.id.info_items_text);

        sortCriteria = getDefaultSortCriteria();
        initSortViews();

        if (sortCriteriaButton != null) {
            sortCriteriaButton.setText(getString(sortCriteria.titleId));
        }

        onFilterEditModeChange(false);
        setupViews();

        // Restores selection from the saved bundle: positions go into host.selections, then the
        // selectable flag. If selection was active, the action mode restarts with restoreState
        // false so these positions survive onCreateActionMode.
        if (selectionState != null) {
            if (savedInstanceState != null) {
                final Bundle bundle = savedInstanceState.getBundle("FilteredActivity");
                if (bundle != null) {
                    final AdapterHost host = selectionState;
                    final List<Integer> positions = bundle.getIntegerArrayList("position");
                    if (positions != null) {
                        host.selections.clear();
                        for (int i = 0; i < positions.size(); i++) {
                            int position = positions.get(i);
                            host.selections.put(position, true);
                        }
                        host.refresh();
                    }
                    host.selectable = bundle.getBoolean("state");
                }
            }
            if (selectionState.selectable) {
                final ActionModeCallback callback = actionModeCallback;
                if (callback != null) {
                    callback.restoreState = false;
                    startSupportActionMode(callback);
                }
            }
        }
    }

    /**
     * Tablets only: the filter container width switches between the edit width and the normal
     * width, and layout params are re-set only when the width differs.
     */
    public void onFilterEditModeChange(boolean editing) {
        final int newWidth = editing ? sidepanelEditWidth : sidepanelWidth;
        if (AndroidUtils.isTablet() && filterContainer != null) {
            ViewGroup.LayoutParams layoutParams = filterContainer.getLayoutParams();
            if (layoutParams.width != newWidth) {
                layoutParams.width = newWidth;
                filterContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Back while the filter fragment is editing reloads collections and is consumed. The search
     * key is always consumed, but opens search only when the end drawer is open.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filterFragment != null && filterFragment.editing) {
                filterFragment.reloadCollections(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            final DrawerLayout drawer = drawerLayout;
            if (drawer != null && drawer.isDrawerOpen(Gravity.END)) {
                searchHelper.setSearchVisible(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pending cover load is cancelled and cleared while holding the loader's monitor, so other
     * code locking the same loader sees both steps together.
     */
    @Override
    public void onPause() {
        final BookCoverLoader pageNavigator = this.pageNavigator;
        if (pageNavigator != null) {
            synchronized (pageNavigator) {
                final BackgroundTask currentTask = pageNavigator.pendingLoad;
                if (currentTask != null) {
                    currentTask.cancel();
                }
                pageNavigator.clearPending();
            }
        }
        super.onPause();
    }

    /**
     * FilteredResumeTask is deferred until the application has finished initializing.
     */
    @Override
    public void onResume() {
        super.onResume();
        runAfterApplicationInitialized(new FilteredResumeTask(this));
    }

    /**
     * Saves selection under the keys onCreate reads; the cast requires getPositions to return an
     * ArrayList, or a ClassCastException is thrown.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        final AdapterHost host = selectionState;
        final Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("position", (ArrayList<Integer>) host.getPositions());
        bundle.putBoolean("state", host.selectable);
        outState.putBundle("FilteredActivity", bundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Posts the update through the document service, then refreshes the filters and redraws.
     */
    @Override
    public void onMetadataChanged(final T d) {
        ((GenericDocumentService) getDataProvider()).postDocumentUpdate(d);
        refreshFragment();
        notifyDataSetChanged();
    }

    public void onUserCollectionChanged() {
        updateHeader();
    }

    /**
     * Applies the fragment's cloud-state selection before resetting to the origin's full list.
     */
    public void showAllItems(final Origin origin) {
        applyCloudStateFilter();
        showOriginItems(origin);
    }

    /**
     * Hook used by SelectionListener.onCreated to decide which selected documents join a new
     * collection; it accepts all here.
     */
    public boolean acceptsItem(final T item) {
        return true;
    }

    /**
     * Restricts the adapter to LOCAL items and re-sorts with its current comparator before the
     * origin reset reloads everything.
     */
    public void showUnsynchronizedItems(final Origin origin) {
        final EnumSet<SynchroState> states = EnumSet.of(SynchroState.LOCAL);
        final LibraryListAdapter<T, ?> currentAdapter = adapter;
        currentAdapter.synchroStates = states;
        currentAdapter.loadItems(currentAdapter.comparator);
        showOriginItems(origin);
    }

    /**
     * The reload in refreshDisplay must come before the predicate filter, because setItems
     * replaces the adapter items and would drop the filter; setupViewType then rebinds.
     */
    public <U extends TitledEntity> void showFilteredItems(final U item, final PairPredicate<T, U> predicate) {
        applyCloudStateFilter();
        refreshDisplay();
        currentFilter = item;
        adapter.filterItems(new ApplyPredicateFilter<>(predicate, item), true);
        setupViewType(viewType);
    }

    @Override
    public void refreshDisplay() {
        reloadItems();
        setupViewType(viewType);
    }

    /**
     * SelectionListener holds the same set, so a new collection can attach exactly these items.
     */
    @NonNull
    public SyncActions<T> createCollectionPicker(Set<T> selection) {
        return new SyncActions<>(this, getCollectionManager(), selection, filterFragment, new SelectionListener(selection));
    }

    /**
     * Removes the collection through the CollectionTree cast. The fragment is refreshed only when
     * its first filter is active: the editor is shown while editing, else the collections reload.
     * filterFragment must not be null.
     */
    public void deleteCollection(CollectionMetadata collectionMetadata) {
        ((CollectionTree) getCollectionManager()).removeCollection(collectionMetadata);
        FilterFragment<T, FC> fragment = filterFragment;
        if (fragment.isFirstFilter()) {
            if (fragment.editing) {
                fragment.showCollectionEditor();
            } else {
                fragment.reloadCollections(false);
            }
        }
    }

    @Override
    public abstract void openDocument(T doc);

    @Override
    final public void refreshFragment() {
        applyFilterState(true);
    }

    /**
     * Leaves selection mode before reloading, so stale positions are not kept against the new
     * items.
     */
    public void refreshUIAndExitSelectionMode() {
        selectionManager.exitSelectionMode();
        refreshDisplay();
    }

    public ViewType getDefaultViewType() {
        return ViewType.DETAILS;
    }

    /**
     * Does nothing before the RecyclerView is found; otherwise it binds the current adapter if the
     * view holds another one, such as after initAdapter replaced it, then notifies.
     */
    public void safeNotifyDataSetChanged() {
        if (recyclerView != null) {
            final RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
            if (currentAdapter != adapter) {
                recyclerView.setAdapter(adapter);
            }
            notifyDataSetChanged();
        }
    }

    public void setCurrentSortOrder(boolean reversed) {
        sortOrder = reversed;
    }

    /**
     * Hook: a non-positive width makes setupViewType use the default column width.
     */
    public int getColumnWidth(ViewType viewType) {
        return -1;
    }

    /**
     * Leaves selection mode and records the type. The first call finds the RecyclerView and sets
     * up the empty view, the fast scroller (off in e-ink mode), its section indicator and its
     * scroll listener; every call then sets the grid layout and rebinds the adapter.
     */
    public void setupViewType(ViewType currentViewType) {
        if (adapter != null) {
            selectionManager.exitSelectionMode();
        }
        viewType = currentViewType;
        if (adapter != null) {
            adapter.setViewType(currentViewType);
        }
        if (recyclerView == null) {
            recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
            emptyListHelper = new EmptyListController(this, findViewById(R.id.filtered_list_container), getEmptyListArea());
            recyclerView.setEmptyView(emptyListHelper.getEmptyView());
            final MnoVerticalRecyclerViewFastScroller fastScroller = (MnoVerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);
            fastScroller.setRecyclerView(recyclerView);
            recyclerView.setFastScroller(fastScroller);
            recyclerView.setFastScrollerEnabled(!ThemeManager.isEinkMode());

            DocumentSectionTitleIndicator indicator = (DocumentSectionTitleIndicator) findViewById(R.id.fast_scroller_section_title_indicator);
            fastScroller.setSectionIndicator(indicator);
            recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        }

        int columnWidthPx = getColumnWidth(currentViewType);

        // Any non-positive width from getColumnWidth falls back to
        // R.dimen.ThumbnailGridViewBigColumnWidth.
        if (columnWidthPx <= 0) {
            columnWidthPx = R.dimen.ThumbnailGridViewBigColumnWidth;
        }

        // Span count by view type ordinal: grid types use 3, 4 or 5 columns, the others a single one
        int ordinal = currentViewType.ordinal();
        // Worked trace: ordinal 3 passes the first test (not 2), fails the second (is 3) and
        // yields 4; ordinal 0 fails no test and falls to 1.
        int spanCount = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? 1 : 5 : 4 : 3;

        recyclerView.setGridLayoutManager(1, columnWidthPx, spanCount);

        // Binds the adapter if needed and redraws with the new layout.
        safeNotifyDataSetChanged();

        // Selection mode is left again after rebinding, so no selection stays tied to the old
        // layout.
        selectionManager.exitSelectionMode();
    }

    /**
     * Runnable form of applyFilterState(false).
     */
    public class HideFilterTask implements Runnable {

        @Override
        public void run() {
            applyFilterState(false);
        }
    }

    public FilterFragment<T, FC> getFilterFragment() {
        return filterFragment;
    }

    /**
     * Handles collection-arrange results for the selection captured when the picker was created.
     */
    public class SelectionListener implements CollectionArrangeDialog.ArrangeListener {
        public final Set<T> selection;

        public SelectionListener(final Set<T> selection) {
            this.selection = selection;
        }

        @Override
        public void onArranged(final List<CollectionMetadata> added, final List<CollectionMetadata> removed) {
            final ArrayList<CollectionMetadata> updated = new ArrayList<>(added);
            updated.addAll(removed);
            selectionManager.exitSelectionMode();
            final FilterFragment<T, FC> fragment = FilteredActivity.this.filterFragment;
            if (fragment != null) {
                fragment.updateCollections(updated);
            }
        }

        @Override
        public void onCreated(final CollectionMetadata created) {
            filterFragment.addCollection(created);
            final FilteredActivity<T, FC> activity = FilteredActivity.this;
            for (final T document : selection) {
                if (activity.acceptsItem(document)) {
                    ((CollectionTree) activity.getCollectionManager()).attachDocument(created, document);
                }
            }
            activity.selectionManager.exitSelectionMode();
            final FilterFragment<T, FC> fragment = activity.filterFragment;
            if (fragment != null) {
                fragment.updateCollections(Collections.singletonList(created));
            }
        }

        @Override
        public void onChanged() {
            selectionManager.exitSelectionMode();
        }
    }
}
