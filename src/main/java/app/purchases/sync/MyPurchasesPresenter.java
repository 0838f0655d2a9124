/*
 * Holds the state that the purchase-sync callbacks in this package share. This includes three
 * services taken from ReaderServices, the adapters and views they update, the items list that
 * PurchaseSyncLoader and BookInfoConsumer append to, and the filter that decides what enters that
 * list. The callbacks read these public fields directly. refreshLayout is the only non-final
 * field, because StopRefreshRunnable clears it after stopping the spinner.
 */
package app.purchases.sync;

import app.cloud.CloudServiceBase;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.StoreSource;
import app.download.BackgroundTask;
import app.opds.filter.PurchaseFilter;
import app.purchases.adapter.PurchasedBookAdapter;
import app.purchases.adapter.PurchasedFilterAdapter;
import app.purchases.item.PurchaseItem;
import app.reader.services.ReaderServices;
import app.ui.layout.EmptyListController;

import android.os.Handler;
import android.view.MenuItem;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrovel.android.library.BookariApplication;

import java.util.List;

public class MyPurchasesPresenter extends BackgroundTask {
    public final CloudServiceBase cloudService;
    public final BookInfosRepository bookStore;
    public final StoreSource storeLookup;
    public final Handler handler;
    public final EmptyListController emptyListView;
    /**
     * May be null; PurchaseAdder checks before making it visible.
     */
    public final MenuItem menuItem;
    public final PurchasedFilterAdapter purchaseList;
    public final PurchasedBookAdapter adapter;
    public final List<PurchaseItem> items;
    public SwipeRefreshLayout refreshLayout;
    public final PurchaseFilter itemFilter;

    public MyPurchasesPresenter(ReaderServices readerServices, Handler handler, EmptyListController controller, MenuItem menuItem,
                                PurchasedFilterAdapter filterAdapter, PurchasedBookAdapter bookAdapter, List<PurchaseItem> purchaseItems,
                                SwipeRefreshLayout swipeRefreshLayout, PurchaseFilter purchaseFilter) {
        ReaderServices application = readerServices;
        // The services are fetched once here; callbacks later cast bookStore to BookSynchro and
        // storeLookup to StoreManager when they use them.
        cloudService = application.getPrinter();
        bookStore = application.getProgressTracker();
        storeLookup = application.getNavigator();
        this.handler = handler;
        emptyListView = controller;
        this.menuItem = menuItem;
        purchaseList = filterAdapter;
        adapter = bookAdapter;
        items = purchaseItems;
        refreshLayout = swipeRefreshLayout;
        itemFilter = purchaseFilter;
    }
}
