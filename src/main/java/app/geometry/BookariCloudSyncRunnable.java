/*
 * Starts a sync of the Bookari cloud service alone, through the activity's cloud sync manager.
 */
package app.geometry;

import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.activities.MnoActivity;

import java.util.Collections;

public final class BookariCloudSyncRunnable implements Runnable {
    public final MnoActivity activity;

    public BookariCloudSyncRunnable(MnoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // false fills the same slot that SyncStateRunnable fills with its force flag.
        this.activity.cloudSync.synchronize(Collections.singleton(SyncServiceType.BOOKARI_CLOUD), false);
    }
}
