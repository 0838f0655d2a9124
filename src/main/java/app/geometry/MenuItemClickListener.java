/*
 * A menu item listener that toggles the FilteredActivity's sliding menu. It returns true so the
 * click counts as consumed and no other handler runs for that item.
 */
package app.geometry;

import android.view.MenuItem;

import com.ixrovel.android.library.activities.FilteredActivity;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final FilteredActivity activity;

    public MenuItemClickListener(FilteredActivity filteredActivity) {
        this.activity = filteredActivity;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.activity.slidingMenu.toggle();
        return true;
    }
}
