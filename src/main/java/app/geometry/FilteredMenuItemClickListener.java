/*
 * Opens the activity's search UI when a menu item is clicked, by making its search helper visible.
 */
package app.geometry;

import android.view.MenuItem;

import com.ixrovel.android.library.activities.FilteredActivity;

public final class FilteredMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final FilteredActivity activity;

    public FilteredMenuItemClickListener(FilteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.activity.searchHelper.setSearchVisible(true);
        // Returning true marks the click as handled, so no other handler runs for it.
        return true;
    }
}
