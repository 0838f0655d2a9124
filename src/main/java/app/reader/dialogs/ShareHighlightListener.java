/*
 * Menu item handler that shares the popup's current highlight. It first clears the selection
 * through the presenter, then asks the reader controller to share the annotation, and always
 * reports the click as consumed.
 */
package app.reader.dialogs;

import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import android.view.MenuItem;

public final class ShareHighlightListener implements MenuItem.OnMenuItemClickListener {
    private final HighlightPopup toolbar;

    public ShareHighlightListener(HighlightPopup toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        HighlightPopup toolbar = this.toolbar;
        Highlight highlight = toolbar.highlight;

        HighlightPresenter highlightPresenter = toolbar.presenter;
        highlightPresenter.clearSelection();
        highlightPresenter.getReaderController().shareAnnotation(highlight);
        return true;
    }
}
