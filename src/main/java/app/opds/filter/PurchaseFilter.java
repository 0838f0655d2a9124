/*
 * Selects purchase items by DRM and store name, or accepts every item in its catch-all form.
 * Ordering, equality and hashing all use the all flag, the DRM and the store name. Sorting
 * therefore puts catch-all filters first, then orders by DRM and store name. The mutable checked
 * flag is not part of equality, hashing or ordering.
 */
package app.opds.filter;

import androidx.annotation.NonNull;

import app.bookinfos.util.BookInfosUtil;
import app.purchases.item.PurchaseItem;

import com.hw.cookie.drm.DRM;

public class PurchaseFilter implements Comparable {
    public final boolean all;
    public final DRM drm;
    public final String storeName;
    public boolean checked;

    /**
     * Catch-all filter: matches() returns true for every item, and drm is set to NONE so that
     * comparison and hashing still have a DRM value.
     */
    public PurchaseFilter(String storeName) {
        this.all = true;
        this.drm = DRM.NONE;
        this.storeName = storeName;
    }

    public PurchaseFilter(DRM drm, String storeName) {
        this.all = false;
        this.drm = drm;
        this.storeName = storeName;
    }

    public boolean matches(PurchaseItem purchaseItem) {
        if (this.all) {
            return true;
        }
        // A specific filter matches only when both the item's DRM and its store name equal the
        // filter's.
        return BookInfosUtil.equalsNullSafe(purchaseItem.getDrm(), drm) && BookInfosUtil.equalsNullSafe(purchaseItem.getStoreName(), storeName);
    }

    @Override // java.lang.Comparable
    public int compareTo(@NonNull Object obj) {
        PurchaseFilter purchaseFilter = (PurchaseFilter) obj;
        if (all != purchaseFilter.all) {
            // Catch-all filters sort before specific ones. Otherwise DRM order decides, and on
            // equal DRM the store names are compared with String.compareTo.
            return all ? -1 : 1;
        }
        int compareTo = drm.compareTo(purchaseFilter.drm);
        return compareTo == 0 ? storeName.compareTo(purchaseFilter.storeName) : compareTo;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || PurchaseFilter.class != o.getClass()) {
            return false;
        }
        PurchaseFilter other = (PurchaseFilter) o;
        if (all != other.all || drm != other.drm) {
            return false;
        }
        return storeName.equals(other.storeName);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return (((((all ? 1 : 0) * 31) + drm.hashCode()) * 31) + storeName.hashCode());
    }

    @Override // java.lang.Object
    public String toString() {
        return "PurchaseFilter{all=" + all + ", drm=" + drm + ", storeName='" + storeName + '\'' + '}';
    }
}
