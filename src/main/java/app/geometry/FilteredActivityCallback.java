/*
 * Holds the FilteredActivity that a FilterCheckboxAdapter reports filter selections to, as that
 * adapter's FilterSelectionListener.
 */
package app.geometry;

import app.dialogs2.FilterCheckboxAdapter;

import com.ixrovel.android.library.activities.FilteredActivity;

public final class FilteredActivityCallback implements FilterCheckboxAdapter.FilterSelectionListener {
    public final FilteredActivity activity;

    public FilteredActivityCallback(FilteredActivity filteredActivity) {
        this.activity = filteredActivity;
    }
}
