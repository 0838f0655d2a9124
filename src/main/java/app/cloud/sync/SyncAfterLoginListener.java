/*
 * Consumes the Boolean produced by the connection check. When true it asks BackgroundSyncService
 * to start syncing the chosen service types with the stored autoSync flag and marks the
 * presenter's sync as in progress. When false it shows a long no-connection toast and, if a
 * listener is set, reports a sync error to it.
 */
package app.cloud.sync;

import app.cloudsync.LibrarySyncListener;

import android.widget.Toast;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;
import java.util.Set;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Starts the background sync when the network check succeeded, else reports the missing connection.
 */
public final class SyncAfterLoginListener implements Consumer {
    public final SynchroDialogManager presenter;
    public final Set serviceTypes;
    public final boolean autoSync;

    public SyncAfterLoginListener(SynchroDialogManager presenter, Set serviceTypes, boolean autoSync) {
        this.presenter = presenter;
        this.serviceTypes = serviceTypes;
        this.autoSync = autoSync;
    }

    @Override
    public final void accept(Object result) {
        final SynchroDialogManager synchroDialogManager = this.presenter;
        final Set set = this.serviceTypes;
        final boolean autoSync = this.autoSync;
        // The result must be a Boolean; the branch below unboxes it, so a null result throws
        // there.
        final Boolean connected = (Boolean) result;

        if (synchroDialogManager == null) {
            throw null;
        } else if (connected) {
            BackgroundSyncService.startSync(synchroDialogManager.context, false, set, autoSync);
            Objects.requireNonNull((LibrarySyncListener) synchroDialogManager.listener);
            // syncInProgress is set only in the connected branch, after the start request has been
            // sent.
            synchroDialogManager.syncInProgress = true;
        } else {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(synchroDialogManager.context, R.string.no_connection, 1).show();
            SynchroDialogManager.DialogCallback dialogCallback = synchroDialogManager.listener;
            // The listener may be null on this path, so the error callback runs only when one is
            // set.
            if (dialogCallback != null) {
                ((LibrarySyncListener) dialogCallback).showSyncError();
            }
        }
    }
}
