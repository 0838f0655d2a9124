/*
 * Runs the reader's side panel, a TabHost whose tabs show the table of contents and other
 * navigation tables, bookmarks, highlights, notes and in-book search. setMode inflates the panel
 * from its ViewStub on the first open, registers the tab indicators and adds tabs through
 * TabFactory, which builds each tab's content the first time the TabHost shows it and stores it in
 * tabContents by TabType. Mode changes, page-ready and refresh callbacks all lead through
 * refreshCurrentTab to onTabChanged. onTabChanged recomputes which indicators are visible and
 * refreshes the chosen tab: it selects the current TOC row, syncs the search tab's pin state, or
 * reloads an annotation list and scrolls it to the current page. pageModel, currentTab,
 * tabContents and tabViews are the state these paths share.
 */
package com.ixrovel.android.reader.views;

import app.files.AppConfig;
import app.ads.AdHelper;
import app.ui.layout.EmptyListController;
import app.library.adapters.ReaderNotesAdapter;
import app.library.adapters.BaseItemAdapter;
import app.core.android.library.adapters.items.BookmarkAdapter;
import app.library.adapters.SearchResultsAdapter;
import app.core.android.library.adapters.items.SectionedAdapter;
import app.library.adapters.ReaderTocAdapter;
import app.library.adapters.TocTreeAdapter;
import app.download.AnnotationDeleteAction;
import app.download.DeleteAction;
import app.reader.render.PageListener;
import app.collections.ui.SelectionController;
import app.collections.ui.Selection;
import app.collections.ui.SelectionSessionWrapper;
import app.model.ValueSupplier;
import app.ui.listeners.panel.TocItemClickListener;
import app.reader.annotations.AnnotationActions;
import app.geometry.AnnotationLabelProvider;
import app.reader.chrome.ReaderChromeBase;
import app.reader.panels.SelectionMarkerListener;
import app.reader.panels.AnnotationConsumer;
import app.reader.panels.AnnotationSelectionListener;
import app.reader.panels.AnnotationTabOpener;
import app.reader.panels.AdapterRefreshRunnable;
import app.reader.panels.AnnotationsPanelBinder;
import app.reader.panels.SearchCloseClick;
import app.reader.panels.TouchConsumeListener;
import app.reader.panels.AnnotationsFilterConsumer;
import app.reader.panels.SidePanelAnimationListener;
import app.reader.panels.SidePanelListener;
import app.reader.panels.PinnedCheckChange;
import app.reader.panels.ReaderActivityInterface;
import app.reader.panels.BaseReaderView;
import app.reader.panels.SearchQueryListener;
import app.reader.panels.SearchResultsView;
import app.reader.panels.HostSupplier;
import app.geometry.SelectionCallbacks;
import app.reader.panels.QuinticEaseOutInterpolator;
import app.reader.panels.SyncClickListener;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.GroupMemberManager;
import app.reader.panels.ReaderView;
import app.ui.ThemeManager;
import app.ui.AndroidUtils;
import app.reader.controller.TocItemNavigator;
import app.ui.RootTreeNode;
import app.ui.ViewUtils;
import app.core.data.FeatureSettings;
import app.annotation.AnnotationCache;
import app.page.model.PageModel;
import app.core.toc.TocStore;
import app.selection.recycler.multi.AdapterHost;
import app.cache.document.DocumentCopy;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.CollectionTree;
import app.metadata.model.CollectionMetadata;
import app.cache.synchro.SynchroSource;
import app.cache.synchro.CollectionContainer;
import app.model2.TocEntry;
import app.cloud.share.CloudShareService;

import org.apache.commons.lang3.StringUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.notebook.model.ContentType;
import com.lapism.searchview.SearchView;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.view.reader.TocDisplay;
import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.android.reader.presenters.SearchPresenter;
import com.ixrovel.android.reader.presenters.TocPresenter;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Besides the tab-change callback, the class implements label, page-number and page callbacks;
 * onTabChanged, labelsFor, onRefreshed and onPageReady are its overrides, and the last two both
 * end in refreshCurrentTab.
 */
public class ReaderAnnotationsPanel extends AbstractSidePanel implements TabHost.OnTabChangeListener, AnnotationLabelProvider, TocPresenter.PageNumberListener, PageListener {

    /**
     * Supplies the visible annotations that filterAnnotations splits into tabs; its reader's
     * bookInfos is read once on first inflate.
     */
    public AbstractAnnotationController annotations;
    public TabHost tabHost;
    public AbstractBookPresenter reader;
    public ReaderActivityInterface readerMenu;
    public ReaderView readerView;
    /**
     * Passed unchanged to each AnnotationActions built for the highlight and note tabs.
     */
    public SynchroSource<Annotation> panelView;
    public TocPresenter<? extends TocEntry> tocPresenter;
    /**
     * Page currently shown, set by onPageReady and cleared by onRefreshed; it picks the current
     * TOC node, the scroll target of annotation lists and what AnnotationSelector accepts.
     */
    public PageModel pageModel;
    public AnnotationCache annotationCache;
    public GroupMemberManager groupModel;
    public FeatureSettings settings;
    /**
     * Must be a CommentServiceImpl, because labelsFor casts it before reading comments.
     */
    public CollectionContainer<Annotation> annotationTable;
    /**
     * Must be a CollectionTree, because addToCollection casts it to attach annotations to a
     * collection.
     */
    public DocumentGroup<Annotation> annotationSelection;
    /**
     * Holds the content object TabFactory built for each tab: a TocDisplay for navigation tables,
     * a SelectionController for bookmarks, highlights and notes, and a SearchResultsView for
     * search. onTabChanged casts by tab type, so the stored type must match. A tab that has never
     * been shown has no entry.
     */
    public final EnumMap<TabType, Object> tabContents = new EnumMap<>(TabType.class);
    /**
     * Indicator views found in the inflated layout; a TabType whose view id is not in the layout
     * has no entry here.
     */
    public EnumMap<TabType, TextView> tabViews;
    /**
     * Null until the first onTabChanged; EnumMap.get(null) returns null, so the first call has no
     * previous indicator to deselect.
     */
    public TabType currentTab;
    /**
     * Tint applied to the image buttons and the pin checkbox of every tab.
     */
    public int iconColor;
    /**
     * Set only on first inflate and handed to each ReaderNotesAdapter created afterwards.
     */
    public boolean bookInfosPresent;
    /**
     * Copied from the reader on each setMode call; it chooses a 350 ms or a 0 ms slide.
     */
    public boolean animated;
    public CloudShareService shareService;

    public ReaderAnnotationsPanel(ViewStub viewStub) {
        super(viewStub);
    }

    /**
     * Returns at once when no reader presenter is set or the mode is unchanged. Otherwise it
     * records the new mode, inflates the panel on the first open, refreshes content when opening
     * from a closed state, slides the view by the change in width and resizes the page layout when
     * a listener is set.
     */
    public void setMode(AbstractSidePanel.Mode newMode) {
        AbstractBookPresenter bookPresenter = this.reader;
        // Returns before the mode is recorded, so calls made before the reader is attached leave
        // mode untouched.
        if (bookPresenter == null) {
            return;
        }
        this.animated = bookPresenter.isAnimated();
        String message = "Set mode to " + newMode + ", Current mode was: " + this.mode + ", class: ReaderAnnotationsPanel";
        AbstractSidePanel.Mode previousMode = this.mode;
        // All later work, including inflation and animation, happens only on a real change of
        // mode.
        if (newMode != previousMode) {
            mode = newMode;
            boolean initialized = false;
            if (this.view != null) {
                initialized = true;
            }
            if (!initialized) {
                // Closing a panel that was never inflated only records CLOSED; no view is built.
                if (newMode == AbstractSidePanel.Mode.CLOSED) {
                    return;
                }
                // A ViewStub can be inflated only once, since it replaces itself in its parent;
                // the null check on view keeps this branch to the first open.
                this.view = viewStub.inflate();
                this.view.setVisibility(View.VISIBLE);
                this.view.setOnTouchListener(TouchConsumeListener.INSTANCE);
                Log.i("ReaderAnnotationsPanel", "Init...");
                TabHost host = tabHost = (TabHost) this.view.findViewById(android.R.id.tabhost);
                // TabHost.setup() must run before addTab when the host is found with findViewById
                // rather than through a TabActivity.
                host.setup();

                // Every indicator is registered before any tab is added, so showTab can hide the
                // indicator of a tab it does not add.
                EnumMap<TabType, TextView> tabViewMap = tabViews = new EnumMap<>(TabType.class);
                registerTabView(tabViewMap, TabType.TOC);
                registerTabView(tabViewMap, TabType.PAGE_LIST);
                registerTabView(tabViewMap, TabType.LIST_OF_FIGURES);
                registerTabView(tabViewMap, TabType.LIST_OF_ILLUSTRATIONS);
                registerTabView(tabViewMap, TabType.LIST_OF_TABLES);
                registerTabView(tabViewMap, TabType.BOOKMARK);
                registerTabView(tabViewMap, TabType.HIGHLIGHT);
                registerTabView(tabViewMap, TabType.NOTE);
                registerTabView(tabViewMap, TabType.SEARCH);

                // The factory writes into this panel's tabContents, so content it builds later is
                // visible to onTabChanged.
                TabFactory factory = new TabFactory(context, tabHost.getTabContentView(), tabContents);
                // TOC, BOOKMARK and HIGHLIGHT tabs are always added; the other tabs are added only
                // when the presenter has that table, when there is at least one note, or when
                // isRmsdkOrPdfium holds. The TabHost keeps tabs in the order of these calls.
                addTab(TabType.TOC, factory);
                showTab(TabType.PAGE_LIST, factory, tocPresenter.hasTable(BookReader.NavigationTableType.PAGE_LIST));
                showTab(TabType.LIST_OF_FIGURES, factory, tocPresenter.hasTable(BookReader.NavigationTableType.LIST_OF_FIGURES));
                showTab(TabType.LIST_OF_ILLUSTRATIONS, factory, tocPresenter.hasTable(BookReader.NavigationTableType.LIST_OF_ILLUSTRATIONS));
                showTab(TabType.LIST_OF_TABLES, factory, tocPresenter.hasTable(BookReader.NavigationTableType.LIST_OF_TABLES));
                addTab(TabType.BOOKMARK, factory);
                addTab(TabType.HIGHLIGHT, factory);
                // filterAnnotations needs annotations, settings and AppConfig ready before the
                // first open.
                showTab(TabType.NOTE, factory, filterAnnotations(TabType.NOTE).size() > 0);
                showTab(TabType.SEARCH, factory, this.isRmsdkOrPdfium());
                host.setOnTabChangedListener(this);
                BookInfos infos = this.annotations.reader.bookInfos;
                bookInfosPresent = infos != null;
            }
            // Content refreshes only when opening from CLOSED or from no mode; moving between two
            // open modes keeps the content as it is.
            if (previousMode == AbstractSidePanel.Mode.CLOSED || previousMode == null) {
                this.refreshCurrentTab();
            }

            if (previousMode != null) {
                AbstractSidePanel.Mode currentMode = this.mode;
                // Example: a previous width of 300 and a current width of 600 give a
                // TranslateAnimation to x delta 300. With fill-after the view stays at its end
                // offset, and the listener receives the new width and mode.
                int previousWidth = getWidthFor(previousMode);
                int currentWidth = getWidthFor(currentMode);
                if (previousWidth != currentWidth) {
                    this.view.setVisibility(View.VISIBLE);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, currentWidth - previousWidth, 0.0f, 0.0f);
                    translateAnimation.setDuration(this.animated ? 350 : 0);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setInterpolator(new QuinticEaseOutInterpolator());
                    translateAnimation.setAnimationListener(new SidePanelAnimationListener(this, currentWidth, currentMode));
                    this.view.startAnimation(translateAnimation);
                }
            }

            // The listener is cast to SidePanelListener, so any other PanelListener implementation
            // would throw ClassCastException here.
            AbstractSidePanel.PanelListener panelListener = this.listener;
            if (panelListener != null) {
                AbstractSidePanel.Mode mode = this.mode;
                SidePanelListener modeListener = (SidePanelListener) panelListener;
                BaseReaderView presenter = modeListener.readerView;
                View listenerView = modeListener.view;
                if (presenter.emptySpace != null) {
                    PercentFrameLayout.LayoutParams layoutParams = (PercentFrameLayout.LayoutParams) presenter.findViewById2(R.id.page_layout).getLayoutParams();
                    PercentFrameLayout.LayoutParams layoutParams2 = (PercentFrameLayout.LayoutParams) presenter.emptySpace.getLayoutParams();
                    // In PINNED mode the percent layout gives the page 60% and the empty space 40%
                    // and shows that space; any other mode gives the page 100%, the empty space 0%
                    // and hides it.
                    boolean pinned = mode == AbstractSidePanel.Mode.PINNED;
                    layoutParams.getPercentLayoutInfo().widthPercent = pinned ? 0.6f : 1.0f;
                    layoutParams2.getPercentLayoutInfo().widthPercent = pinned ? 0.4f : 0.0f;
                    ViewUtils.setVisibleOrGone(presenter.emptySpace, mode == AbstractSidePanel.Mode.PINNED);
                }
                // The listener's view is hidden on every mode change, whatever the new mode is.
                ViewUtils.setVisibleOrGone(listenerView, false);
            }
        }
    }

    /**
     * Links the TOC list to navigation: selecting a node runs a task that goes to that entry, and
     * selecting the same node again closes the panel and reports the event as handled.
     */
    public class TocListenerImpl implements TocListener, TocStore {
        public final ReaderAnnotationsPanel panel = ReaderAnnotationsPanel.this;

        @Override
        public void onNodeSelected(TocEntry node) {
            // The task runs under the name GotoTocItemTask through the reader presenter, with a
            // TocItemNavigator that holds the chosen node.
            reader.executeTask("GotoTocItemTask", new TocItemNavigator(tocPresenter, node));
        }

        @Override
        public boolean onNodeReselected(TocEntry node) {
            setMode(Mode.CLOSED);
            return true;
        }
    }

    /**
     * The TabHost calls createTabContent lazily the first time each tab is shown, with the tag
     * given in addTab, which is the TabType name.
     */
    public class TabFactory implements TabHost.TabContentFactory {
        public final EnumMap<TabType, Object> tabs;
        public final ViewGroup container;
        public final LayoutInflater inflater;
        public final Context context;
        public final ReaderAnnotationsPanel outer = ReaderAnnotationsPanel.this;

        public TabFactory(Context context, ViewGroup viewGroup, EnumMap<TabType, Object> enumMap) {
            this.tabs = enumMap;
            this.container = viewGroup;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Builds a TocDisplay for one navigation table. A null list gives a null root, a single
         * entry becomes the root itself, and any other list, including an empty one, is wrapped in
         * a RootTreeNode. For example, three top-level chapters are shown under one RootTreeNode.
         */
        public final View createTocTab(TabType tabType, List<TocEntry> nodes) {
            TocListenerImpl listener = new TocListenerImpl();
            TocDisplay display = new TocDisplay(reader.getActivity(), listener);
            TocDisplay.Mode mode = TocDisplay.Mode.VIEW;
            TocEntry rootNode = nodes == null ? null : nodes.size() == 1 ? nodes.get(0) : new RootTreeNode(nodes);
            display.tocAdapter = new ReaderTocAdapter(display.context, listener, rootNode, null);
            display.contentView = null;
            // Inflated with a null parent, so the layout_ attributes of the XML root are not
            // applied at inflation.
            display.contentView = LayoutInflater.from(display.context).inflate(R.layout.reader_panel_toc, null);
            // The ListView shows the empty view whenever the adapter has no rows.
            EmptyListController emptyController = new EmptyListController(display.host, display.contentView, EmptyListArea.READER_NOTES_PANEL_TOC);
            (display.tocList = (ListView) display.findViewInDisplay(R.id.listview)).setEmptyView(emptyController.getEmptyView());
            display.tocList.setAdapter(display.tocAdapter);
            display.tocList.setOnItemClickListener(new TocItemClickListener(display));
            display.loadingView = display.findViewInDisplay(R.id.sync);
            View inflate = display.contentView;
            // The TOC layout carries the same action panel as the annotation tabs; these controls
            // are hidden for navigation tables.
            ViewUtils.setGone(inflate.findViewById(R.id.buttons_panel));
            ViewUtils.setGone(inflate.findViewById(R.id.add_to_collection));
            ViewUtils.setGone(inflate.findViewById(R.id.add_tag));
            // Stored so onTabChanged can find this TocDisplay and move its selection to the
            // current node.
            tabs.put(tabType, display);
            return inflate;
        }

        /** The annotations picked in the list go into the collection (made for them), then the selection ends. */
        public final void addToCollection(Set<Annotation> selected, CollectionMetadata collection, SelectionCallbacks selectionHelper) {
            // Each selected annotation is attached to the collection one at a time; the selection
            // is left only after every one is attached.
            for (Annotation annotation : selected) {
                ((CollectionTree<Annotation>) annotationSelection).attachDocument(collection, annotation);
            }
            selectionHelper.exitSelectionMode();
        }

        /**
         * In spite of its name, asks the user to confirm deleting the given annotations. The
         * consumer is built before the DeleteAction exists, so it gets the action through the
         * AtomicReference, which is filled before confirmDelete runs. selectionFactory.get() is
         * called once, and that selection's deselectAll is bound at construction.
         */
        public final void loadAnnotations(Collection<Annotation> collection, ValueSupplier<Selection<Annotation>> selectionFactory) {
            AtomicReference ref = new AtomicReference<>();
            DeleteAction<Annotation> deleteAction = new AnnotationDeleteAction(reader.getActivity(), selectionFactory.get()::deselectAll, new AnnotationsFilterConsumer(this, ref, collection));
            ref.set(deleteAction);
            deleteAction.confirmDelete(collection);
        }

        @Override
        public View createTabContent(String tag) {
            Log.i("ReaderAnnotationsPanel", "createTabContent " + tag);
            // valueOf throws IllegalArgumentException for any tag that is not a TabType name;
            // addTab only uses enum names as tags.
            final TabType tabType = TabType.valueOf(tag);
            AnnotationSelector filter = new AnnotationSelector();
            View rootView;
            switch (tabType) {
                case PAGE_LIST:
                    rootView = createTocTab(tabType, tocPresenter.getTable(BookReader.NavigationTableType.PAGE_LIST));
                    break;
                case LIST_OF_FIGURES:
                    rootView = createTocTab(tabType, tocPresenter.getTable(BookReader.NavigationTableType.LIST_OF_FIGURES));
                    break;
                case LIST_OF_ILLUSTRATIONS:
                    rootView = createTocTab(tabType, tocPresenter.getTable(BookReader.NavigationTableType.LIST_OF_ILLUSTRATIONS));
                    break;
                case LIST_OF_TABLES:
                    rootView = createTocTab(tabType, tocPresenter.getTable(BookReader.NavigationTableType.LIST_OF_TABLES));
                    break;
                case BOOKMARK:
                case HIGHLIGHT:
                // Each annotation tab gets a SelectionController that owns the adapter, the button
                // panel and the list views. Bookmarks start with their filtered items, while
                // highlight and note adapters start empty and are filled by replaceItems in
                // onTabChanged.
                case NOTE:
                    AnnotationsPanelBinder panelBinder = new AnnotationsPanelBinder(ReaderAnnotationsPanel.this);
                    SelectionController<Annotation> controller = new SelectionController<>(reader.getActivity());
                    List<Annotation> items = filterAnnotations(tabType);

                    final BaseItemAdapter<Annotation, ?> adapter;
                    switch (tabType) {
                        case BOOKMARK:
                            adapter = new BookmarkAdapter(controller.selectionObserver(), reader.getActivity(),
                                    annotations, SelectionCallbacks.NONE, R.layout.notebook_list_item_bookmark, items, shareService);
                            break;

                        case HIGHLIGHT:
                        case NOTE:

                            // A single AdapterHost instance is shared by the selection session and
                            // the ReaderNotesAdapter.
                            AdapterHost host = new AdapterHost();
                            SelectionSessionWrapper<Annotation> session = new SelectionSessionWrapper<>(new HostSupplier(host), controller.selectionObserver());

                            // readerMenu.getHost() must return a ReaderChromeBase, or this cast
                            // throws.
                            ReaderActivity activity = ((ReaderChromeBase) readerMenu.getHost()).activity;
                            AnnotationActions actions = new AnnotationActions(activity, panelView, annotationSelection, annotations, new AdapterRefreshRunnable(controller));
                            AnnotationTabOpener tabOpener = new AnnotationTabOpener(this, tabType, reader);
                            AnnotationConsumer consumer = new AnnotationConsumer(reader);
                            ReaderNotesAdapter annotationAdapter = new ReaderNotesAdapter(actions, session, activity, tabOpener, R.layout.notebook_list_item, new ArrayList<>(),
                                            BookariApplication.instance.delegate, host, annotations, tabType, bookInfosPresent, panelBinder, consumer);
                            annotationAdapter.setViewType(ViewType.LIST);
                            adapter = annotationAdapter;
                            break;

                        default:
                            // Reached only if the outer case labels and this switch fall out of
                            // step.
                            throw new IllegalArgumentException(tabType + " must be one of (" + TabType.BOOKMARK + ", " + TabType.HIGHLIGHT + ", " + TabType.NOTE + ")");
                    }

                    // The adapter gets the AnnotationSelector, which accepts an annotation that
                    // lies on the current page or, in dual-page mode, on the page before it.
                    adapter.filter = filter;

                    ViewGroup viewGroup = container;
                    // The container supplies layout params, but attachToRoot is false because the
                    // TabHost attaches the returned view itself.
                    View inflate = inflater.inflate(R.layout.reader_panel_content_annotations, viewGroup, false);
                    bindSharings(inflate);
                    controller.positiveLabel = R.string.delete_label;
                    controller.adapter = adapter;
                    controller.callback = new AnnotationSelectionListener(this, controller);

                    ViewGroup group = inflate.findViewById(R.id.buttons_panel);

                    // Tints every ImageButton in the action panel; for bookmarks the tag and
                    // collection buttons are also hidden.
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View childAt = group.getChildAt(i);
                        if (childAt instanceof ImageButton) {
                            ViewUtils.tintImageView((ImageButton) childAt, iconColor);
                        }
                        if (tabType == TabType.BOOKMARK && (childAt.getId() == R.id.add_tag || childAt.getId() == R.id.add_to_collection)) {
                            ViewUtils.setGone(childAt);
                        }
                    }
                    // The whole action panel starts hidden and is handed to the controller as its
                    // container.
                    ViewUtils.setGone(group);
                    controller.container = group;
                    controller.marker = new SelectionMarkerListener(this, controller, adapter);
                    // The same SelectionMarkerListener object serves as both marker and action
                    // handler; the cast relies on the assignment one line above.
                    controller.actionHandler = (SelectionMarkerListener) controller.marker;
                    // Each of the three annotation tabs replaces this default with its own
                    // empty-list area.
                    EmptyListArea emptyListArea = EmptyListArea.FILTERED_VIEW;
                    switch (tabType) {
                        case BOOKMARK:
                            emptyListArea = EmptyListArea.READER_NOTES_PANEL_BOOKMARK;
                            break;
                        case HIGHLIGHT:
                            emptyListArea = EmptyListArea.READER_NOTES_PANEL_HIGHLIGHT;
                            break;
                        case NOTE:
                            emptyListArea = EmptyListArea.READER_NOTES_PANEL_NOTES;
                            break;
                    }
                    controller.rootView = inflate;
                    controller.emptyArea = emptyListArea;
                    // rootView and emptyArea must be set first; initViews builds controller.views,
                    // which bindViews then reads.
                    controller.initViews();
                    controller.bindViews(controller.views);
                    tabs.put(tabType, controller);
                    rootView = controller.views.rootView;
                    break;
                // Links the search presenter and view both ways, and registers the view as a page
                // listener on readerMenu, which must be a BaseReaderView.
                case SEARCH:
                    rootView = inflater.inflate(R.layout.reader_panel_container_search, container, false);
                    SearchResultsView searchTab = new SearchResultsView(rootView);
                    SearchPresenter searchPresenter = reader.getSearchPresenter();
                    searchTab.presenter = searchPresenter;
                    searchPresenter.readerView = searchTab;
                    ((BaseReaderView) readerMenu).pageListeners.add(searchTab);
                    ViewUtils.setGone(searchTab.findView(R.id.sync));
                    ViewUtils.setGone(searchTab.findView(R.id.buttons_panel));
                    EmptyRecyclerView emptyRecyclerView = (EmptyRecyclerView) searchTab.findView(R.id.list_view);
                    SearchResultsAdapter resultAdapter = new SearchResultsAdapter(searchTab.presenter, searchTab.context, R.layout.reader_panel_item_search, new ArrayList<>());
                    searchTab.adapter = resultAdapter;
                    // The result adapter filters its rows with the presenter's highlighter.
                    resultAdapter.filter = searchTab.presenter.highlighter;
                    emptyRecyclerView.setAdapter(resultAdapter);
                    // The list shows the READER_SEARCH empty view while there are no results.
                    emptyRecyclerView.setEmptyView(new EmptyListController(searchTab.presenter.reader.getActivity(), searchTab.rootView, EmptyListArea.READER_SEARCH).getEmptyView());
                    emptyRecyclerView.setLayoutManager(new LinearLayoutManager(searchTab.context));
                    searchTab.searchView = (SearchView) searchTab.findView(R.id.search_text);
                    searchTab.modeToggle = (CompoundButton) searchTab.findView(com.google.android.material.R.id.pin);
                    searchTab.contentView = searchTab.findView(R.id.sync);
                    ViewUtils.setGone(searchTab.searchButton = (Button) searchTab.findView(R.id.cancel));
                    searchTab.searchButton.setOnClickListener(new SearchCloseClick(searchTab));
                    ViewUtils.setGone(searchTab.progressBar = (ProgressBar) searchTab.findView(R.id.progress));
                    searchTab.searchView.setHint(R.string.search_label);
                    searchTab.searchView.setTheme(ThemeManager.isCssEnabled() ? 3001 : 3000, true);
                    searchTab.searchView.setElevation(0.0f);
                    searchTab.searchView.setVersionMargins(0);
                    searchTab.searchView.setOnQueryTextListener(new SearchQueryListener(searchTab));
                    ViewUtils.setVisible((ViewGroup) searchTab.searchView.getParent());
                    // On e-ink the search view neither animates nor opens with animation;
                    // elsewhere it opens animated.
                    if (ThemeManager.isEinkMode()) {
                        searchTab.searchView.setAnimationDuration(0);
                    }
                    searchTab.searchView.open(!ThemeManager.isEinkMode());
                    searchTab.searchView.setNavigationIcon(null);
                    searchTab.searchView.setShouldHideOnKeyboardClose(false);
                    tabs.put(tabType, searchTab);
                    break;
                // TOC tabs, and any tag not matched above, use the book's main table of contents.
                case TOC:
                default:
                    rootView = createTocTab(tabType, tocPresenter.getTable(BookReader.NavigationTableType.TOC));
                    break;
            }

            // Every tab layout must contain a sync view; findViewById would otherwise return null
            // and the listener call below would throw.
            View syncView = rootView.findViewById(R.id.sync);

            CompoundButton pinButton = rootView.findViewById(com.google.android.material.R.id.pin);

            // The pin toggle shows only on tablets whose reader SDK is ReaderSDK.RMSDK; pressing
            // it goes through PinnedCheckChange.
            ViewUtils.setVisibleOrGone(pinButton, AndroidUtils.isTablet() && reader.readerSdk == ReaderSDK.RMSDK);
            if (pinButton != null) {
                pinButton.setOnCheckedChangeListener(new PinnedCheckChange(this));
            }

            // Each of these three ids must be present in every tab layout, because the loop calls
            // setOnClickListener on each result. All three share readerMenu's click listener.
            int[] buttonIds = {com.google.android.material.R.id.pin, R.id.sync, R.id.close_sliding_drawer};
            for (final int buttonId : buttonIds) {
                View button = rootView.findViewById(buttonId);
                button.setOnClickListener(readerMenu.getClickListener());
                // Image buttons are tinted in place, while a CheckBox, such as the pin, gets a
                // freshly tinted checkbox_pin drawable.
                if (button instanceof ImageButton) {
                    ViewUtils.tintImageView((ImageButton) button, iconColor);
                } else if (button instanceof CheckBox) {
                    Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.checkbox_pin);
                    ViewUtils.tintDrawable(drawable, iconColor);
                    ((CheckBox) button).setButtonDrawable(drawable);
                }
            }

            // The sync control shows only when canShowSharings holds, and its clicks go to
            // SyncClickListener.
            ViewUtils.setVisibleOrGone(syncView, canShowSharings());
            syncView.setOnClickListener(new SyncClickListener(this));
            return rootView;
        }
    }


    /**
     * The indicator is inflated with the tab widget as parent for its layout params but is not
     * attached; the TabHost attaches it through setIndicator. The tab tag is tabType.name(), which
     * createTabContent and TabType.from parse back.
     */
    public final void addTab(TabType tabType, TabHost.TabContentFactory factory) {
        TabHost host = tabHost;
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.annotations_tab_widget, tabHost.getTabWidget(), false);
        textView.setText(tabType.title);
        host.addTab(tabHost.newTabSpec(tabType.name()).setIndicator(textView).setContent(factory));
    }

    /**
     * When the tab is not visible, no tab is added and only its pre-registered indicator view is
     * hidden.
     */
    public final void showTab(TabType tabType, TabHost.TabContentFactory factory, boolean isVisible) {
        if (isVisible) {
            addTab(tabType, factory);
        } else {
            ViewUtils.setGone(tabViews.get(tabType));
        }
    }

    /**
     * Returns a new list on each call, in getVisibleAnnotations order: bookmarks are annotations
     * with isBookmark, highlights those with isHighlight, and notes those whose content type is
     * not empty, filtered further by the AppConfig switches. Navigation and search tabs throw
     * IllegalArgumentException.
     */
    public final List<Annotation> filterAnnotations(TabType type) {
        List<Annotation> bookmarks;
        switch (type) {
            case BOOKMARK:
                bookmarks = new ArrayList<>();
                for (Annotation annotation : annotations.getVisibleAnnotations()) {
                    if (annotation.isBookmark()) {
                        bookmarks.add(annotation);
                    }
                }
                break;
            case HIGHLIGHT:
                List<Annotation> highlights = new ArrayList<>();
                for (Annotation annotation : annotations.getVisibleAnnotations()) {
                    if (annotation.isHighlight()) {
                        highlights.add(annotation);
                    }
                }
                bookmarks = new ArrayList<>(highlights);
                break;
            case NOTE:
                List<Annotation> notes = new ArrayList<>();
                for (Annotation annotation : annotations.getVisibleAnnotations()) {
                    // A note is any visible annotation whose content type is not empty, so a
                    // highlight with content is also counted here.
                    if (!annotation.getContentType().isEmpty()) {
                        notes.add(annotation);
                    }
                }

                // When sketch, word and text are all enabled in AppConfig, the notes list is
                // returned unfiltered; if any one of them is off, each note goes through the rules
                // below.
                boolean enableTag = AppConfig.INSTANCE.isSketchEnabled() && AppConfig.INSTANCE.isWordEnabled() && AppConfig.INSTANCE.isTextEnabled();
                if (!enableTag) {
                    ArrayList<Annotation> filtered = new ArrayList<>();
                    for (Annotation annotation : notes) {
                        // Highlights are kept first, so a highlight survives even when its content
                        // type is switched off.
                        if (annotation.isHighlight()) {
                            filtered.add(annotation);
                        } else if (!AppConfig.INSTANCE.isSketchEnabled() && annotation.getContentType() == ContentType.SKETCH) {
                            continue;
                        } else if (!AppConfig.INSTANCE.isWordEnabled() && annotation.getContentType() == ContentType.WORD) {
                            continue;
                        } else if (!settings.allowsTextNotes() && !AppConfig.INSTANCE.isTextEnabled() && annotation.getContentType() == ContentType.TEXT) {
                            continue;
                        } else {
                            filtered.add(annotation);
                        }
                    }
                    bookmarks = filtered;
                } else {
                    bookmarks = notes;
                }
                break;
            case TOC:
            case SEARCH:
            case PAGE_LIST:
            case LIST_OF_FIGURES:
            case LIST_OF_ILLUSTRATIONS:
            case LIST_OF_TABLES:
            default:
                // Only the three annotation tabs have lists; every other TabType throws.
                throw new IllegalArgumentException(type + " must be one of (" + TabType.BOOKMARK + ", " + TabType.HIGHLIGHT + ", " + TabType.NOTE + ")");
        }
        return bookmarks;
    }

    @Override
    public void onRefreshed() {
        pageModel = null;
        refreshCurrentTab();
    }

    @Override
    public List<DocumentCopy> labelsFor(Annotation annotation) {
        return ((CommentServiceImpl<Annotation>) annotationTable).getComments(annotation);
    }

    /**
     * Decides whether the SEARCH tab is added and whether its indicator is shown.
     */
    public final boolean isRmsdkOrPdfium() {
        ReaderSDK readerSdk = reader.readerSdk;
        return readerSdk == ReaderSDK.RMSDK || readerSdk == ReaderSDK.PDFIUM;
    }

    /**
     * Sharing controls need both group sync ability and sync enabled in settings.
     */
    public final boolean canShowSharings() {
        GroupMemberManager groupModel = this.groupModel;
        return groupModel.canSync() && settings.isSyncEnabled();
    }


    /**
     * Does nothing while the panel is not open; otherwise it reruns onTabChanged with the current
     * tag, so the same tab is rebuilt in place.
     */
    public void refreshCurrentTab() {
        if (isOpen()) {
            onTabChanged(tabHost.getCurrentTabTag());
        }
    }

    /**
     * Ids missing from the layout are skipped, so that TabType has no indicator; each one found
     * sends its clicks to readerMenu's shared click listener.
     */
    public final void registerTabView(EnumMap<TabType, TextView> map, TabType tabType) {
        int viewId = tabType.viewId;
        TextView textView = (TextView) view.findViewById(viewId);
        if (textView != null) {
            map.put(tabType, textView);
            textView.setOnClickListener(readerMenu.getClickListener());
        }
    }

    @Override
    public void onPageReady(PageModel pageModel) {
        // The new page is stored before the refresh, so the TOC row and the list scroll follow
        // this page.
        this.pageModel = pageModel;
        refreshCurrentTab();
    }

    public final void setTabVisible(TabType tabType, boolean visible) {
        ViewUtils.setVisibleOrGone(tabViews.get(tabType), visible);
    }

    /**
     * Runs on user tab switches and on every refresh. It first resets the visibility of all
     * indicators: BOOKMARK, HIGHLIGHT and NOTE indicators hide when their filtered list is empty,
     * which means three passes over the visible annotations per call.
     */
    @Override
    public void onTabChanged(String tag) {
        setTabVisible(TabType.TOC, true);
        setTabVisible(TabType.PAGE_LIST, tocPresenter.hasTable(BookReader.NavigationTableType.PAGE_LIST));
        setTabVisible(TabType.LIST_OF_FIGURES, tocPresenter.hasTable(BookReader.NavigationTableType.LIST_OF_FIGURES));
        setTabVisible(TabType.LIST_OF_ILLUSTRATIONS, tocPresenter.hasTable(BookReader.NavigationTableType.LIST_OF_ILLUSTRATIONS));
        setTabVisible(TabType.LIST_OF_TABLES, tocPresenter.hasTable(BookReader.NavigationTableType.LIST_OF_TABLES));
        setTabVisible(TabType.BOOKMARK, filterAnnotations(TabType.BOOKMARK).size() > 0);
        setTabVisible(TabType.HIGHLIGHT, filterAnnotations(TabType.HIGHLIGHT).size() > 0);
        setTabVisible(TabType.NOTE, filterAnnotations(TabType.NOTE).size() > 0);
        setTabVisible(TabType.SEARCH, this.isRmsdkOrPdfium());

        // The old indicator is deselected before currentTab is replaced.
        TextView previousTabView = tabViews.get(currentTab);
        if (previousTabView != null) {
            previousTabView.setSelected(false);
        }
        // An unknown or null tag falls back to TOC when the book has one, and to BOOKMARK
        // otherwise.
        currentTab = TabType.from(tag, tocPresenter.hasToc() ? TabType.TOC : TabType.BOOKMARK);
        // Null when the TabHost has not yet built content for this tab.
        Object panelContent = tabContents.get(currentTab);
        if (currentTab.isNavigationTable()) {
            // Navigation tabs always hold a TocDisplay, stored by createTocTab.
            TocDisplay tocDisplay = (TocDisplay) panelContent;
            if (tocDisplay == null) {
                Log.w("ReaderAnnotationsPanel", "No TOC panel to refresh for " + currentTab);
                return;
            }
            TocEntry tocNode = null;
            if (pageModel != null) {
                // The current TOC node is the pageLayout of the shown page; with no page no node
                // is marked.
                tocNode = pageModel.pageLayout;
            }
            TocTreeAdapter tocAdapter = tocDisplay.tocAdapter;
            tocAdapter.currentNode = tocNode;
            tocAdapter.refresh();

            int itemPos = -1;
            if (tocNode == null) {
                tocDisplay.tocList.setSelection(-1);
            } else {
                int pos = findCurrentTocItemPosition(tocDisplay.tocAdapter);
                // The selection lands one row above the current entry so the row before it stays
                // visible. For example, a row of 5 selects 4, a row of 0 selects 0, and a node not
                // found selects -1.
                tocDisplay.tocList.setSelection(pos >= 0 ? Math.max(0, pos - 1) : itemPos);
            }

            // loadingView is the tab's sync view, so here it follows the same sharing rule as the
            // other tabs.
            ViewUtils.setVisibleOrGone(tocDisplay.loadingView, canShowSharings());
            boolean annotationsPanelIsPinned = isPinned();
            Checkable checkable = (CompoundButton) tocDisplay.findViewInDisplay(com.google.android.material.R.id.pin);
            if (checkable != null) {
                checkable.setChecked(annotationsPanelIsPinned);
            }
            // Ads are hidden in each tab every time it is refreshed.
            AdHelper.hideAdView((AdView) tocDisplay.findViewInDisplay(R.id.google_ads), true);
        } else if (currentTab == TabType.SEARCH) {
            SearchResultsView searchTab = (SearchResultsView) panelContent;
            AdHelper.hideAdView((AdView) searchTab.findView(R.id.google_ads), true);
            Checkable checkable = searchTab.modeToggle;
            ViewUtils.setVisibleOrGone(searchTab.contentView, canShowSharings());
            boolean annotationsPanelIsPinned2 = isPinned();
            if (checkable != null) {
                checkable.setChecked(annotationsPanelIsPinned2);
            }

        } else {
            // The remaining tabs, bookmarks, highlights and notes, hold a SelectionController.
            SelectionController<Annotation> controller = (SelectionController<Annotation>) panelContent;
            Log.w("ReaderAnnotationsPanel", "refreshAnnotationPanel " + currentTab);
            if (controller != null) {
                Checkable pinToggle = controller.pinToggle;
                boolean annotationsPanelIsPinned3 = isPinned();
                if (pinToggle != null) {
                    pinToggle.setChecked(annotationsPanelIsPinned3);
                }
                ViewUtils.setVisibleOrGone(controller.views.syncView, canShowSharings());

                AnnotationSelector filter = new AnnotationSelector();
                List<Annotation> items = filterAnnotations(this.currentTab);
                // The selection is cleared before the items are replaced, so no selected entry
                // refers to the old list.
                controller.selection.deselectAll();
                controller.adapter.replaceItems(items);

                BaseItemAdapter adapter = controller.adapter;
                if (adapter instanceof SectionedAdapter) {
                    ((SectionedAdapter) adapter).setSectionsEnabled(true);
                }

                controller.refreshCount();
                PageModel pageModel = this.pageModel;
                // Without a page the position is 0.0, so only annotations on page 0 or earlier are
                // counted below.
                double pagePosition = pageModel == null ? 0.0d : pageModel.pageNumber;
                Iterator<Annotation> iterator = items.iterator();
                int itemPos = 0;
                // Counts leading annotations until one lies past the current page or on the
                // current spread. Example: current page 12 and annotations on pages 3, 8, 12 and
                // 20, with the page-12 one on the page, stop at index 2, so the list scrolls to
                // that row.
                while (iterator.hasNext()) {
                    Annotation annotation = iterator.next();
                    if (annotation.pageNumber > pagePosition || filter.isSelected(annotation)) {
                        break;
                    }
                    itemPos++;
                }
                int computedPosition = Math.max(0, itemPos);
                RecyclerView.LayoutManager layoutManager = controller.views.listView.getLayoutManager();
                // A LinearLayoutManager jumps straight to the row and puts it at the top; other
                // managers scroll smoothly.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(computedPosition, 0);
                } else {
                    controller.views.listView.smoothScrollToPosition(computedPosition);
                }
                AdHelper.hideAdView((AdView) controller.findView(R.id.google_ads), true);
                // The sharing label is rebuilt on every refresh, so member changes show up without
                // recreating the tab.
                bindSharings(controller.rootView);
            } else {
                Log.w("ReaderAnnotationsPanel", "No panel to refresh for " + currentTab);
            }
        }
        // The new indicator is marked selected after its content has been refreshed.
        TextView currentTabView = tabViews.get(currentTab);
        if (currentTabView != null) {
            currentTabView.setSelected(true);
        }
    }

    // Expands the tree up to the current node and returns its row, or -1 when it is not shown.
    private int findCurrentTocItemPosition(ReaderTocAdapter tocAdapter) {
        int itemPos = -1;
        if (tocAdapter.currentNode != null) {
            // A root-only tree is expanded first so that its children can take part in flattening.
            if (tocAdapter.rootOnly && !tocAdapter.rootNode.isExpanded()) {
                tocAdapter.rootNode.setExpanded(true);
            }

            // Visible rows are rebuilt from scratch only when a path to the current node was found
            // and expanded: the count and rows are reset, then the tree is flattened from the root
            // at depth 0.
            if (tocAdapter.expandPathTo(tocAdapter.rootNode, tocAdapter.currentNode)) {
                tocAdapter.itemCount = 0;
                tocAdapter.visibleRows = new ArrayList<>();

                tocAdapter.flattenNode(tocAdapter.rootNode, null, 0, 0);
                tocAdapter.notifyDataSetChanged();
                tocAdapter.ensureFlattened();

                List<TocTreeAdapter.VisibleRow> rows = tocAdapter.visibleRows;
                // Rows are matched by identity with the current node; the first match gives the
                // position.
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).node == tocAdapter.currentNode) {
                        itemPos = i;
                        break;
                    }
                }
            }
        }
        return itemPos;
    }

    /**
     * Requires a sharings view in the layout. When the group has sharings, members are sorted by
     * their natural order and joined with ", ", with the user's own entry shown as
     * groupModel.ownName. For example, sorted members A, self and B read "A, ownName, B".
     */
    public final void bindSharings(View rootView) {
        TextView textView = rootView.findViewById(R.id.sharings);
        textView.setOnClickListener(readerMenu.getClickListener());

        boolean canGroupBookPerformSharing = groupModel.hasSharings();

        ViewUtils.setVisibleOrGone(textView, canGroupBookPerformSharing);
        if (canGroupBookPerformSharing) {

            GroupMemberManager groupModel = this.groupModel;
            ArrayList<GroupMember> members = new ArrayList<>(groupModel.getMembers());
            Collections.sort(members);
            ArrayList<String> strings = new ArrayList<>();
            for (GroupMember member : members) {
                strings.add(member.isMe() ? groupModel.ownName : member.getDisplayName());
            }

            textView.setText(StringUtils.join(strings, ", "));
        }
    }


    /**
     * Accepts an annotation that lies on the shown page or, in dual-page mode, on the page whose
     * internal number is one lower. accepts casts its argument to Annotation, so other objects
     * throw ClassCastException.
     */
    public class AnnotationSelector implements BaseItemAdapter.ItemFilter {
        @Override
        public boolean accepts(Object obj) {
            return isSelected((Annotation) obj);
        }

        public boolean isSelected(Annotation item) {
            String pageMessage = "select-pageModel: " + pageModel;
            String itemMessage = "select-item: " + item;
            PageModel currentPage = pageModel;
            boolean inPage = false;
            if (currentPage != null) {
                // Each PageModel is locked while its annotations collection is read.
                synchronized (currentPage) {
                    inPage = currentPage.annotations.contains(item);
                }
            }
            if (!inPage) {
                PageModel page = pageModel;
                if (page != null) {
                    AbstractBookPresenter presenter = reader;
                    if (presenter.dualPageEnabled) {
                        boolean inOtherPage = false;
                        // Example: with internalPageNumber 10 the reader loads page 9, and the
                        // annotation counts as selected when that page holds it.
                        PageModel otherPage = presenter.loadPageModel(page.internalPageNumber - 1);
                        if (otherPage != null) {
                            synchronized (otherPage) {
                                inOtherPage = otherPage.annotations.contains(item);
                            }
                        }
                        inPage = inOtherPage;
                    }
                }
            }
            return inPage;
        }
    }

    /**
     * title is the string resource used as indicator text in addTab; viewId is the indicator view
     * looked up in the panel layout by registerTabView.
     */
    public enum TabType {
        TOC(R.string.table_of_contents_title, R.id.toc),
        PAGE_LIST(R.string.list_of_pages_title, R.id.pageList),
        LIST_OF_FIGURES(R.string.popup_list_of_figures_title, R.id.listOfFigures),
        LIST_OF_ILLUSTRATIONS(R.string.popup_list_of_illustrations_title, R.id.listOfIllustrations),
        LIST_OF_TABLES(R.string.list_of_tables_title, R.id.listOfTables),
        BOOKMARK(R.string.list_of_bookmarks_title, R.id.bookmarks),
        HIGHLIGHT(R.string.list_of_highlights_title, R.id.highlights),
        NOTE(R.string.list_of_notes_title, R.id.notes),
        SEARCH(R.string.search_label, R.id.search_tab);

        private final int title;
        private final int viewId;

        TabType(int title, int viewId) {
            this.title = title;
            this.viewId = viewId;
        }

        /**
         * Any failure, including a null or unknown name, returns the fallback instead of throwing.
         */
        public static TabType from(String name, TabType fallback) {
            try {
                return valueOf(name);
            } catch (Exception e) {
                return fallback;
            }
        }

        /**
         * These five tabs are shown by TocDisplay; the rest use an annotation list or the search
         * view.
         */
        public boolean isNavigationTable() {
            return this == TOC || this == PAGE_LIST || this == LIST_OF_FIGURES || this == LIST_OF_ILLUSTRATIONS
                    || this == LIST_OF_TABLES;
        }
    }
}
