/*
 * Menu item handler that deletes the popup's current highlight through its annotation controller
 * and reports the click as consumed.
 */
package app.reader.dialogs;

import android.view.MenuItem;

public final class DeleteHighlightListener implements MenuItem.OnMenuItemClickListener {
    private final HighlightPopup toolbar;

    public DeleteHighlightListener(HighlightPopup toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        toolbar.annotationController.deleteAnnotation(toolbar.highlight);
        return true;
    }
}
