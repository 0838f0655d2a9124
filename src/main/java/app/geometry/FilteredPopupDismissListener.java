/*
 * When the cloud filter popup is dismissed with nothing selected, the activity drops its reference
 * to it; with a selection, the popup object is kept.
 */
package app.geometry;

import android.widget.PopupWindow;

import com.ixrovel.android.library.activities.FilteredActivity;

import java.util.Collections;

public final class FilteredPopupDismissListener implements PopupWindow.OnDismissListener {
    public final FilteredActivity activity;

    public FilteredPopupDismissListener(FilteredActivity filteredActivity) {
        this.activity = filteredActivity;
    }

    @Override
    public final void onDismiss() {
        FilteredActivity filteredActivity = this.activity;
        // The selection is read through an unmodifiable view, so this check cannot alter it.
        if (Collections.unmodifiableSet(filteredActivity.cloudFilterPopup.content.selection).isEmpty()) {
            filteredActivity.cloudFilterPopup = null;
        }
    }
}
