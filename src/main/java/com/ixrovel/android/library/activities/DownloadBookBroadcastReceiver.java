package com.ixrovel.android.library.activities;

import app.annotation.service.BookInfosRepository;
import app.bookinfos.util.BookInfosUtil;
import app.cache.synchro.GenericDocumentService;
import app.geometry.IndexedPosition;
import app.library.adapters.BaseItemAdapter;
import app.model.ValueSupplier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.android.library.services.StoredFileProgress;

import java.util.Collection;

/**
 * Shows the progress of a book's download from the cloud on the library's items of that book
 * (the library's counterpart of DownloadPurchaseBookBroadcastReceiver).
 */
public class DownloadBookBroadcastReceiver extends BroadcastReceiver {

    public final BookInfosRepository bookStore;

    public final ValueSupplier<Collection<BaseItemAdapter<BookInfos, ?>>> adaptersSupplier;

    public DownloadBookBroadcastReceiver(BookInfosRepository bookStore, ValueSupplier<Collection<BaseItemAdapter<BookInfos, ?>>> adaptersSupplier) {
        this.bookStore = bookStore;
        this.adaptersSupplier = adaptersSupplier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final StoredFileProgress file = intent.getParcelableExtra("STORED_FILE_PROGRESS");
        if (file != null && file.getType() == CloudFileType.BOOK) {
            final BookInfos book = (BookInfos) ((GenericDocumentService) bookStore).getDocument(file.getDocumentId());
            if (book == null) {
                return;
            }
            for (BaseItemAdapter<BookInfos, ?> itemAdapter : adaptersSupplier.get()) {
                if (itemAdapter == null) {
                    continue;
                }
                // Position of the first item showing the downloaded book, or -1
                int index = -1;
                for (BookInfos item : itemAdapter.getItems()) {
                    if (BookInfosUtil.equalsNullSafe(item.id, book.id)) {
                        index = itemAdapter.indexOfItem(item);
                        break;
                    }
                }
                if (index >= 0) {
                    itemAdapter.notifyItemChanged(index, new IndexedPosition(file.getPercent()));
                }
            }
        }
    }
}
