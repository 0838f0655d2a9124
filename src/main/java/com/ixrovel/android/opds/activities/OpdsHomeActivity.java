/*
 * Builds the catalog home screen: a ListView whose header is a vertical stack of galleries and
 * whose rows are a tree of store and user catalogs read from the CatalogRepository. onCreate gets
 * the repository and OpdsClient, attaches the gallery header, sets the CollectionTreeAdapter on
 * the tree from buildCollection, then fills the galleries. refreshCatalogs repeats both steps and
 * runs when data loading finishes. onStart and onResume hand runnables to
 * runAfterApplicationInitialized. The create, edit and delete dialogs pass this activity to
 * listener objects, which call back into it.
 */
package com.ixrovel.android.opds.activities;

import app.eula.MathUtils.DialogHelper;
import app.opds.actions.BuyClickListener;
import app.opds.actions.DownloadClickListener;
import app.opds.adapters.CollectionTreeAdapter;
import app.opds.adapters.SuggestedStoreAdapter;
import app.opds.gallery.GalleryController;
import app.opds.gallery.OpdsClient;
import app.opds.listeners.CancelDialogListener;
import app.opds.listeners.ClearSelectionListener;
import app.opds.listeners.EnsureDefaultCollectionRunnable;
import app.opds.listeners.HomeEntryClickListener;
import app.opds.listeners.HomeEntryLongClickListener;
import app.opds.listeners.HomeItemClickListener;
import app.opds.listeners.HomeRefreshRunnable;
import app.opds.listeners.LoadCollectionsRunnable;
import app.opds.listeners.OpenBookInfosListener;
import app.opds.listeners.SaveCatalogDialogListener;
import app.ui.DialogBuilder;
import app.ui.SimpleTextWatcher;
import app.opds.catalog.CatalogRepository;
import app.opds.model.FeedRequest;
import app.opds.model.OpdsItem;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.activities.TabbedActivity;
import com.ixrovel.android.opds.utils.OpdsCollection;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsType;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Displays the list of opds feeds to allow a user to choose a specific book collection.
 */
public class OpdsHomeActivity extends TabbedActivity implements CollectionTreeAdapter.ActionListener {
    private static final String TAG = "OpdsHomeActivity";

    @BindView(R.id.listview)
    public ListView listView;

    @BindView(R.id.google_ads)
    @Nullable
    public AdView adView;

    /**
     * Assigned in onCreate; buildCollection and loadGalleries read it, so neither may run before
     * onCreate has set it.
     */
    public CatalogRepository catalogRepository;

    /**
     * Header view of listView; loadGalleries empties and refills it on every call.
     */
    public LinearLayout galleriesLayout;

    /**
     * One OpdsClient shared by the GalleryController and its DownloadClickListener.
     */
    public OpdsClient imageCache;

    public CollectionTreeAdapter catalogAdapter;

    public static boolean autoRefresh;

    @BindView(R.id.suggested_stores)
    @Nullable
    public HorizontalListView suggestedStores;

    @BindString(R.string.my_stores)
    public String myFeedsCategoryTitle;
    @BindString(R.string.stores)
    public String storesCategoryTitle;

    /**
     * Replaced on each buildCollection call, so it always refers to the "my stores" category of
     * the newest tree; it is created with selected set to true.
     */
    public OpdsCollection myFeedsCollection;
    public GalleryController galleryBuilder;

    public static boolean isValidUrl(final String url) {
        try {
            if (url == null || url.length() == 0) {
                return false;
            }
            String urlToCheck = ensureHttpScheme(url);
            // The URL object is built only to trigger parsing errors; it is then discarded.
            new URL(urlToCheck.replace("opds://", "http://"));
        } catch (Exception e) {
            Log.w(TAG, "Malformed: " + e.getMessage());
            return false;
        }
        return true;
    }

    public static String ensureHttpScheme(String url) {
        return !url.contains("://") ? "http://" + url : url;
    }

    public OpdsHomeActivity() {
        super(MnoActivityType.Catalogs);
    }

    /**
     * The root is an unnamed category (index -1) that holds at most two children, in fixed order:
     * the stores category, added only when at least one STORE item exists, then the "my stores"
     * category, which is always added even when empty. Null items are skipped. expandAll runs
     * before returning, so the tree starts fully expanded.
     */
    public final OpdsCollection buildCollection() {
        //Root node
        OpdsCollection root = OpdsCollection.createCategory("", -1);

        //Store gallery
        OpdsCollection storeCat = OpdsCollection.createCategory(storesCategoryTitle, 0);
        myFeedsCollection = OpdsCollection.createCategory(myFeedsCategoryTitle, 1);
        myFeedsCollection.selected = true;

        final List<OpdsItem> stores = catalogRepository.getByType(true, OpdsType.STORE);

        if (!stores.isEmpty()) {
            for (OpdsItem opdsItem : stores) {
                if (opdsItem != null) {
                    OpdsCollection opdsCollection = new OpdsCollection(opdsItem);
                    storeCat.children.add(opdsCollection);
                }
            }
            root.children.add(storeCat);
        }
        for (OpdsItem opdsItem : catalogRepository.getCatalogs()) {
            if (opdsItem != null) {
                OpdsCollection opdsCollection = new OpdsCollection(opdsItem);
                myFeedsCollection.children.add(opdsCollection);
            }
        }
        root.children.add(myFeedsCollection);
        root.expandAll();
        return root;
    }

    @Override
    public void onCreateNewOpds() {
        showCatalogDialog(null);
    }

    /**
     * A null item means "create": both fields start empty and the positive button reads "create".
     * A non-null item prefills its title and url and uses the "save" label. The same
     * SaveCatalogDialogListener handles both buttons.
     */
    public final void showCatalogDialog(final OpdsItem opdsItem) {
        final DialogBuilder createCatalogDialog = DialogHelper.createDialog(this);
        final LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_opds_create, null);

        String title = "";
        String url = "";
        if (opdsItem != null) {
            title = opdsItem.title;
            url = opdsItem.url;
        }

        final EditText titleWidget = (EditText) view.findViewById(R.id.title_view);
        final EditText urlWidget = (EditText) view.findViewById(R.id.url_widget);

        DialogHelper.setText(titleWidget, title);
        DialogHelper.setText(urlWidget, url);
        createCatalogDialog.setView(view);
        final SaveCatalogDialogListener saveCatalogDialogListener = new SaveCatalogDialogListener(this, titleWidget, urlWidget, opdsItem);
        createCatalogDialog.setPositiveButton(opdsItem == null ? R.string.create : R.string.save_label, saveCatalogDialogListener);
        createCatalogDialog.setNegativeButton(R.string.cancel_label, saveCatalogDialogListener);
        final AlertDialog dialog = createCatalogDialog.create();
        DialogHelper.show(this, dialog, false);
        // Queried after DialogHelper.show, because AlertDialog creates its buttons only when the
        // dialog is shown.
        final View positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // For a new catalog the url is "", so saving stays disabled until a valid address is
        // typed.
        positiveButton.setEnabled(isValidUrl(url));
        // Every edit re-runs isValidUrl, so the button follows the current text.
        urlWidget.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                positiveButton.setEnabled(isValidUrl(s.toString()));
            }
        });

    }

    @Override
    public int getTitleResId() {
        return R.string.catalogs_title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.opds_home_main;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    /**
     * Creates a new GalleryController, with buy, download and item listeners, on every call. It
     * clears the header, then adds a suggested-stores gallery if any SUGGESTED_STORE items exist.
     * Next it gathers the HOME_GALLERY items plus at most one GALLERY item (the first returned),
     * sorts them, and inflates and loads one container per item.
     */
    public final void loadGalleries() {
        galleryBuilder = new GalleryController(this, imageCache, true, null);
        galleryBuilder.buyListener = new BuyClickListener(this);
        galleryBuilder.downloadListener = new DownloadClickListener(this, imageCache);
        galleryBuilder.itemListener = new OpenBookInfosListener(this);

        if (galleriesLayout != null) {
            galleriesLayout.removeAllViews();
        }

        final List<OpdsItem> suggestedStores = catalogRepository.getByType(true, OpdsType.SUGGESTED_STORE);

        if (!suggestedStores.isEmpty()) {
            final View view = getLayoutInflater().inflate(R.layout.suggested_stores_gallery, null);
            galleriesLayout.addView(view);
            if (view != null) {
                final SuggestedStoreAdapter imageAdapter = new SuggestedStoreAdapter(this, suggestedStores);
                // This is the bound HorizontalListView field, not the local list of the same name
                // that shadows it.
                this.suggestedStores.setAdapter(imageAdapter);
                this.suggestedStores.setOnItemClickListener(new HomeItemClickListener(this));
            }
        }

        final List<OpdsItem> galleries = catalogRepository.getByType(true, OpdsType.HOME_GALLERY);
        final List<OpdsItem> oneClick = catalogRepository.getByType(false, OpdsType.GALLERY);
        if (oneClick.size() > 0) {
            galleries.add(oneClick.get(0));
        }

        // Reversing the repository comparator puts the items it ranks highest at the top of the
        // header.
        Collections.sort(galleries, Collections.<OpdsItem>reverseOrder(catalogRepository.comparator));

        for (OpdsItem opdsItem : galleries) {
            final FeedRequest feedRequest = opdsItem.toFeedRequest();
            final String url = opdsItem.url;
            // Passing the parent with attachToRoot false gives the container layout params from
            // galleriesLayout; the view is then added explicitly after load.
            final View view = galleryBuilder.inflater.inflate(R.layout.opds_gallery_container, galleriesLayout, false);
            galleryBuilder.load(feedRequest, view, url);
            galleriesLayout.addView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // listView is used after this call, so it must already be bound here.
        super.onCreate(savedInstanceState);
        catalogRepository = application.getCatalogRepository();
        imageCache = new OpdsClient(application.delegate);

        galleriesLayout = new LinearLayout(this);
        // The layout becomes a ListView header, so it gets AbsListView.LayoutParams, which the
        // list expects of its children.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        galleriesLayout.setLayoutParams(params);
        galleriesLayout.setOrientation(LinearLayout.VERTICAL);
        // Added before setAdapter, since older ListView versions reject header views added after
        // an adapter is set.
        listView.addHeaderView(galleriesLayout);

        catalogAdapter = new CollectionTreeAdapter(this, buildCollection());
        catalogAdapter.actionListener = this;
        listView.setAdapter(catalogAdapter);
        listView.setOnItemClickListener(new HomeEntryClickListener(this));
        listView.setOnItemLongClickListener(new HomeEntryLongClickListener(this));

        loadGalleries();
    }

    /**
     * The feed url goes into the intent built by OpdsViewerActivity.createIntent; the title and id
     * travel as the "TITLE" and "ID" extras.
     */
    public final void openCatalog(OpdsItem opdsItem) {
        final Intent browseItemIntent = OpdsViewerActivity.createIntent(OpdsHomeActivity.this, opdsItem.url);
        browseItemIntent.putExtra("TITLE", opdsItem.title);
        browseItemIntent.putExtra("ID", opdsItem.id);
        startActivity(browseItemIntent);
    }

    /**
     * Builds a fresh tree from the repository and swaps it into the existing adapter, keeping the
     * same adapter instance, then rebuilds the gallery header.
     */
    public final void refreshCatalogs() {
        catalogAdapter.setCollection(buildCollection());
        loadGalleries();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deferred until the application is initialized, so the refresh does not touch the
        // repository before it is ready.
        runAfterApplicationInitialized(new HomeRefreshRunnable(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, also deferred until the application is initialized.
        runAfterApplicationInitialized(new EnsureDefaultCollectionRunnable(this));
    }

    @Override
    public String getScreenName() {
        return "OpdsHome";
    }

    @Override
    public void onLoadingDataFinished() {
        super.onLoadingDataFinished();
        refreshCatalogs();
    }

    @Override
    public void onDeleteSelectedOpds() {
        final LoadCollectionsRunnable loadCollectionRunnable = new LoadCollectionsRunnable(this);
        final Set<OpdsItem> selectedFeeds = catalogAdapter.selectedItems;
        final DialogBuilder dialogBuilder = DialogHelper.createDialog(this);
        dialogBuilder.setTitle(getString(R.string.deleting));
        dialogBuilder.setMessage(String.format(getString(R.string.confirm_delete_selected_catalogs), Integer.toString(selectedFeeds.size())));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.yes, new CancelDialogListener(this, loadCollectionRunnable));
        dialogBuilder.setNegativeButton(R.string.no, new ClearSelectionListener(this));

        final AlertDialog alertDialog = dialogBuilder.create();
        DialogHelper.show(this, alertDialog, false);
    }
}
