/*
 * Adapts a BookInfos record to PurchaseItem. Most getters read straight from the wrapped record.
 * The store name is chosen by DRM type, with the string passed to the constructor used as the
 * fallback.
 */
package app.purchases.item;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;

public class BookInfosPurchaseItem implements PurchaseItem {
    public final BookInfos bookInfos;
    public final String fallbackRef;

    public BookInfosPurchaseItem(BookInfos bookInfos2, String str) {
        this.bookInfos = bookInfos2;
        this.fallbackRef = str;
    }

    @Override // app.purchases.item.PurchaseItem
    public BookInfos getBookInfos() {
        return this.bookInfos;
    }

    @Override // app.purchases.item.PurchaseItem
    public DRM getDrm() {
        return this.bookInfos.getDrm();
    }

    @Override // app.purchases.item.PurchaseItem
    public DrmInfo getDrmInfo() {
        return this.bookInfos.getDrmInfo();
    }

    @Override // app.purchases.item.PurchaseItem
    public Integer getLocalId() {
        // The local id is the record's pageTotal value.
        return this.bookInfos.pageTotal;
    }

    @Override // app.purchases.item.PurchaseItem
    public String getStoreName() {
        // Example: a URMS book returns its drmRights; any other DRM, including a null one, returns
        // fallbackRef.
        return this.bookInfos.getDrm() == DRM.URMS ? this.bookInfos.drmRights : this.fallbackRef;
    }

    @Override // app.purchases.item.PurchaseItem
    public String getTitle() {
        return this.bookInfos.title;
    }

    @Override // app.purchases.item.PurchaseItem
    public String getUsername() {
        // The username is taken from the record's drmLicenseId.
        return this.bookInfos.drmLicenseId;
    }

    @Override // app.purchases.item.PurchaseItem
    public boolean isDownloaded() {
        return this.bookInfos.isDownloaded();
    }

    @Override // app.purchases.item.PurchaseItem
    public boolean isReturnable() {
        return this.bookInfos.isNotYetValid();
    }

    @Override // app.purchases.item.PurchaseItem
    public Object getItem() {
        return this.bookInfos;
    }
}
