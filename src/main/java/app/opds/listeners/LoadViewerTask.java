/*
 * Wires up the OPDS viewer activity: stores, client, click listeners, gallery, empty-list view,
 * selected catalog, start URL, history flags and drawer. Order matters here. The gallery copies
 * listener fields that must already be built, and historyStore must be set before the catalog
 * lookup.
 */
package app.opds.listeners;

import app.annotation.service.StoreManager;
import app.opds.actions.BuyClickListener;
import app.opds.actions.DownloadClickListener;
import app.opds.catalog.CatalogRepository;
import app.opds.gallery.GalleryController;
import app.opds.gallery.OpdsClient;
import app.opds.model.OpdsItem;
import app.ui.drawer.DrawerController;
import app.ui.layout.EmptyListController;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Iterator;

public final class LoadViewerTask implements Runnable {
	public final OpdsViewerActivity activity;

	public LoadViewerTask(OpdsViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OpdsViewerActivity activity = this.activity;
		activity.historyStore = activity.application.getCatalogRepository();
		activity.fullStore = activity.application.getStoreSource();
		OpdsClient client = new OpdsClient(activity.application.delegate);
		activity.opdsClient = client;
		// Three separate listeners share one client; of them, only previewListener is handed to
		// the gallery below.
		activity.downloadListener = new DownloadClickListener(activity, client);
		activity.readListener = new DownloadClickListener(activity, client);
		activity.previewListener = new DownloadClickListener(activity, client);
		activity.buyClickListener = new BuyClickListener(activity);

		GalleryController galleryController = new GalleryController(activity, client, true, null);
		activity.galleryController = galleryController;
		// Reads fields assigned above; moving these lines earlier would give the gallery null
		// listeners.
		galleryController.buyListener = activity.buyClickListener;
		galleryController.downloadListener = activity.previewListener;
		galleryController.itemListener = new EntrySelectListener(activity);

		EmptyListController listController = new EmptyListController(activity, activity.mainPanel, activity.getEmptyListArea());
		activity.emptyListController = listController;
		activity.bookRecyclerView.setEmptyView(listController.getEmptyView());

		// A missing ID extra gives 0. If no catalog has that id, opdsItem is null and bookInfo is
		// left unset.
		int id = activity.getIntent().getIntExtra("ID", 0);
		activity.opdsItem = findWithId(activity.historyStore, id);

		// The cast needs fullStore to be a StoreManager.
		if (activity.opdsItem != null && activity.opdsItem.storeId != null) {
			activity.bookInfo = ((StoreManager) activity.fullStore).getStore(activity.opdsItem.storeId);
		}

		String defaultUrl;
		// URL precedence: the URL extra, then the intent's data URI, then the built-in feed. An
		// intent carrying only data loads that data string.
		if ((defaultUrl = activity.getIntent().getStringExtra("URL")) == null) {
			if (activity.getIntent().getData() != null) {
				defaultUrl = activity.getIntent().getData().toString();
			} else {
				defaultUrl = "http://www.feedbooks.com/catalog.atom";
			}
		}

		activity.loadUrl(defaultUrl);
		activity.showHomeAsUp = activity.getIntent().hasExtra("FROM_IXROVEL");
		// Non-short-circuit OR: without the FROM_IXROVEL extra this becomes true; with it, the
		// previous value is kept.
		activity.saveToHistory = !activity.showHomeAsUp | activity.saveToHistory;

		activity.drawerController = new DrawerController(activity, null,
				activity.getResources().getDimensionPixelSize(R.dimen.sidepanelWidth),
				R.id.collections_container, R.id.drawer_layout, R.id.main_panel);
		activity.refreshDrawer();
	}

	/**
	 * Linear scan under the store's lock that returns the first catalog with a matching id, or
	 * null.
	 */
	private static OpdsItem findWithId(CatalogRepository store, int id) {
		OpdsItem item = null;
		synchronized (store) {
			Iterator<OpdsItem> iterator = store.catalogsByType.allValues().iterator();

			while (iterator.hasNext()) {
				OpdsItem candidate = iterator.next();
				if (candidate.id == id) {
					item = candidate;
					break;
				}
			}
		}

		return item;
	}
}
