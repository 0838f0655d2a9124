/*
 * Search handler that applies the adapter filter again on every text change and on submit. Both
 * paths run the same steps and return true.
 */
package app.geometry;

import com.lapism.searchview.SearchView;
import com.ixrovel.android.library.activities.FilteredActivity;

public class FilteredQueryListener implements SearchView.OnQueryTextListener {

    public final FilteredActivity activity;

    public FilteredQueryListener(FilteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String q) {
        // Filters first, then stores the query and flags it as restored, then notifies and
        // refreshes the header so the list and header are redrawn after filtering.
        activity.adapter.filterItems(activity.createSearchFilter(q), true);
        activity.searchRestored = true;
        activity.searchQuery = q;
        activity.notifyDataSetChanged();
        activity.updateHeader();
        // Returning true marks the event as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String q) {
        activity.adapter.filterItems(activity.createSearchFilter(q), true);
        activity.searchRestored = true;
        activity.searchQuery = q;
        activity.notifyDataSetChanged();
        activity.updateHeader();
        return true;
    }
}
