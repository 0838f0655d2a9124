/*
 * Turns each BookInfos reported by the sync service into a BookInfosPurchaseItem carrying its
 * store name. It appends the item to the presenter's shared items list only when the presenter's
 * filter accepts it, and forwards it to the Rx emitter either way.
 */
package app.purchases.sync;

import app.drm.activation.BookCallback;
import app.model2.BookInfo;
import app.annotation.service.StoreManager;
import app.purchases.item.BookInfosPurchaseItem;

import com.hw.cookie.ebookreader.model.BookInfos;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * Consumer for {@link com.hw.cookie.ebookreader.model.BookInfos}.
 */
public final class BookInfoConsumer implements BookCallback {

    public final MyPurchasesPresenter presenter;
    public final ObservableEmitter callback;

    public BookInfoConsumer(MyPurchasesPresenter presenter, ObservableEmitter callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object arg) {
        final MyPurchasesPresenter presenter = this.presenter;
        final ObservableEmitter callback = this.callback;
        final BookInfos bookInfo = (BookInfos) arg;
        StoreManager storeManager = (StoreManager) presenter.storeLookup;
        // The store is looked up by the book's pageTotal value; when no store is found, the item
        // gets a null store name.
        final BookInfo equivalentBook = storeManager.getStore(bookInfo.pageTotal);
        final String storeName = equivalentBook != null ? equivalentBook.name : null;
        BookInfosPurchaseItem o = new BookInfosPurchaseItem(bookInfo, storeName);
        // Filtered-out items are still emitted, so downstream consumers see every book while items
        // holds only accepted ones.
        if (presenter.itemFilter.matches(o)) {
            presenter.items.add(o);
        }
        ((ObservableEmitter) callback).onNext(o);
    }
}
