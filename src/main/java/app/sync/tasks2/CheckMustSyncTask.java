/*
 * Asks the server for the sync status and decides whether the rest of the sync run should go on. A
 * protocol mismatch, a failed connection or a server error notifies the listener and sets
 * mustSync, which isCancelled then reports. Otherwise the must-perform flag is set when the server
 * revision differs from the local update count.
 */
package app.sync.tasks2;

import app.cloud.CloudClient;
import app.sync.tasks.SyncListener;
import app.files.UrlBuilder;
import app.prefs.SharedPrefsStoreFactory;
import app.sync.SynchroUrls;
import app.sync.json.SyncHandlerImpl;
import app.sync.pref.SyncBooksSetting;
import app.sync.response.SyncStatusResponse;
import app.sync.session.SyncSession;

import android.content.SharedPreferences;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.services.SyncNotification;

public class CheckMustSyncTask extends BaseSyncTask {
    public final SyncHandlerImpl protocolHandler;
    public final boolean displayProtocolNotification;
    /**
     * Set by execute to stop the run; isCancelled returns it.
     */
    public boolean mustSync;

    public CheckMustSyncTask(SyncSession session) {
        super(session);
        this.protocolHandler = session.bookRequests;
        final SyncBooksSetting prefsSetting = session.clock;
        // Without a books setting in the session, the protocol notification defaults to being
        // shown.
        if (prefsSetting != null) {
            final SharedPreferences prefs = ((SharedPrefsStoreFactory) prefsSetting.account).preferences;
            this.displayProtocolNotification = prefs.getBoolean("displayCloudProtocolNotification", true);
        } else {
            displayProtocolNotification = true;
        }
    }

    @Override
    public String getName() {
        return "CheckMustSyncTask";
    }

    @Override
    public boolean isCancelled() {
        return mustSync;
    }

    @Override
    public void execute() throws Exception {
        int syncCount = subscription.getSyncUpdateCount();

        final SyncHandlerImpl protocolHandler = this.protocolHandler;
        final CloudClient syncClient = this.syncClient;
        final String registrationId = this.subscription.getC2dmRegistration().token;
        final UrlBuilder urlBuilder = new UrlBuilder(SynchroUrls.cloudUrl);
        urlBuilder.appendPath("sync/sync/status");
        urlBuilder.addParam("gcmRegistrationId", registrationId);
        // The status request carries the registration token; a null body is handled below as a
        // connection failure.
        final String content = syncClient.get(SynchroUrls.toUrl(urlBuilder));
        final SyncStatusResponse response;
        if (content != null) {
            response = new SyncStatusResponse(content, protocolHandler.resources);
        } else {
            response = null;
        }
        if (response != null && response.syncStatus != null) {
            // With span.last = 9 the client counts as outdated, and the run stops with
            // NEEDED_PROTOCOL_ERROR; 8 or lower goes on to the span.first check.
            final int serverProtocolVersion = response.syncStatus.span.last;
            final boolean clientOutdated = serverProtocolVersion > 8;
            if (clientOutdated) {
                ((SyncListener) this.listener).notify(SyncNotification.NEEDED_PROTOCOL_ERROR);
                ((BackgroundSyncService.SyncCallback) this.listener).setProtocolError(true);
            }
            if (clientOutdated) {
                mustSync = true;
            } else {
                final int clientProtocolVersion = response.syncStatus.span.first;
                // A clean state never triggers the suggestion; otherwise span.first above 8 does,
                // but the notification and the stop happen only when displayProtocolNotification
                // is on. When the notification is off, the error check still runs.
                boolean upgradeNeeded = !this.preferences.isClean() && clientProtocolVersion > 8;
                final boolean suggestClean = upgradeNeeded && displayProtocolNotification;
                if (suggestClean) {
                    // The server prefers a newer client protocol: suggest cleaning
                    ((SyncListener) this.listener).notify(SyncNotification.SUGGESTED_PROTOCOL_ERROR);
                    ((BackgroundSyncService.SyncCallback) this.listener).setProtocolError(true);
                }
                if (suggestClean) {
                    mustSync = true;
                } else if (response.hasErrors()) {
                    ((BackgroundSyncService.SyncCallback) this.listener).sendError(accountUuid, response.firstError());
                    mustSync = true;
                }
            }
        } else {
            ((SyncListener) this.listener).notify(SyncNotification.CONNECTION_FAILED);
            boolean protocolError = ((BackgroundSyncService.SyncCallback) this.listener).isProtocolError();
            // A missing response, or one without a sync status, always stops the run.
            mustSync = true;
        }

        // Stopping skips the revision comparison, so the must-perform flag keeps its previous
        // value.
        if (mustSync) return;

        // response is non-null here. Example: server revision 42 against a local count of 40 sets
        // the flag to true; equal values set it to false.
        this.preferences.setMustPerformSync(response.syncStatus.revision != syncCount);
    }
}
