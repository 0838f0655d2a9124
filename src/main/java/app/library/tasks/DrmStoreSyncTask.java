/*
 * Runnable that starts a background sync limited to the DRM store service, using the application
 * held by the given DownloadSession.
 */
package app.library.tasks;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;

import java.util.Collections;

public final class DrmStoreSyncTask implements Runnable {
    public final DownloadSession session;

    public DrmStoreSyncTask(DownloadSession downloadSession) {
        this.session = downloadSession;
    }

    @Override
    public void run() {
        BackgroundSyncService.startSync(this.session.application, false, Collections.singleton(SyncServiceType.DRM_STORE), false);
    }
}
