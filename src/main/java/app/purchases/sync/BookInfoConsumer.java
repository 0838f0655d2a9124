package app.purchases.sync;

import app.drm.activation.BookCallback;
import app.model2.BookInfo;
import app.annotation.service.StoreManager;
import app.purchases.item.BookInfosPurchaseItem;

import com.hw.cookie.ebookreader.model.BookInfos;

import f.b.a.b.f_2;
import f.b.a.e.e.b.c_2.a_2;

/**
 * Consumer for {@link com.hw.cookie.ebookreader.model.BookInfos}.
 */
public final class BookInfoConsumer implements BookCallback {

    public final MyPurchasesPresenter presenter;
    public final f_2 callback;

    public BookInfoConsumer(MyPurchasesPresenter presenter, f_2 callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object arg) {
        final MyPurchasesPresenter presenter = this.presenter;
        final f_2 callback = this.callback;
        final BookInfos bookInfo = (BookInfos) arg;
        StoreManager storeManager = (StoreManager) presenter.storeLookup;
        final BookInfo equivalentBook = storeManager.getStore(bookInfo.pageTotal);
        final String storeName = equivalentBook != null ? equivalentBook.name : null;
        BookInfosPurchaseItem o = new BookInfosPurchaseItem(bookInfo, storeName);
        if (presenter.itemFilter.matches(o)) {
            presenter.items.add(o);
        }
        ((a_2) callback).e(o);
    }
}
