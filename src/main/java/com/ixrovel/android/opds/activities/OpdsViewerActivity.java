/*
 * Browses OPDS catalog feeds. loadUrl starts an OpdsLoaderTask and passes it this activity as its
 * callback. pushDocument saves the feed on screen to documentStack, and initDocument then shows
 * the new feed in one of two ways: a feed with content goes to the book list with its facets in a
 * side filter panel, and any other feed goes to the navigation list with optional featured
 * galleries. Back presses pop documentStack and show the earlier feed again without reloading it.
 * currentDocument, navigationParent, currentTask and the two adapters are shared state that these
 * methods read and replace. onCreate must build the stack and views before LoadViewerTask runs.
 */
package com.ixrovel.android.opds.activities;

import app.opds.listeners.BackNavigationListener;
import app.opds.listeners.HideAdRunnable;
import app.opds.listeners.SearchCloseListener;
import app.opds.listeners.SearchQueryListener;
import app.opds.listeners.ViewerEntryClickListener;
import app.opds.listeners.ViewerToggleListener;
import app.opds.listeners.LoadViewerTask;
import app.opds.actions.BuyClickListener;
import app.opds.actions.DownloadClickListener;
import app.opds.gallery.OpdsClient;
import app.opds.gallery.GalleryController;
import app.ui.AndroidUtils;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import app.ui.drawer.DrawerController;
import app.collections.ui.DrmCallbackAdapter;
import app.core.service.web.SharedCredentialsProvider;
import app.eula.MathUtils.DialogHelper;
import app.opds.model.OpdsItem;
import app.opds.model.OpdsFeed2;
import app.opds.model.SimpleOpdsFeed;
import app.opds.model.NamedLinkList;
import app.opds.model.FeedRequest;
import app.opds.model.OpdsLink;
import app.opds.model.OpdsLinks;
import app.opds.catalog.CatalogRepository;
import app.model2.BookInfo;
import app.annotation.service.StoreSource;
import app.ui.search.SearchViewBinder;
import app.ui.layout.EmptyListController;
import util.text.TextUtils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class OpdsViewerActivity extends MnoActivity implements OpdsFeedRecyclerViewAdapter.OnLoadMoreListener, OpdsLoaderTask.OpdsActivity {
    public static final int DEFAULT_FLAG;

    public OpdsClient opdsClient;
    public DrawerController drawerController;
    public CatalogRepository historyStore;
    public StoreSource fullStore;
    /**
     * Replaced only when a newly shown feed has a link with rel "search", so a search link found
     * in an earlier feed stays in effect for later feeds that have none.
     */
    public OpdsLink searchLink;
    public OpdsFeedRecyclerViewAdapter navigationAdapter;
    /**
     * Feeds shown before the current one, oldest at the bottom. pushCurrentDocument adds to it and
     * onBackPressed removes from it.
     */
    public Stack<OpdsFeed2> documentStack;
    public DownloadClickListener downloadListener;
    public DownloadClickListener readListener;
    public DownloadClickListener previewListener;
    public BuyClickListener buyClickListener;
    /**
     * One-shot flag: the next initDocument writes that feed to historyStore and then clears it.
     */
    public boolean saveToHistory;
    public OpdsFeedRecyclerViewAdapter bookAdapter;
    public GalleryController galleryController;
    /**
     * Compared by reference in initDocument so the featured galleries are rebuilt only when a
     * different list object arrives.
     */
    public List<OpdsLink> featuredLinks;
    public boolean showHomeAsUp;
    /**
     * The loader in flight, if any. loadUrl and onBackPressed set its cancelled flag before
     * replacing it or restoring an older feed.
     */
    public OpdsLoaderTask currentTask;
    public OpdsItem opdsItem;
    public BookInfo bookInfo;
    public EmptyListController emptyListController;
    /**
     * The last entry view marked as checked, so that onEntryClicked can uncheck it and only one
     * entry stays checked.
     */
    public Checkable checkedView;
    public SearchViewBinder searchViewBinder;

    @BindView(R.id.google_ads)
    public AdView adView;

    @BindView(R.id.book_container)
    public View bookContainer;

    @BindView(R.id.book_gridview)
    public EmptyRecyclerView bookRecyclerView;

    @BindView(R.id.filter_panel_close)
    public View collectionPanelClose;

    @BindView(R.id.featured_container)
    public View featuredContainer;

    @BindView(R.id.featured_panel)
    public ViewGroup featuredPanel;

    @BindView(R.id.main_panel)
    public ViewGroup mainPanel;

    @BindView(R.id.navigation_back)
    public ImageButton navigationBackButton;

    @BindView(R.id.listview)
    public EmptyRecyclerView navigationRecyclerView;

    @BindView(R.id.navigation_title)
    public TextView navigationTitle;

    public OpdsFeed2 currentDocument;
    /**
     * The navigation-only feed nearest the top of the stack. Its title labels the navigation list
     * and it decides whether the back button shows.
     */
    public OpdsFeed2 navigationParent;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Builds the launch intent: the catalog address goes under "URL" and the flag "FROM_IXROVEL"
     * is set to true.
     */
    public static Intent createIntent(Activity activity, String str) {
        Intent intent = new Intent(activity, OpdsViewerActivity.class);
        intent.putExtra("URL", str);
        intent.putExtra("FROM_IXROVEL", true);
        return intent;
    }

    /**
     * Copies the activity's four click listeners onto the adapter, attaches it, then gives it a
     * new entry click listener. Because of this, any adapter bound here sends its clicks back to
     * onEntryClicked through ViewerEntryClickListener.
     */
    public final void bindAdapter(RecyclerView recyclerView, OpdsFeedRecyclerViewAdapter opdsFeedRecyclerViewAdapter) {
        DownloadClickListener downloadListener = this.downloadListener;
        DownloadClickListener readListener = this.readListener;
        DownloadClickListener previewListener = this.previewListener;
        BuyClickListener buyClickListener = this.buyClickListener;
        opdsFeedRecyclerViewAdapter.downloadListener = downloadListener;
        opdsFeedRecyclerViewAdapter.epubListener = readListener;
        opdsFeedRecyclerViewAdapter.pdfListener = previewListener;
        opdsFeedRecyclerViewAdapter.filterListener = buyClickListener;
        recyclerView.setAdapter(opdsFeedRecyclerViewAdapter);
        opdsFeedRecyclerViewAdapter.itemClickListener = createEntryClickListener();
    }

    /**
     * Factory that subclasses can override. In this file the boolean is true for adapters bound to
     * the navigation list and false for those bound to the book list.
     */
    public OpdsFeedRecyclerViewAdapter createAdapter(MnoActivity mnoActivity, Context context, OpdsFeed2 opdsFeed, OpdsFeedRecyclerViewAdapter.OnLoadMoreListener onLoadMoreListener, boolean z2) {
        return new OpdsFeedRecyclerViewAdapter(mnoActivity, context, opdsFeed, onLoadMoreListener, z2);
    }

    /**
     * Stack iterates from bottom to top, so the last match, the one nearest the top, wins. For
     * example, with [navA, books, navB] the result is navB; with no navigation-only feed it stays
     * null.
     */
    public final void updateNavigationParent() {
        this.navigationParent = null;
        for (OpdsFeed2 next : this.documentStack) {
            if (next.isNavigationOnly()) {
                this.navigationParent = next;
            }
        }
    }

    /**
     * The feed title comes first, with empty text treated as missing. It falls back to the catalog
     * item's title and returns null when neither has text.
     */
    public String getDocumentTitle() {
        String str;
        OpdsFeed2 opdsFeed = this.currentDocument;
        String str2 = null;
        if (opdsFeed != null) {
            str = TextUtils2.emptyToNull(opdsFeed.title);
        } else {
            str = null;
        }
        OpdsItem opdsItem = this.opdsItem;
        if (opdsItem != null) {
            str2 = TextUtils2.emptyToNull(opdsItem.getTitle());
        }
        return str != null ? str : str2;
    }

    public View.OnClickListener createEntryClickListener() {
        return new ViewerEntryClickListener(this);
    }

    /**
     * Keeps the drawer open on tablets and closed on phones.
     */
    public void refreshDrawer() {
        this.drawerController.setOpen(AndroidUtils.isTablet());
    }

    /**
     * Shared by the options menu and onClick. It returns false for ids it does not handle so the
     * caller can fall back. The infos action reads bookInfo; onPrepareOptionsMenu only shows that
     * item when bookInfo has a description.
     */
    public final boolean handleMenuAction(int i2) {
        if (i2 == android.R.id.home) {
            finish();
            return true;
        } else if (i2 == R.id.menu_search) {
            this.searchViewBinder.setSearchVisible(true);
            return true;
        } else if (i2 == R.id.open_navigation_panel) {
            this.drawerController.toggle();
            return true;
        } else if (i2 != R.id.infos) {
            return false;
        } else {
            BookInfo bookInfo = this.bookInfo;
            DialogHelper.showBookInfo(this, bookInfo.name, bookInfo.description, null);
            return true;
        }
    }

    /**
     * Null entries and entries with isFree set are ignored; initDocument sets isFree on facet
     * group headers. Books open the info screen. Other entries follow their first feed link inside
     * the viewer, or else their first HTML link externally, or else show a toast. The checked mark
     * moves only when a link is actually followed.
     */
    public final void onEntryClicked(OpdsEntry opdsEntry, Checkable checkable) {
        if (opdsEntry != null) {
            if (opdsEntry.isFree) {
                return;
            }
            if (opdsEntry.isBook()) {
                showBookInfos(opdsEntry);
            } else {
                List<OpdsLink> navigationLinks = opdsEntry.getLinks().feedLinks;
                if (navigationLinks.size() > 0) {
                    Checkable previous = this.checkedView;
                    if (previous != null) {
                        previous.setChecked(false);
                    }
                    if (checkable != null) {
                        checkable.setChecked(true);
                    }
                    this.checkedView = checkable;
                    // Only the first feed link is used; any others on the entry are ignored.
                    loadUrl(navigationLinks.get(0).href);
                } else {
                    List<OpdsLink> externalLinks = opdsEntry.getLinks().htmlLinks;
                    if (externalLinks.size() > 0) {
                        Checkable previous = this.checkedView;
                        if (previous != null) {
                            previous.setChecked(false);
                        }
                        if (checkable != null) {
                            checkable.setChecked(true);
                        }
                        this.checkedView = checkable;
                        String href = externalLinks.get(0).href;
                        String title = this.currentDocument.title;
                        DialogHelper.openUrl(href, this);
                    } else {
                        showToast(R.string.failed_to_find_a_link, 0);
                    }
                }
            }
        }
    }

    /**
     * Opens the book detail screen for this entry instead of loading it in the viewer.
     */
    public void showBookInfos(OpdsEntry opdsEntry) {
        startActivity(OpdsBookInfosActivity.createIntent(this, opdsEntry));
    }

    /**
     * Does nothing before the first feed is shown, because currentDocument is still null then. A
     * navigation-only feed becomes navigationParent before it is pushed, so the back header can
     * name it.
     */
    public void pushCurrentDocument() {
        if (this.currentDocument != null) {
            if (this.currentDocument.isNavigationOnly()) {
                this.navigationParent = this.currentDocument;
            }
            this.documentStack.size();
            this.documentStack.push(this.currentDocument);
        }
    }

    @Override
    public OpdsFeedRecyclerViewAdapter createAdapter(OpdsFeed2 opdsFeed) {
        // Returns an adapter that already exists rather than building one: the book adapter for
        // feeds with content, otherwise the navigation adapter. Either may still be null if no
        // feed of that kind has been bound yet.
        return opdsFeed.hasContent() ? this.bookAdapter : this.navigationAdapter;
    }

    /**
     * Makes the feed current and refreshes everything that depends on it: search availability,
     * history, the navigation header, the adapters, the drawer and finally the action bar text.
     */
    public void initDocument(OpdsFeed2 opdsFeed) {
        String message = "Init document " + opdsFeed;
        opdsFeed.hasContent();
        opdsFeed.getLinks().featuredLinks.size();
        this.currentDocument = opdsFeed;
        // Use the feed's first search link, if any
        Iterator<OpdsLink> it2 = opdsFeed.getLinks().iterator();
        OpdsLink opdsLink;
        do {
            if (!it2.hasNext()) {
                opdsLink = null;
                break;
            }
            opdsLink = it2.next();
        } while (!"search".equals(opdsLink.rel));
        if (opdsLink != null) {
            this.searchLink = opdsLink;
        }
        // The search menu item can only be found once the menu is inflated, hence the null check.
        // It is visible only while a search link is known.
        MenuItem findItem = this.appCompatToolbar.getMenu().findItem(R.id.menu_search);
        boolean z2 = true;
        boolean z3 = this.searchLink != null;
        if (findItem != null) {
            findItem.setVisible(z3);
        }
        this.buyClickListener.feed = opdsFeed;
        // Only a true result from saveIfChanged sets OpdsHomeActivity.autoRefresh, so showing the
        // same feed again leaves that flag alone.
        if (this.saveToHistory) {
            if (this.historyStore.saveIfChanged(new OpdsItem(opdsFeed.title, opdsFeed.baseUrl))) {
                OpdsHomeActivity.autoRefresh = true;
            }
            this.saveToHistory = false;
        }
        // navigationParent must already be up to date here: pushCurrentDocument and
        // updateNavigationParent set it before this method is called.
        boolean z4 = this.navigationParent != null;
        ViewUtils.setVisibleOrGone(this.navigationBackButton, z4);
        TextView textView = this.navigationTitle;
        OpdsFeed2 parent = this.navigationParent;
        String str = null;
        if (parent != null) {
            str = parent.title;
        }
        ViewUtils.setTextAndVisibility(textView, str);
        // Feeds with content go to the book list; facets, if present, replace the navigation
        // adapter with a filter list.
        if (opdsFeed.hasContent()) {
            if (opdsFeed.getLinks().facets.size() > 0) {
                // Facet groups become a filter feed shown in the navigation panel
                FeedRequest feedRequest = opdsFeed.request;
                List<NamedLinkList> list = opdsFeed.getLinks().facets;
                SimpleOpdsFeed simpleOpdsFeed = new SimpleOpdsFeed(feedRequest);
                simpleOpdsFeed.title = getString(R.string.filter);
                // Each named group gives a header entry with isFree set, followed by one indented
                // entry per link. For example, group "Language" with links "English" and "French"
                // gives "Language", "    English", "    French". A group with an empty name gives
                // only its link entries.
                for (NamedLinkList next2 : list) {
                    if (!TextUtils2.isEmpty(next2.name)) {
                        OpdsEntry opdsEntry = new OpdsEntry();
                        opdsEntry.label = next2.name;
                        opdsEntry.isFree = true;
                        simpleOpdsFeed.getEntries().add(opdsEntry);
                    }
                    Iterator<OpdsLink> it3 = next2.iterator();
                    while (it3.hasNext()) {
                        OpdsLink next3 = it3.next();
                        OpdsEntry opdsEntry2 = new OpdsEntry();
                        opdsEntry2.label = "    " + next3.title;
                        // Each entry wraps exactly one link, so onEntryClicked's first feed link
                        // is that facet. The link's flagged value is carried over as hasPreview.
                        opdsEntry2.links = new OpdsLinks(Collections.singletonList(next3));
                        opdsEntry2.hasPreview = next3.flagged;
                        simpleOpdsFeed.getEntries().add(opdsEntry2);
                    }
                }
                simpleOpdsFeed.resolveLinks(this.currentDocument.baseUrl);
                OpdsFeedRecyclerViewAdapter createAdapter = createAdapter(this, this.navigationRecyclerView.getContext(), simpleOpdsFeed, this, true);
                this.navigationAdapter = createAdapter;
                bindAdapter(this.navigationRecyclerView, createAdapter);
            }
            showBooks();
            OpdsFeedRecyclerViewAdapter createAdapter2 = createAdapter(this, this.bookRecyclerView.getContext(), opdsFeed, this, false);
            this.bookAdapter = createAdapter2;
            bindAdapter(this.bookRecyclerView, createAdapter2);
            MenuItem findItem2 = this.appCompatToolbar.getMenu().findItem(R.id.open_navigation_panel);
            OpdsFeedRecyclerViewAdapter opdsFeedRecyclerViewAdapter = this.navigationAdapter;
            // The drawer toggle shows only if a navigation adapter exists and displays at least
            // one item. Without facets, the navigation adapter left from an earlier feed is the
            // one tested here.
            boolean z5 = opdsFeedRecyclerViewAdapter != null && opdsFeedRecyclerViewAdapter.getDisplayCount() != 0;
            if (findItem2 != null) {
                findItem2.setVisible(z5);
            }
            DrawerController drawerController = this.drawerController;
            if (z5) {
                // Lock mode 0 is unlocked and 1 is locked closed; 8388613 is the Gravity.END edge.
                // On phones the unlocked drawer also starts closed.
                drawerController.drawer.setDrawerLockMode(0, 8388613);
                if (!AndroidUtils.isTablet()) {
                    this.drawerController.setOpen(false);
                }
            } else {
                drawerController.drawer.setDrawerLockMode(1, 8388613);
            }
        } else {
            // Navigation feeds: featured galleries are rebuilt only for a different, non-empty
            // list. Each link gets its own inflated gallery container, which GalleryController
            // loads.
            if (opdsFeed.getLinks().featuredLinks.size() > 0) {
                List<OpdsLink> list2 = opdsFeed.getLinks().featuredLinks;
                int size = opdsFeed.getLinks().featuredLinks.size();
                if (!(list2 == this.featuredLinks || size <= 0)) {
                    this.featuredPanel.removeAllViews();
                    for (OpdsLink next4 : opdsFeed.getLinks().featuredLinks) {
                        GalleryController galleryController = this.galleryController;
                        FeedRequest feedRequest = opdsFeed.request;
                        ViewGroup featuredPanel = this.featuredPanel;
                        String href = next4.href;
                        View galleryView = galleryController.inflater.inflate(R.layout.opds_gallery_container, featuredPanel, false);
                        galleryController.load(feedRequest, galleryView, href);
                        this.featuredPanel.addView(galleryView);
                    }
                    this.featuredLinks = list2;
                }
            }
            List<OpdsLink> list3 = this.featuredLinks;
            // featuredLinks is not cleared when the new feed has none, so the count here can come
            // from an earlier feed and keep the featured container visible.
            int size2 = list3 != null ? list3.size() : 0;
            ViewUtils.setVisibleOrGone(this.featuredContainer, size2 > 0);
            OpdsFeedRecyclerViewAdapter createAdapter3 = createAdapter(this, this.navigationRecyclerView.getContext(), opdsFeed, this, true);
            this.navigationAdapter = createAdapter3;
            bindAdapter(this.navigationRecyclerView, createAdapter3);
            // The book list also shows this navigation feed only on a phone with no featured
            // links. On a tablet, or on a phone with two featured links, z2 becomes false and the
            // book container is hidden.
            if (size2 != 0 || AndroidUtils.isTablet()) {
                z2 = false;
            }
            if (z2) {
                OpdsFeedRecyclerViewAdapter createAdapter4 = createAdapter(this, this.bookRecyclerView.getContext(), opdsFeed, this, false);
                this.bookAdapter = createAdapter4;
                bindAdapter(this.bookRecyclerView, createAdapter4);
            }
            ViewUtils.setVisibleOrGone(this.bookContainer, z2);
            // On phones an open drawer is closed so the newly shown navigation list is not
            // covered.
            if (!AndroidUtils.isTablet()) {
                View view = this.drawerController.contentView;
                DrawerLayout drawerLayout = this.drawerLayout;
                if (drawerLayout != null && drawerLayout.isDrawerOpen(view)) {
                    this.drawerController.setOpen(false);
                }
            }
        }
        // Runs last so the title and subtitle read the currentDocument that was just set.
        refreshFeedInfo();
        if (this.appCompatToolbar.findViewById(R.id.open_navigation_panel) != null) {
            ThemeManager.isEinkMode();
        }
    }

    @Override
    public EmptyListArea getEmptyListArea() {
        return EmptyListArea.SEARCH_EMPTY_RESULT;
    }

    public void loadUrl(String str) {
        loadUrl(str, false);
    }

    /**
     * On success the credentials are stored under the feed url while the HTTP client's lock is
     * held. The same url is then reloaded with the same loadMore flag. onInput opens authUrl
     * instead, and cancel does nothing. Whether credentials already exist for authUrl decides
     * which dialog variant is shown.
     */
    public void onAuthenticationRequired(final String url, final String authUrl, final boolean loadMore) {
        DrmCallbackAdapter callback = new DrmCallbackAdapter() {
            @Override
            public void onSuccess(String login, String password) {
                MnoHttpClient httpClient = OpdsViewerActivity.this.opdsClient.httpClient;
                synchronized (httpClient) {
                    DialogHelper.saveCredentials(SharedCredentialsProvider.INSTANCE, url, login, password);
                }
                OpdsViewerActivity.this.loadUrl(url, loadMore);
            }

            @Override
            public void onInput(String login, String password) {
                DialogHelper.openUrl(authUrl, OpdsViewerActivity.this);
            }

            @Override
            public void onCancel() {
            }
        };
        if (!DialogHelper.hasCredentials(authUrl)) {
            DialogHelper.showLoginDialog(this, R.layout.dialog_opds_login, R.string.login_required, R.string.please_enter_login_and_password, R.string.connect, R.string.cancel_label, callback);
        } else {
            DialogHelper.showLoginDialogNoLayout(this, R.string.login_required, R.string.please_enter_login_and_password, R.string.connect, R.string.cancel_label, 0, callback);
        }
    }

    /**
     * With history present it cancels the running loader, pops the previous feed, recomputes
     * navigationParent from what is left, and shows the popped feed without pushing anything. With
     * an empty stack the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        boolean z2;
        if (this.documentStack.size() > 0) {
            OpdsLoaderTask task = this.currentTask;
            z2 = true;
            if (task != null) {
                task.cancelled.set(true);
            }
            OpdsFeed2 pop = this.documentStack.pop();
            updateNavigationParent();
            initDocument(pop);
        } else {
            z2 = false;
        }
        if (!z2) {
            super.onBackPressed();
        }
    }

    public void onClick(View view) {
        handleMenuAction(view.getId());
    }

    /**
     * The stack is created first because later steps and callbacks rely on it. Loading itself is
     * deferred to LoadViewerTask, which runs after application initialization.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.documentStack = new Stack<>();
        setContentView(R.layout.opds_viewer_main);
        int resolveColor = ViewUtils.resolveColor(this, R.attr.filterPanelTextColor);
        ViewUtils.tintImageView((ImageView) this.collectionPanelClose, resolveColor);
        ViewUtils.observeClicks(this.collectionPanelClose, new ViewerToggleListener(this));
        ViewUtils.observeClicks(this.navigationBackButton, new BackNavigationListener(this));
        this.navigationRecyclerView.setLayoutManager(new MnoLinearLayoutManager(this, 1, false));
        // The book list uses a grid whose column width comes from the ListGridViewColumnWidth
        // dimension.
        this.bookRecyclerView.setGridLayoutManager(1, R.dimen.ListGridViewColumnWidth, 1);
        View findViewById = findViewById(R.id.toolbar_container);
        this.searchViewBinder = new SearchViewBinder(this, new SearchCloseListener(this, findViewById), new SearchQueryListener(this, findViewById));
        this.searchViewBinder.bindSearchView();
        runAfterApplicationInitialized(new LoadViewerTask(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_opds, menu);
        ViewUtils.tintMenuIcons(menu, ViewUtils.resolveColor(this, R.attr.actionBarMenuColor));
        return true;
    }

    /**
     * The feed's first link is treated as the next page and loaded with loadMore set to true.
     * Feeds without a first link do nothing.
     */
    @Override
    public void onLoadMore(OpdsFeed2 opdsFeed) {
        if (opdsFeed != null && opdsFeed.getFirstLink() != null) {
            loadUrl(opdsFeed.getFirstLink().href, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (handleMenuAction(menuItem.getItemId()) || super.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem findItem = menu.findItem(R.id.infos);
        BookInfo bookInfo = this.bookInfo;
        boolean hasText = TextUtils2.hasText(bookInfo != null ? bookInfo.description : null);
        if (findItem != null) {
            findItem.setVisible(hasText);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        runAfterApplicationInitialized(new HideAdRunnable(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the action bar each time the screen becomes visible, since the current feed
        // may have changed while it was stopped.
        refreshFeedInfo();
    }

    /**
     * The order matters: pushCurrentDocument must read currentDocument before initDocument
     * replaces it.
     */
    @Override
    public void pushDocument(OpdsFeed2 opdsFeed) {
        pushCurrentDocument();
        initDocument(opdsFeed);
    }

    @Override
    public void refreshFeedInfo() {
        this.actionBar.setTitle(getDocumentTitle());
        ActionBar actionBar = this.actionBar;
        OpdsFeed2 opdsFeed = this.currentDocument;
        String str;
        if (opdsFeed != null && opdsFeed.hasContent()) {
            Integer totalResults = this.currentDocument.totalResults;
            int max = Math.max(totalResults == null ? 0 : totalResults.intValue(), this.currentDocument.getEntries().size());
            str = getResources().getQuantityString(R.plurals.plural_nb_books, max, max);
        } else {
            str = null;
        }
        actionBar.setSubtitle(str);
        if (this.showHomeAsUp) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }
        EmptyListController emptyListController = this.emptyListController;
        if (emptyListController != null) {
            emptyListController.setArea(getEmptyListArea());
        }
    }

    @Override
    public void resetCurrentTask() {
        this.currentTask = null;
    }

    /**
     * Shows the book list and hides the featured galleries.
     */
    @Override
    public void showBooks() {
        ViewUtils.setVisible(this.bookContainer);
        ViewUtils.setGone(this.featuredContainer);
    }

    @Override
    public void loadUrl(String str, boolean z2) {
        String str2 = "Load opds url " + str + ", opds: " + this.opdsItem;
        OpdsLoaderTask task = this.currentTask;
        if (task != null) {
            task.cancelled.set(true);
        }
        this.currentTask = new OpdsLoaderTask(str, z2, this, this.emptyListController, this.opdsItem, this.opdsClient, this, true, EmptyListArea.LOADING);
        this.currentTask.start();
    }

    @Override
    public void onLoadingFailed() {
    }

    @Override
    public String getScreenName() {
        return "OpdsViewer";
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_opds;
    }

    @Override
    public int getActionBarLogo() {
        return R.drawable.ic_close;
    }
}
