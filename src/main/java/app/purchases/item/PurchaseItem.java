/*
 * Common view of a purchased item for the purchases screens: title, DRM details, store, user,
 * local id, and download and return state.
 */
package app.purchases.item;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;

public interface PurchaseItem<T> {
    T getItem();

    BookInfos getBookInfos();

    String getTitle();

    Integer getLocalId();

    DRM getDrm();

    DrmInfo getDrmInfo();

    String getStoreName();

    String getUsername();

    boolean isReturnable();

    boolean isDownloaded();
}
