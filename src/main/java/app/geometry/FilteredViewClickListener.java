/*
 * Handles a sort choice from a quick-action popup. It marks the item selected, closes the popup
 * and applies the sort option to FilteredActivity. It then aligns the adapter's reversed flag and
 * updates the sort-order checkbox.
 */
package app.geometry;

import android.view.View;

import app.library.adapters.LibraryListAdapter;
import app.library.request.SortOption;
import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;

import com.ixrovel.android.library.activities.FilteredActivity;

public final class FilteredViewClickListener implements View.OnClickListener {
    public final FilteredActivity activity;
    public final QuickActionPopup session;
    public final QuickActionItem item;
    public final SortOption options;

    public FilteredViewClickListener(FilteredActivity activity, QuickActionPopup session, QuickActionItem item, SortOption options) {
        this.activity = activity;
        this.session = session;
        this.item = item;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        FilteredActivity filteredActivity = this.activity;
        this.session.select(this.item);
        this.session.dismiss();
        filteredActivity.setSortCriteria(this.options);
        LibraryListAdapter libraryListAdapter = filteredActivity.adapter;
        boolean reversed = libraryListAdapter.reversed;
        // Makes reversed equal to options.ascending: for example, reversed false with ascending
        // true flips reversed to true. If the two already match, the flag is left as it is.
        if (reversed != this.options.ascending) {
            libraryListAdapter.reversed = !reversed;
        }
        // Called after the flag is settled, so the checkbox is synced with the adapter's final
        // reversed value.
        filteredActivity.syncSortOrderCheckBox();
    }
}
