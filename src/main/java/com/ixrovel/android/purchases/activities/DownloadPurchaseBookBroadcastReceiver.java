/*
 * Pushes download progress for a book into every purchase list that shows that book. onReceive
 * reads a StoredFileProgress from the intent, ignores any file that is not a book, and loads the
 * matching BookInfos through the repository. It then asks the supplier for the current adapters,
 * finds the first item in each adapter that holds that book, and notifies that single position
 * with the percent. The adapters are fetched again on each broadcast, so adapters that appear
 * after construction are still reached.
 */
package com.ixrovel.android.purchases.activities;

import app.library.adapters.BaseItemAdapter;
import app.geometry.IndexedPosition;
import app.purchases.item.PurchaseItem;
import app.annotation.service.BookInfosRepository;
import app.cache.synchro.GenericDocumentService;
import app.model.ValueSupplier;
import app.bookinfos.util.BookInfosUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.android.library.services.StoredFileProgress;

import java.util.Collection;

public class DownloadPurchaseBookBroadcastReceiver extends BroadcastReceiver {

    /**
     * Loaded by document id on each book broadcast; it is cast to GenericDocumentService before
     * use.
     */
    public final BookInfosRepository bookStore;

    /**
     * Called once per broadcast rather than cached, so the set of lists that get updated can
     * change over time.
     */
    public final ValueSupplier<Collection<BaseItemAdapter<PurchaseItem, ?>>> adaptersSupplier;

    public DownloadPurchaseBookBroadcastReceiver(BookInfosRepository bookStore, ValueSupplier<Collection<BaseItemAdapter<PurchaseItem, ?>>> adaptersSupplier) {
        this.bookStore = bookStore;
        this.adaptersSupplier = adaptersSupplier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final StoredFileProgress file = intent.getParcelableExtra("STORED_FILE_PROGRESS");
        // Other cloud file types have no purchase row to update, so they are dropped here.
        if (file.getType() == CloudFileType.BOOK) {
            final BookInfos book = (BookInfos) ((GenericDocumentService) bookStore).getDocument(file.getDocumentId());
            for (BaseItemAdapter<PurchaseItem, ?> itemAdapter : adaptersSupplier.get()) {
                // Position of the first item showing the downloaded book, or -1
                int index = -1;
                // Linear scan that stops at the first matching book, so a book listed twice in one
                // adapter only updates its first row.
                for (PurchaseItem item : itemAdapter.getItems()) {
                    final BookInfos itemBook = item.getBookInfos();
                    // Items without book infos, such as entries not yet linked to a local book,
                    // are skipped.
                    if (itemBook != null && BookInfosUtil.equalsNullSafe(itemBook.id, book.id)) {
                        index = itemAdapter.indexOfItem(item);
                        break;
                    }
                }
                if (index >= 0) {
                    // Only the matching row is refreshed, and the percent wrapped in an
                    // IndexedPosition is passed as the change payload.
                    itemAdapter.notifyItemChanged(index, new IndexedPosition(file.getPercent()));
                }
            }
        }
    }
}
