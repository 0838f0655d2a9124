package app.geometry;

import app.dialogs2.callbacks.Callback;

import com.ixrovel.android.library.activities.FilteredActivity;

public final class FilteredActivityCallback implements Callback {
    public final FilteredActivity activity;

    public FilteredActivityCallback(FilteredActivity filteredActivity) {
        this.activity = filteredActivity;
    }
}
