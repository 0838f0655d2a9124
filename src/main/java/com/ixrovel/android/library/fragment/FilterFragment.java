/*
 * Drives a side panel that narrows the activity's document list, either by a tree of stock and
 * user collections or by a flat list of metadata values with document counts. A spinner picks the
 * active entry from getFilters(); reloadCollections builds the collection tree in a
 * CollectionTreeAdapter, while loadFilterItems and buildFilterList feed setupFilterAdapter with a
 * FilterListAdapter. Each choice becomes an id set or predicate handed to
 * activity.showFilteredItems, followed by setCurrentCollection. The chosen filter, collection and
 * tree expansion are kept in SharedPreferences under keys derived from currentFilter, so activity,
 * preferences and currentFilter must be set before these methods run. Several collection callbacks
 * act only while the current filter is the first one in getFilters(), and subclasses supply the
 * repositories, filters and stock collections.
 */
package com.ixrovel.android.library.fragment;

import app.library.filter.BaseFragment;
import app.collections.ui.CollectionArrangeDialog;
import app.collections.ui.GroupShareSelection;
import app.collections.ui.MetadataEditDialog;
import app.ads.AdHelper;
import app.cache.document.Document2;
import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroMarker;
import app.cache.synchro.SynchroSource;
import app.cloud.CloudServiceBase;
import app.document.spec.MetadataDescriptor;
import app.document.spec.MetadataLinkMatcher;
import app.eula.MathUtils;
import app.library.adapters.CollectionTreeAdapter;
import app.library.adapters.FilterListAdapter;
import app.library.dialog.SyncActions;
import app.library.filter.CollectionItemClickListener;
import app.library.filter.FilterFragmentHolder;
import app.library.filter.FilterItemClickListener;
import app.library.filter.FilterItemLongClickListener;
import app.library.filter.FilterSpinnerListener;
import app.library.filter.UserCollectionLongClickListener;
import app.library.filter2.ResourceRef;
import app.metadata.model.CollectionMetadata;
import app.metadata.model.MetadataItem;
import app.metadata.model.RatingMetadata;
import app.metadata.model.UnknownMetadata;
import app.model.PairPredicate;
import app.model.TitledEntity;
import app.reader.services.ReaderServices;
import app.sync.counter.SynchroEntity;
import app.ui.AndroidUtils;
import app.ui.ViewUtils;
import app.util.StringBuilders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdView;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Listens to its own header buttons and to the tree adapter and collection dialogs, so every edit
 * made in the panel comes back through the callbacks below.
 */
public abstract class FilterFragment<T extends Document2, FC extends MetadataDescriptor> extends BaseFragment
        implements View.OnClickListener, CollectionTreeAdapter.CollectionSelectionListener, CollectionTreeAdapter.CollectionClickListener, CollectionArrangeDialog.CollectionCreatedListener, CollectionArrangeDialog.CollectionChangeListener, CollectionTreeAdapter.CollectionToggleListener, MetadataEditDialog.MetadataEditListener {
    /**
     * Null means no restriction; otherwise only documents whose synchro state is in the set are
     * counted or kept, by getFilteredIds, SynchroStateFilter and updateCollectionCounts.
     */
    public Set<SynchroState> synchroStates;
    public ACollection currentCollection;
    /**
     * Compared by identity in selectFilter and located with indexOf in isFirstFilter;
     * getIdPreferenceKey and getTypePreferenceKey dereference it, so it must be non-null before a
     * collection is applied or restored.
     */
    public FC currentFilter;
    /**
     * Mirrored into showItemCounts or showCounts of whichever adapter exists; reloadCollections
     * restores and applies a selection only while it is true.
     */
    public boolean selectable;
    public ListView listView;
    public SyncActions<T> addListener;
    /**
     * Dereferenced without a check by most actions; only the edit-mode notifications in
     * onCreateView and setEditMode tolerate null.
     */
    public FilteredActivity<T, FC> activity;
    public Spinner filterSpinner;
    public GroupShareSelection.Listener collectionListener;
    /**
     * reloadCollections sets this to null and setupFilterAdapter sets collectionAdapter to null,
     * so after either runs the other list's adapter is gone and isCollectionSelected turns false
     * while a metadata list is shown.
     */
    public FilterListAdapter<T, ? extends TitledEntity> filterAdapter;
    public ReaderServices dataSource;
    public Context context;
    /**
     * Every findView call goes through this view, so none may happen before onCreateView.
     */
    public View rootView;
    public CollectionTreeAdapter collectionAdapter;
    public View header;
    public View editHeader;
    public ImageButton deleteButton;
    /**
     * Read and written without a null check by reloadCollections, applyCollection, selectFilter,
     * saveCollectionStates and setupFilterAdapter.
     */
    public SharedPreferences preferences;
    /**
     * True while the edit header is shown; after onCreateView it changes only through setEditMode,
     * and updateItemListeners reads it to pick the click handler.
     */
    public boolean editing;
    /**
     * Holds the node ids gathered by collectExpanded, and restoreExpanded reads them back, so tree
     * expansion survives a rebuild; created lazily by saveCollectionStates.
     */
    public Set<Long> selectedIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEditFinished() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_panel_main, container, false);

        context = rootView.getContext();
        selectable = true;

        // Spinner label i is the title of getFilters().get(i), so spinner positions and filter
        // indices match; selectFilter and getFilterAt rely on this.
        filterSpinner = (Spinner) findView(R.id.collections_title);
        Context baseContext = context;
        List<FC> items = getFilters();
        int filterCount = items.size();
        String[] labels = new String[filterCount];
        for (int i = 0; i < filterCount; i++) {
            labels[i] = context.getResources().getString(items.get(i).getTitleId());
        }
        FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(baseContext, labels, null);

        filterSpinner.setAdapter(adapter);
        filterSpinner.setOnItemSelectedListener(new FilterSpinnerListener(this));

        listView = (ListView) findView(R.id.collections);
        listView.setFastScrollEnabled(true);

        header = findView(R.id.collections_header);
        editHeader = findView(R.id.collections_header_edit);

        findClickable(R.id.collections_add);
        findClickable(R.id.collections_close_edit);
        deleteButton = (ImageButton) findClickable(R.id.collections_delete);

        int color = ViewUtils.resolveColor(context, R.attr.filterPanelTextColor);
        ViewUtils.tintImageView((ImageView) findView(R.id.collection_panel_close), color);
        ViewUtils.tintImageView((ImageView) findView(R.id.collections_close_edit), color);
        ViewUtils.tintImageView(deleteButton, color);
        ViewUtils.tintImageView((ImageButton) findView(R.id.collections_add), color);

        // Assigned directly instead of through setEditMode because that method acts only on a
        // change; a recreated view would otherwise keep headers that disagree with a stale true
        // flag.
        editing = false;
        ViewUtils.setVisibleOrGone(header, true);
        ViewUtils.setVisibleOrGone(editHeader, false);

        // The activity may not be attached yet at this point, hence the check.
        if (activity != null) {
            activity.onFilterEditModeChange(false);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on each resume so the ad view follows the current small-tablet screen check.
        AdHelper.hideAdView((AdView) findView(R.id.google_ads), !AndroidUtils.isTabletSmallScreen());
    }

    /**
     * The closed spinner uses the panel text colour and a fixed size, while dropdown rows use the
     * theme's text colour.
     */
    public class FilterSpinnerAdapter extends ArrayAdapter<String> {

        public final float textSize;


        public FilterSpinnerAdapter(Context context, String[] objects, FilterSpinnerListener listener) {
            super(context, androidx.preference.R.layout.support_simple_spinner_dropdown_item, objects);
            setDropDownViewResource(R.layout.simple_dropdown_item_1line);

            // getDimension returns pixels, which is why getView sets the size with
            // COMPLEX_UNIT_PX.
            textSize = FilterFragment.this.getResources().getDimension(R.dimen.collectionSpinnerTextSize);
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ViewUtils.resolveColor(getActivity(), R.attr.text_color));
            }
            return view;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Keeps the position inside the adapter's range: with 3 labels, position 5 becomes 2
            // and position -1 becomes 0.
            position = Math.max(0, Math.min(position, getCount() - 1));
            View view = super.getView(position, convertView, parent);
            if (view instanceof TextView) {
                TextView textView = ((TextView) view);
                textView.setTextColor(ViewUtils.resolveColor(context, R.attr.filterPanelTextColor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            return view;
        }
    }

    /**
     * Registers this fragment as the listener, so the click is dispatched by view id in onClick.
     */
    public View findClickable(int id) {
        View view = findView(id);
        view.setOnClickListener(this);
        return view;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract String getSelectedFilterKey();

    public abstract SynchroMarker<T> getItemRepository();

    public abstract DocumentGroup<T> getItemStore();

    public CloudServiceBase getDataManager() {
        return dataSource.getPrinter();
    }

    public abstract SynchroSource<T> getCollectionService();

    public abstract SharedPreferences getFilterPreferences();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.collections_add) {
            // The add action gets the user collection behind the current node, or null when
            // nothing is selected or the node carries no user collection.
            addListener.openBook(currentCollection == null ? null : currentCollection.userCollection);
        } else if (id == R.id.collections_delete) {
            // Deletes the collections ticked in the tree; this is the set that
            // showCollectionEditor creates fresh each time.
            Set<ACollection> selections = collectionAdapter.selectedCollections;
            activity.deleteCollections(selections);
        } else if (id == R.id.collections_close_edit) {
            // Closing the editor rebuilds the normal tree with a new adapter; reloadCollections
            // also leaves edit mode itself.
            reloadCollections(true);
        } else {
            Log.w("FilterFragment", "Unhandled view id " + view.getId());
        }
    }

    /**
     * Returns ids of documents with no value for metadataType that also pass the synchro state
     * filter; loadFilterItems uses the count for its unknown entry. Example: documents 1, 2, 3
     * where only 2 has a value and 3 has a state outside synchroStates give [1].
     */
    public List<Integer> getFilteredIds(TypeMetadata metadataType) {
        ArrayList<Integer> ids = new ArrayList<>();
        // The cast assumes the collection service is a GenericDocumentService; any other
        // implementation throws ClassCastException here.
        GenericDocumentService<T> docService = (GenericDocumentService<T>) getCollectionService();

        // Documents that have no value for this metadata type
        ArrayList<T> withoutMetadata = new ArrayList<>();
        Iterator<T> documentIterator = docService.getAllDocuments().iterator();
        while (documentIterator.hasNext()) {
            T document = documentIterator.next();
            if (document.getMetadata(metadataType).isEmpty()) {
                withoutMetadata.add(document);
            }
        }

        Iterator<T> it = withoutMetadata.iterator();
        while (it.hasNext()) {
            Document2 document = it.next();
            // A null set accepts every state, so only the missing metadata then decides.
            if (synchroStates == null || synchroStates.contains(document.getSynchroState())) {
                ids.add(document.getId());
            }
        }

        return ids;
    }

    /**
     * Matches a document when getItemId2 of it is in the id set; the filter item argument is
     * ignored.
     */
    public class IdFilter implements PairPredicate<T, CollectionFilterItem> {
        public final Set<Integer> ids;

        public IdFilter(Set<Integer> ids, FilterSpinnerListener listener) {
            this.ids = ids;
        }

        @Override
        public boolean apply(T document, CollectionFilterItem filterItem) {
            return ids.contains(getItemId2(document));
        }
    }

    public abstract Integer getItemId2(T document);

    /**
     * Passed to activity.onFilterTypeChanged: NONE when all items are shown, SYSTEM_FILTER for id
     * lists and metadata items, USER_COLLECTION for user collections.
     */
    public enum FilterType {
        NONE,
        SYSTEM_FILTER,
        SHARED_DOCUMENTS,
        USER_COLLECTION
    }

    /**
     * Each constant carries the string resource id of its menu label.
     */
    public enum CollectionEdit {
        EDIT(R.string.collection_edit_label),
        ADD_CHILD(R.string.collection_create_child),
        DELETE(R.string.delete_label);

        public final int title;

        CollectionEdit(int title) {
            this.title = title;
        }
    }

    /**
     * Wraps a collection as a TitledEntity so it can be passed to showFilteredItems; name and
     * title both come from the collection title.
     */
    public static class CollectionFilterItem implements TitledEntity {

        public final ACollection collection;

        public CollectionFilterItem(ACollection collection, FilterSpinnerListener listener) {
            this.collection = collection;
        }

        @Override
        public String getName() {
            return collection.title;
        }

        @Override
        public String getTitle() {
            return collection.title;
        }
    }

    /**
     * Applies the same state rule as getFilteredIds: a null set accepts every document.
     */
    public class SynchroStateFilter implements PairPredicate<T, Set<SynchroState>> {
        public SynchroStateFilter(FilterSpinnerListener listener) {
        }

        @Override
        public boolean apply(T document, Set<SynchroState> synchroStates) {
            return synchroStates == null || synchroStates.contains(document.getSynchroState());
        }
    }

    /**
     * Builds a hidden root category (id -1) holding the stock collections and the user category,
     * then restores expansion and the stored selection. When keepVisibleItems is true or no
     * adapter exists, a new adapter is created; otherwise the existing one gets the new root.
     */
    public void reloadCollections(boolean keepVisibleItems) {
        filterAdapter = null;

        setEditMode(false);

        ACollection homeCollection = new ACollection(ACollection.Type.CATEGORY, "", -1);
        List<ACollection> stockCollections = getStockCollections();
        homeCollection.children.addAll(stockCollections);
        // User collections come from the item store, so this category reflects the store's current
        // state on every rebuild.
        ACollection myCollection = ACollection.createUserCategory(activity, getItemStore());

        homeCollection.children.add(myCollection);

        // The edit entry is added only on small tablet screens, and only when the fragment is
        // attached to an activity.
        if (getActivity() != null && AndroidUtils.isTabletSmallScreen()) {
            ACollection editCollections = new ACollection(ACollection.Type.EDIT_COLLECTIONS, "", 0);
            myCollection.children.add(editCollections);
        }
        // Sorting runs after the optional edit entry is added, so that entry is ordered along with
        // the user collections.
        myCollection.sortChildren();

        if (keepVisibleItems || collectionAdapter == null) {
            collectionAdapter = new CollectionTreeAdapter(activity, homeCollection, null, true);
            listView.setAdapter(collectionAdapter);
        } else {
            collectionAdapter.root = homeCollection;
            homeCollection.expanded = true;
            collectionAdapter.invalidate();
            collectionAdapter.notifyDataSetChanged();
        }
        // Listeners are set on both paths because a newly built adapter has none.
        collectionAdapter.listener = new FilterFragmentHolder(this);
        collectionAdapter.toggleListener = this;
        collectionAdapter.showItemCounts = selectable;

        // Tree selection is drawn through the adapter's selectedCollection, not through the list's
        // checked state, so list choice is turned off.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        updateItemListeners();

        if (selectable) {
            if (selectedIds != null) {
                ((ACollection) collectionAdapter.root).restoreExpanded(selectedIds);
                collectionAdapter.invalidate();
                collectionAdapter.notifyDataSetChanged();
            }
            // Ensure a selected collection
            ACollection collection = stockCollections.get(0);
            final int defaultType = collection.type.preferenceType;
            final int defaultId = collection.id;

            // Keys come from currentFilter's preference name, as written by applyCollection.
            // Example: stored type USER_COLLECTION and id 7 point at a user collection; if it has
            // no documents, the first stock collection is used instead.
            int selectedCollectionType = preferences.getInt(getTypePreferenceKey(), defaultType);
            int selectedCollectionId = preferences.getInt(getIdPreferenceKey(), defaultId);

            ACollection selectedCollection = homeCollection.findCollection(ACollection.Type.from(selectedCollectionType), selectedCollectionId);
            // A stored collection that is no longer in the tree gives null here, which also leaves
            // the first stock collection in place.
            if (selectedCollection != null) {
                collection = selectedCollection;
                if (selectedCollection.type == ACollection.Type.USER_COLLECTION &&
                        ((GenericDocumentService<T>) getCollectionService()).getDocumentIds(selectedCollection.userCollection).size() == 0) {
                    collection = stockCollections.get(0);
                }
            }

            // Highlighting comes before applyCollection; applyCollection filters the list, stores
            // the choice and highlights again. Then expansion is saved and counts refreshed.
            selectCollection(collection);
            applyCollection(collection, Origin.FROM_SYSTEM);

            saveCollectionStates();
            refreshCounts();
        }
    }

    public abstract List<ACollection> getStockCollections();

    /**
     * The title is resolved from the resource key, and the reference's id becomes the collection
     * id.
     */
    public ACollection createStockCollection(ResourceRef stockType) {
        return new ACollection(ACollection.Type.STOCK_COLLECTION, activity.getString(stockType.getResourceKey()), stockType.getId());
    }

    /**
     * Stores expanded node ids as one space-separated string, for example {3, 12} gives "3 12" in
     * HashSet iteration order. The key is the same for every filter, and the write is skipped when
     * the value is unchanged. Requires collectionAdapter and its root.
     */
    public final void saveCollectionStates() {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        selectedIds.clear();
        ((ACollection) collectionAdapter.root).collectExpanded(selectedIds);
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Long id : selectedIds) {
            if (!first) {
                sb.append(' ');
            }
            first = false;
            sb.append(id);
        }
        String collectionStates = sb.toString();
        if (!collectionStates.equals(preferences.getString("Collections.States", null))) {
            StringBuilders.putString(preferences, "Collections.States", collectionStates);
        }
    }

    /**
     * Updates both adapters that may exist, so counts appear or hide right away on the visible
     * list.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (collectionAdapter != null) {
            collectionAdapter.showItemCounts = selectable;
        }
        if (filterAdapter != null) {
            filterAdapter.showCounts = selectable;
        }
    }

    /**
     * False while currentFilter is null or absent from the list, because indexOf then returns -1.
     */
    public boolean isFirstFilter() {
        return getFilters().indexOf(currentFilter) == 0;
    }

    /** A collection was just created: the collection tree is built again to show it. */
    public void addCollection(CollectionMetadata collection) {
        if (isFirstFilter()) {
            reloadCollections(false);
        }
    }

    /**
     * For each changed collection, reapplies the current user collection when it is that exact
     * object, otherwise reapplies the current node as a stock collection when it sits at adapter
     * position 1; the filter list is rebuilt after the loop, even for an empty list.
     */
    public void updateCollections(List<CollectionMetadata> collections) {
        if (isFirstFilter()) {
            for (CollectionMetadata collection : collections) {
                boolean resetUserCollection = isCollectionSelected() && currentCollection.userCollection == collection;
                if (resetUserCollection) {
                    applyUserCollection(currentCollection, Origin.FROM_SYSTEM);
                    continue;
                }
                boolean resetStockType = false;
                if (isCollectionSelected()) {
                    // Counts are refreshed first so the adapter's count is current before position
                    // 1 is read.
                    collectionAdapter.refreshCount();
                    resetStockType = collectionAdapter.count > 1 && currentCollection == collectionAdapter.getNodeAt(1);
                }
                if (resetStockType) {
                    applyStockCollection(currentCollection, Origin.FROM_SYSTEM);
                }
            }
            refreshFilters(true);
        }
    }

    /**
     * An IllegalStateException from the subclass is logged and swallowed, so a failed rebuild
     * leaves the previous list on screen.
     */
    public void refreshFilters(boolean rebuild) {
        try {
            refreshFilter(currentFilter, rebuild);
        } catch (IllegalStateException ise) {
            Log.w("FilterFragment", "Failed to refresh filter list", ise);
        }
    }

    public abstract void refreshFilter(FC filterCollection, boolean rebuild);

    /**
     * Recomputes counts over the whole tree under the current synchroStates; it does nothing when
     * no tree is shown.
     */
    public void refreshCounts() {
        if (collectionAdapter != null && collectionAdapter.root != null) {
            ACollection collection = (ACollection) collectionAdapter.root;
            collection.filterAnnotationIds(getItemRepository(), new SynchroStateFilter(null), synchroStates);
            collectionAdapter.notifyDataSetChanged();
        }
    }

    public abstract void applyStockCollection(ACollection newCollection, Origin origin);

    /**
     * Only user and stock collections are applied and stored; other node types such as categories
     * change nothing. A stock collection is made current before applyStockCollection runs, so the
     * subclass already sees it there.
     */
    public void applyCollection(ACollection collection, Origin origin) {
        if (collection == null) {
            Log.i("FilterFragment", "Can't apply null collection!");
            return;
        }
        if (collection.type == ACollection.Type.USER_COLLECTION) {
            applyUserCollection(collection, origin);
        } else if (collection.type == ACollection.Type.STOCK_COLLECTION) {
            currentCollection = collection;
            applyStockCollection(collection, origin);
        }

        if (collection.type == ACollection.Type.USER_COLLECTION || collection.type == ACollection.Type.STOCK_COLLECTION) {
            // The type and id stored here are what reloadCollections reads back to restore the
            // selection.
            SharedPreferences.Editor ed = preferences.edit();
            ed.putInt(getTypePreferenceKey(), collection.type.preferenceType);
            ed.putInt(getIdPreferenceKey(), collection.id);
            ed.apply();
            selectCollection(collection);
        }
    }

    /**
     * Shows documents whose getItemId2 is in ids, then records the collection as current with the
     * given filter type.
     */
    public void applyFilterIds(ACollection collection, Set<Integer> ids, Origin origin, FilterType type) {
        CollectionFilterItem filterCollection = new CollectionFilterItem(collection, null);
        activity.showFilteredItems(filterCollection, new IdFilter(ids, null));
        setCurrentCollection(type, collection, origin);
    }

    public void applyFilterIdList(ACollection collection, Collection<Integer> idList, Origin origin) {
        // Copying into a set removes duplicates and gives fast lookups; [4, 4, 9] becomes {4, 9}.
        Set<Integer> ids = new HashSet<>();
        ids.addAll(idList);
        applyFilterIds(collection, ids, origin, FilterType.SYSTEM_FILTER);
    }

    public void applySystemFilter(ACollection collection, Collection<T> filter, Origin origin) {
        Set<Integer> ids = new HashSet<>();
        // Ids come from document.getId() while IdFilter tests getItemId2, so both must produce the
        // same ids for documents to match.
        for (T document : filter) {
            ids.add(document.getId());
        }
        applyFilterIds(collection, ids, origin, FilterType.SYSTEM_FILTER);
    }

    /**
     * The activity hears about the filter type before the field changes, so a handler that reads
     * currentCollection at that point still sees the previous value; onUserCollectionChanged runs
     * after the update.
     */
    public final void setCurrentCollection(final FilterType filterType, ACollection collection, final Origin origin) {
        activity.onFilterTypeChanged(filterType, origin);
        String msg = "Set current collection to " + collection + " (previous: " + currentCollection + ")";
        currentCollection = collection;
        activity.onUserCollectionChanged();
    }

    /**
     * Unions the document ids of every collection that collectDescendants puts in the list and
     * filters to them. The item store must be a CollectionTree whose repository is a
     * GenericDocumentService; nodes without a user collection are ignored.
     */
    public void applyUserCollection(ACollection collection, Origin origin) {
        if (collection.userCollection == null) {
            return;
        }
        CollectionTree collectionTree = (CollectionTree) getItemStore();
        Set<Integer> ids = new HashSet<>();
        ArrayList<CollectionMetadata> subCollections = new ArrayList<>();
        collectionTree.collectDescendants(collection.userCollection, subCollections);
        for (CollectionMetadata subCollection : subCollections) {
            ids.addAll(((GenericDocumentService<T>) collectionTree.repository).getDocumentIds(subCollection));
        }
        String collectionName = collection.userCollection.name;
        activity.showFilteredItems(new CollectionFilterItem(collection, null), new IdFilter(ids, null));
        setCurrentCollection(FilterType.USER_COLLECTION, collection, origin);
    }

    /**
     * Requires both a current collection and the tree adapter, so it is false while a metadata
     * list is shown.
     */
    public final boolean isCollectionSelected() {
        return currentCollection != null && collectionAdapter != null;
    }

    /**
     * Clamps the position into the list, e.g. with 4 filters 7 becomes 3 and -2 becomes 0; a null
     * entry falls back to the first filter.
     */
    public FC getFilterAt(int position) {
        List<FC> filters = getFilters();
        int pos = MathUtils.clamp(position, 0, filters.size() - 1);
        FC descriptor = filters.get(pos);
        return (descriptor != null) ? descriptor : filters.get(0);
    }

    public void selectFilter(FC descriptor) {
        // currentFilter changes before the spinner moves, so a second call with the same
        // descriptor returns at this identity check. The spinner index is also saved under
        // getSelectedFilterKey.
        if (descriptor != currentFilter) {
            currentFilter = descriptor;
            final int selectedPosition = getFilters().indexOf(currentFilter);
            filterSpinner.setSelection(selectedPosition);
            preferences.edit().putInt(getSelectedFilterKey(), selectedPosition).apply();
            if (descriptor == currentFilter || descriptor == null) {
                refreshFilters(false);
            } else {
                currentFilter = descriptor;
                refreshFilters(true);
            }
        }
    }

    public abstract List<FC> getFilters();

    /**
     * Counts are first computed without any state restriction so that unused items can be dropped;
     * if synchroStates is set, the kept items are counted again under it, so a listed item may
     * show zero.
     */
    public void buildFilterList(FC descriptor, boolean forceUpdate, List<MetadataItem> items, PairPredicate<T, MetadataItem> predicate, boolean editable) {
        updateCollectionCounts(items, null);

        List<MetadataItem> filteredItems;

        // For ratings, items whose rating is zero are dropped but items with no documents are
        // kept, which keeps the rating entries that loadFilterItems adds.
        if (descriptor.getTypeMetadata() == TypeMetadata.RATING) {
            // Remove zero values
            filteredItems = new ArrayList<>(items.size());
            for (MetadataItem item : items) {
                if (item instanceof RatingMetadata) {
                    if (((RatingMetadata) item).rating != 0) {
                        filteredItems.add(item);
                    }
                } else {
                    filteredItems.add(item);
                }
            }
        } else {
            // Don't show unused metadata in the list
            filteredItems = new ArrayList<>();
            for (MetadataItem item : items) {
                // Items with a null id are always kept; updateCollectionCounts also leaves their
                // counts untouched.
                if (item.id == null || item.documentCount != 0) {
                    filteredItems.add(item);
                }
            }
        }

        setupFilterAdapter(descriptor, forceUpdate, filteredItems, predicate);

        if (synchroStates != null) {
            updateCollectionCounts(filteredItems, synchroStates);
        }

        // Runs after setupFilterAdapter has cleared the long-click listener, so only editable
        // filters get one back.
        if (editable) {
            listView.setOnItemLongClickListener(new FilterItemLongClickListener(this));
        } else {
            listView.setOnItemLongClickListener(null);
        }
    }

    /**
     * With no states, each item's count is the number of its document ids; otherwise only
     * documents that exist and whose state is in the set count. Example: ids [4, 9, 11], 9 missing
     * and 11 outside the set, gives 1.
     */
    public final void updateCollectionCounts(List<MetadataItem> metadataItems, Set<SynchroState> states) {
        GenericDocumentService<T> service = (GenericDocumentService<T>) getItemRepository();
        if (states == null) {
            for (MetadataItem item : metadataItems) {
                if (item.id != null) {
                    item.documentCount = service.getDocumentIds(item).size();
                }
            }
        } else {
            for (MetadataItem item : metadataItems) {
                if (item.id != null) {
                    int i = 0;
                    List<Integer> documentIds = service.getDocumentIds(item);
                    if (!documentIds.isEmpty()) {
                        for (Integer documentId : documentIds) {
                            SynchroEntity document = service.getDocument(documentId);
                            if (document != null && states.contains(document.getSynchroState())) {
                                i++;
                            }
                        }
                    }
                    item.documentCount = i;
                }
            }
        }
    }

    /**
     * A null item shows all items with type NONE; anything else filters with the predicate as
     * SYSTEM_FILTER. Both paths pass a null collection, so currentCollection ends up null.
     */
    public final <U extends TitledEntity> void applyFilter(U item, PairPredicate<T, U> predicate, Origin origin) {
        if (item == null) {
            activity.showAllItems(origin);
            setCurrentCollection(FilterType.NONE, null, origin);
            if (isCollectionSelected()) {
                currentCollection = null;
            }
        } else {
            activity.showFilteredItems(item, predicate);
            setCurrentCollection(FilterType.SYSTEM_FILTER, null, origin);
        }
    }

    /**
     * In edit mode, clicks go to the adapter's toggle handler, which requires collectionAdapter;
     * long clicks always open the user collection handler.
     */
    public final void updateItemListeners() {
        if (editing) {
            listView.setOnItemClickListener(collectionAdapter.toggleClickHandler);
        } else {
            listView.setOnItemClickListener(new CollectionItemClickListener(this));
        }
        listView.setOnItemLongClickListener(new UserCollectionLongClickListener(this));
    }

    /**
     * Replaces the tree with a metadata list and applies the item whose name matches the saved
     * preference. List index i sits at row i + 1, so a match on list[2] selects row 3; with no
     * saved name or no match, row 0 is used.
     */
    public <U extends TitledEntity> void setupFilterAdapter(FC fc, boolean forceUpdate, List<U> list, PairPredicate<T, U> predicate) {
        collectionAdapter = null;

        setEditMode(false);
        if (forceUpdate || filterAdapter == null) {
            filterAdapter = new FilterListAdapter<>(activity, R.layout.filters_item, list, getItemType());
        } else {
            // Reusing the adapter keeps its settings; the cast is needed because the field's
            // element type is a wildcard.
            filterAdapter.items.clear();
            ((FilterListAdapter<T, U>) filterAdapter).items.addAll(list);
        }

        filterAdapter.showCounts = selectable;

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(filterAdapter);

        int pos = 0;
        String defaultFilterName = preferences.getString(fc.getPreferenceName(), null);
        if (defaultFilterName != null) {
            for (int i = 0; i < list.size(); i++) {
                U filterItem = list.get(i);
                if (defaultFilterName.equals(filterItem.getName())) {
                    pos = i + 1;
                    break;
                }
            }
            // Check the all item first
            listView.setItemChecked(0, true);
        }
        listView.setSelection(pos);
        listView.setItemChecked(pos, true);

        // The item in row pos is applied directly; applyFilter shows all items when that item is
        // null.
        applyFilter((U) filterAdapter.getItem(pos), predicate, Origin.FROM_SYSTEM);

        listView.setOnItemClickListener(new FilterItemClickListener(this, predicate, fc));
        listView.setOnItemLongClickListener(null);
    }

    /**
     * Shows only the user category with its root, checkboxes and extra buttons, starts with an
     * empty ticked set, and marks the current collection if this tree contains it.
     */
    public final void showCollectionEditor() {
        setEditMode(true);

        ACollection homeCollection = ACollection.createUserCategory(activity, getItemStore());
        Log.e("FilterFragment", "rootCollection: " + homeCollection.title);

        collectionAdapter = new CollectionTreeAdapter(activity, homeCollection, null, true);
        collectionAdapter.setShowRoot(true);
        collectionAdapter.showCheckboxes = true;
        collectionAdapter.notifyDataSetChanged();
        collectionAdapter.showMoreButtons = true;
        collectionAdapter.selectionListener = this;
        collectionAdapter.selectedCollections = new HashSet<>();
        collectionAdapter.clickListener = this;
        collectionAdapter.showItemCounts = selectable;
        if (selectedIds != null) {
            ((ACollection) collectionAdapter.root).restoreExpanded(selectedIds);
            collectionAdapter.invalidate();
            collectionAdapter.notifyDataSetChanged();
        }

        // Set after restoreExpanded, so the root ends expanded whatever the restored ids hold.
        homeCollection.expanded = true; // force root collection expansion

        if (currentCollection != null) {
            // A stock collection is not in this tree, so this can be null; selectCollection
            // ignores null.
            ACollection found = homeCollection.findCollection(currentCollection.type, currentCollection.id);
            selectCollection(found);
        }

        ViewUtils.setGone(deleteButton);

        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setAdapter(collectionAdapter);
        refreshCounts();

        updateItemListeners();
    }

    /**
     * Redraws only when the selection actually changes; a null collection or a missing adapter is
     * ignored.
     */
    public final void selectCollection(ACollection collection) {
        if (collectionAdapter != null) {
            if (collection != null && !collection.equals(collectionAdapter.selectedCollection)) {
                collectionAdapter.selectedCollection = collection;
                collectionAdapter.notifyDataSetChanged();
            }
        }
    }

    public final String getIdPreferenceKey() {
        // A preference name P gives the key P.Id here and P.Type below, so each filter keeps its
        // own stored selection.
        return currentFilter.getPreferenceName() + ".Id";
    }

    public final String getTypePreferenceKey() {
        return currentFilter.getPreferenceName() + ".Type";
    }

    /**
     * Acts only on a real change, so repeated calls neither flicker the headers nor notify the
     * activity again.
     */
    public final void setEditMode(boolean editMode) {
        if (this.editing != editMode) {
            this.editing = editMode;
            ViewUtils.setVisibleOrGone(header, !this.editing);
            ViewUtils.setVisibleOrGone(editHeader, this.editing);

            if (activity != null) {
                activity.onFilterEditModeChange(editing);
            }
        }
    }

    /**
     * Collects the metadata values of one type, adds missing rating values and an unknown entry,
     * sorts them and builds the list with a link matcher as predicate.
     */
    public void loadFilterItems(FC filterCollection, TypeMetadata metadataType, boolean forceUpdate) {
        // Copied into a new list so the additions below leave the repository's list untouched.
        List<MetadataItem> items = new ArrayList<>(((GenericDocumentService<T>) getItemRepository()).getDocumentsOfType(metadataType));
        MetadataLinkMatcher matcher = new MetadataLinkMatcher<>(metadataType);
        if (metadataType == TypeMetadata.RATING) {
            int presentRatings = 0;
            for (MetadataItem item : items) {
                if (item instanceof RatingMetadata) {
                    // Each present rating sets bit 1 << rating. Example: ratings 2 and 5 give 4 |
                    // 32 = 36, so the loop below adds ratings 1, 3 and 4.
                    presentRatings |= 1 << ((RatingMetadata) item).rating;
                }
            }
            // Add the ratings from 1 to 5 that no item has yet
            for (int rating = 1; rating <= 5; rating++) {
                if ((1 << rating & presentRatings) == 0) {
                    items.add(RatingMetadata.forValue(rating));
                }
            }
        }
        // FORMAT never gets an unknown entry; other types get one only when getFilterLabel returns
        // a label.
        if (metadataType != TypeMetadata.FORMAT) {
            String label = getFilterLabel(filterCollection);
            if (label != null) {
                MetadataItem unknownItem = new UnknownMetadata(matcher.metadataType, label);
                unknownItem.documentCount = getFilteredIds(metadataType).size();
                items.add(0, unknownItem);
            }
        }
        // Sorting by the items' natural order decides where the unknown entry ends up, not the
        // insertion at index 0.
        Collections.sort(items);
        buildFilterList(filterCollection, forceUpdate, items, matcher, filterCollection.isEditable());
    }

    public abstract int getItemType();

    public abstract String getFilterLabel(FC fc);

    @Override
    public void onCollectionDeleted(CollectionMetadata collection) {
        activity.deleteCollection(collection);
    }

    /**
     * Rebuilds whichever view is shown, the editor or the normal tree, but only while the first
     * filter is active.
     */
    @Override
    public void onCollectionChanged(CollectionMetadata collection) {
        if (isFirstFilter()) {
            if (editing) {
                showCollectionEditor();
            } else {
                reloadCollections(false);
            }
        }
    }

    /**
     * Adds a new user collection to the selectable node of the current tree. When
     * addUserCollection reports false and the node does not already contain it, a new child is
     * appended, sorted and the node expanded. Requires collectionAdapter.
     */
    @Override
    public void onCreated(CollectionMetadata collection) {
        if (isFirstFilter()) {
            ACollection blank = ((ACollection) collectionAdapter.root).findSelectable();
            if (!blank.addUserCollection(collection, true) && !blank.containsUserCollection(collection)) {
                ACollection newCollection = new ACollection(collection);
                blank.children.add(newCollection);
                blank.sortChildren();
                blank.expanded = true;
            }
            collectionAdapter.invalidate();
            refreshCounts();
        }
    }
}
