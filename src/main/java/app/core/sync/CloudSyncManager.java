package app.core.sync;

import android.content.Context;

import com.ixrovel.android.library.BookariApplication;

/**
 * The application's sync manager: once the application is initialized it registers, and the automatic cloud sync is
 * scheduled at the user's "syncAuto" frequency while the account is valid (else any earlier schedule is cancelled).
 */
public class CloudSyncManager implements SyncManager {
    public final BookariApplication application;

    public CloudSyncManager(BookariApplication application) {
        this.application = application;
    }

    @Override
    public void register(Context context) {
        if (application.delegate != null) application.getPrinter().updateAutoSyncSchedule();
    }
}
