/*
 * Adapter observer that refreshes the filtered activity's header whenever the adapter reports a
 * full data change.
 */
package app.geometry;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.activities.FilteredActivity;

public class FilteredDataObserver extends RecyclerView.AdapterDataObserver {

    public final FilteredActivity activity;

    public FilteredDataObserver(FilteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateHeader();
    }
}
