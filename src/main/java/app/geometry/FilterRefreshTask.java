/*
 * Refreshes the filtered activity's list after its data changes: tag filters are rebuilt first,
 * then the adapter is told that its data changed.
 */
package app.geometry;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.fragment.FilterFragment;

public final class FilterRefreshTask implements Runnable {
    public final FilteredActivity activity;

    public final void run() {
        FilterFragment filterFragment = this.activity.filterFragment;
        // Only tag-typed filters are rebuilt, with refreshFilters(true); other filter types keep
        // their entries while the adapter still refreshes.
        if (filterFragment.currentFilter.getTypeMetadata() == TypeMetadata.TAG) {
            filterFragment.refreshFilters(true);
        }
        this.activity.adapter.notifyDataSetChanged();
    }

    public FilterRefreshTask(FilteredActivity filteredActivity) {
        this.activity = filteredActivity;
    }
}
