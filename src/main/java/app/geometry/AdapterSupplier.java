/*
 * Supplies the given FilteredActivity's adapter on demand; get reads the field at each call, so a
 * replaced adapter is what gets returned.
 */
package app.geometry;

import app.model.ValueSupplier;

import com.ixrovel.android.library.activities.FilteredActivity;

public final class AdapterSupplier implements ValueSupplier {
    public final FilteredActivity activity;

    public final Object get() {
        return this.activity.adapter;
    }

    public AdapterSupplier(FilteredActivity filteredActivity) {
        this.activity = filteredActivity;
    }
}
