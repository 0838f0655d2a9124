/*
 * Adapts a store Book to PurchaseItem. Title, store, username and DRM come from the book. Download
 * state comes from an optional BookInfos, which is null until other code assigns the public field.
 */
package app.purchases.item;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.purchases.model.Book;

public class BookPurchaseItem implements PurchaseItem {
    /**
     * The constructor leaves this null, so getBookInfos returns null and isDownloaded returns
     * false until it is set.
     */
    public BookInfos bookInfos;
    public final Book book;

    @Override // app.purchases.item.PurchaseItem
    public BookInfos getBookInfos() {
        return this.bookInfos;
    }

    public BookPurchaseItem(Book book2) {
        this.book = book2;
    }

    @Override // app.purchases.item.PurchaseItem
    public DRM getDrm() {
        return this.book.getDrm();
    }

    @Override // app.purchases.item.PurchaseItem
    public DrmInfo getDrmInfo() {
        DRM drm = this.book.getDrm();
        String storeName = this.book.getStoreName();
        String username = this.book.getUsername();
        String ccid = this.book.getCcid();
        String refInStore = this.book.getRefInStore();
        // With no ccid, the store reference stands in: a null ccid and refInStore "R" give
        // DrmInfo(drm, store, user, "R"). Each call builds a new DrmInfo.
        if (ccid == null) {
            ccid = refInStore;
        }
        return new DrmInfo(drm, storeName, username, ccid);
    }

    @Override // app.purchases.item.PurchaseItem
    public Integer getLocalId() {
        // Store-only items have no local id, so callers must accept null.
        return null;
    }

    @Override // app.purchases.item.PurchaseItem
    public String getStoreName() {
        return this.book.getStoreName();
    }

    @Override // app.purchases.item.PurchaseItem
    public String getTitle() {
        return this.book.getTitle();
    }

    @Override // app.purchases.item.PurchaseItem
    public String getUsername() {
        return this.book.getUsername();
    }

    @Override // app.purchases.item.PurchaseItem
    public boolean isDownloaded() {
        BookInfos bookInfos2 = this.bookInfos;
        // Returns false when no BookInfos has been attached.
        return bookInfos2 != null && bookInfos2.isDownloaded();
    }

    @Override // app.purchases.item.PurchaseItem
    public boolean isReturnable() {
        // Items of this kind are never returnable.
        return false;
    }

    @Override // app.purchases.item.PurchaseItem
    public Object getItem() {
        return this.book;
    }
}
