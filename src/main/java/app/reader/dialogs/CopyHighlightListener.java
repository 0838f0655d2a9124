/*
 * Menu item handler that copies the popup's current highlight through its presenter and reports
 * the click as consumed.
 */
package app.reader.dialogs;

import android.view.MenuItem;

public final class CopyHighlightListener implements MenuItem.OnMenuItemClickListener {
    private final HighlightPopup toolbar;

    public CopyHighlightListener(HighlightPopup toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        toolbar.presenter.copyText(toolbar.highlight);
        return true;
    }
}
