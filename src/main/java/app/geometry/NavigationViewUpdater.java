/*
 * Refreshes which entries of the reader's navigation menu are visible, using the current book's
 * metadata and the reader presenter's DRM state. The info and help entries are always shown and
 * the deactivate entry is always hidden. The buy-full-version entry appears only for a non-null
 * book with a blank DRM content id. The update-version entry appears only when a presenter and its
 * DRM state exist and that state reports the book as registrable.
 */
package app.geometry;

import app.drm.lcp.LcpDrmState;
import app.reader.controller.AbstractBookPresenter;
import app.ui.ViewUtils;

import android.view.View;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.ReaderNavigationView;

import java.util.Objects;
import org.apache.commons.lang3.StringUtils;

public final class NavigationViewUpdater implements Runnable {
    public final ReaderNavigationView navigationView;
    public final BookInfos bookInfos;

    public NavigationViewUpdater(ReaderNavigationView readerNavigationView, BookInfos bookInfos) {
        this.navigationView = readerNavigationView;
        this.bookInfos = bookInfos;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ReaderNavigationView readerNavigationView = this.navigationView;
        BookInfos bookInfos = this.bookInfos;
        ViewUtils.setVisibleOrGone(readerNavigationView.infoItem, true);
        View view = readerNavigationView.buyFullVersionItem;
        boolean z = false;
        // A null book hides the buy entry; a book whose drmContentId is null, empty or whitespace
        // shows it.
        ViewUtils.setVisibleOrGone(view, bookInfos != null && StringUtils.isBlank(bookInfos.drmContentId));
        AbstractBookPresenter readerPresenter = readerNavigationView.readerActivity.readerPresenter;
        View view2 = readerNavigationView.updateVersionItem;
        // With no presenter or no DRM state, z stays false and the update-version entry is hidden.
        if (readerPresenter != null) {
            LcpDrmState lcpDrmState = readerPresenter.drmState;
            if (lcpDrmState != null && lcpDrmState.isRegistrable(bookInfos)) {
                z = true;
            }
        }
        ViewUtils.setVisibleOrGone(view2, z);
        // This throws NullPointerException when the store is null, so the help and deactivate
        // entries are left unchanged in that case.
        Objects.requireNonNull(readerNavigationView.readerActivity.application.component.store);
        ViewUtils.setVisibleOrGone(readerNavigationView.helpItem, true);
        ViewUtils.setGone(readerNavigationView.deactivateItem);
    }
}
