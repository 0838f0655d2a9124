package app.core.sync;

import android.content.Context;
import android.text.format.DateUtils;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.library.BookariApplication;

/**
 * The application's sync manager: once the application is initialized it registers, and the automatic cloud sync is
 * scheduled while the signed-in account's plan can sync (else any earlier schedule is cancelled).
 */
public class CloudSyncManager implements SyncManager {
    public final BookariApplication application;

    public CloudSyncManager(BookariApplication application) {
        this.application = application;
    }

    @Override
    public void register(Context context) {
        boolean canSync = application.delegate != null && application.getPrinter().canSync();
        BackgroundSyncService.scheduleSync(context, canSync ? DateUtils.HOUR_IN_MILLIS : 0);
    }
}
