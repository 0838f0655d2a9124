/*
 * Supplier that clears Glide's disk cache for the activity's application and then yields an
 * observable emitting a single TRUE.
 */
package app.geometry;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.bumptech.glide.Glide;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class ActivityReadySupplier implements Supplier {
    public final MnoActivity activity;

    public ActivityReadySupplier(MnoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        MnoLifecycleActivity lifecycleActivity = activity;
        // Glide requires clearDiskCache to run off the main thread, so get() is meant to be
        // invoked on a background scheduler.
        Glide.get(lifecycleActivity.application).clearDiskCache();
        return Observable.just(Boolean.TRUE);
    }
}
