/*
 * Hides the footer while the search view is open and brings it back when search closes.
 */
package app.geometry;

import com.lapism.searchview.SearchView;
import com.ixrovel.android.library.activities.FilteredActivity;

public class FilteredSearchCloseListener implements SearchView.OnOpenCloseListener {

    public final FilteredActivity activity;

    public FilteredSearchCloseListener(FilteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOpen() {
        activity.setFooterVisible(false, true);
        return true;
    }

    @Override
    public boolean onClose() {
        // Closing also switches off the helper's search visibility before the footer returns.
        activity.searchHelper.setSearchVisible(false);
        activity.setFooterVisible(true, false);
        return true;
    }
}
