/*
 * Handles one intent delivered to BackgroundSyncService, branching on its action string. With no
 * enabled services or no intent, the service stops. Otherwise a receiver for registration
 * completion is registered first. Cancel and C2DM actions update flags or stored registration
 * preferences. Every other action runs only while a mobile connection is reported: start actions
 * go to the service's startSync, and last-position uploads go to SendPositionTask on a new thread.
 * Cancellation is queued as a ResetSyncTask on the shared TaskRunner.
 */
package app.sync.tasks;

import app.annotation.service.AnnotationServiceImpl;
import app.bookinfos.util.BookInfosUtil;
import app.prefs.SharedPrefsStoreFactory;
import app.sync.pref.SyncBooksSetting;
import app.util.PreferenceUtils;
import app.util.TaskRunner;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.cloud.model.C2dmRegistration;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.ixrovel.util.network.NetworkUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class IntentHandlerTask implements Runnable {
    public final BackgroundSyncService service;
    public final Intent intent;

    public IntentHandlerTask(BackgroundSyncService backgroundSyncService, Intent intent) {
        this.service = backgroundSyncService;
        this.intent = intent;
    }

    @Override
    public final void run() {
        Set<SyncServiceType> enabledServices = this.service.application.delegate.getEnabledServices();
        Intent intent = this.intent;
        if (enabledServices.isEmpty() || intent == null) {
            this.service.stopSelf();
        } else {
            // Every intent that gets past the first check creates and registers a fresh receiver
            // and replaces the service's stored reference.
            this.service.registrationReceiver = this.service.new RegistrationReceiver();
            LocalBroadcastManager.getInstance(this.service).registerReceiver(this.service.registrationReceiver, new IntentFilter("registrationComplete"));
            String action = intent.getAction();
            if ("CANCEL".equals(action)) {
                // The flag is set before ResetSyncTask is queued, so code that checks cancelled
                // sees the cancel while the reset is still pending.
                this.service.cancelled = true;
                TaskRunner.instance.execute(new ResetSyncTask(this.service));
            } else if ("C2DM_REGISTRATION_ERROR".equals(action)) {
                String stringExtra = intent.getStringExtra("error");
                Log.w("BackgroundSyncService", "C2DM Error - " + stringExtra);
                // Only SERVICE_NOT_AVAILABLE keeps the registration and marks it Retry with a
                // cleared id; every other error, PHONE_REGISTRATION_ERROR included, goes through
                // resetC2dmRegistration.
                if ("SERVICE_NOT_AVAILABLE".equals(stringExtra)) {
                    SharedPrefsStoreFactory store = (SharedPrefsStoreFactory) this.service.getSyncAccount().preferences.prefs;
                    PreferenceUtils.putInt(store.preferences, "c2dmRegistrationState", C2dmRegistration.State.Retry.id);
                    PreferenceUtils.putString(store.preferences, "c2dmRegistrationId", null);
                } else if ("PHONE_REGISTRATION_ERROR".equals(stringExtra)) {
                    this.service.resetC2dmRegistration();
                } else {
                    this.service.resetC2dmRegistration();
                }
            } else if ("C2DM_REGISTER".equals(action)) {
                String stringExtra2 = intent.getStringExtra("registration_id");
                SharedPrefsStoreFactory store = (SharedPrefsStoreFactory) this.service.getSyncAccount().preferences.prefs;
                // The state becomes Present even when the registration_id extra is missing, in
                // which case null is stored as the id.
                PreferenceUtils.putInt(store.preferences, "c2dmRegistrationState", C2dmRegistration.State.Present.id);
                PreferenceUtils.putString(store.preferences, "c2dmRegistrationId", stringExtra2);
            } else if ("C2DM_UNREGISTER".equals(action)) {
                this.service.resetC2dmRegistration();
            } else if (!NetworkUtils.instance.isMobileConnected()) {
                this.service.stopSelf();
            } else {
                SharedPreferences appPreferences = this.service.application.getAppPreferences();
                // Sync settings are rebuilt from the app preferences for each such intent and
                // stored on the service, where the upload branch below reads them.
                SyncBooksSetting syncBooksSetting = new SyncBooksSetting(new SharedPrefsStoreFactory(appPreferences), this.service.application.getProgressTracker());
                BackgroundSyncService backgroundSyncService = this.service;
                backgroundSyncService.syncBooksSetting = syncBooksSetting;
                // Read once here because both start actions pass it as startSync's second
                // argument.
                boolean booleanExtra = intent.getBooleanExtra("extraSuggestedProtocolErrorIgnored", false);
                if ("START".equals(intent.getAction())) {
                    // A user-started request during a running sync only broadcasts a request to
                    // show the sync dialog; startSync is still called below.
                    if (intent.getBooleanExtra("fromUser", false) && this.service.syncInProgress) {
                        SyncListener syncListener = this.service.syncListener;
                        if (syncListener != null) {
                            Intent notifyIntent = new Intent("com.ixrovel.reader.android.INTENT_SYNC_NOTIFY");
                            notifyIntent.putExtra("DISPLAY_SYNCHRO_DIALOG", true);
                            syncListener.context.sendBroadcast(notifyIntent);
                        }
                    }
                    boolean booleanExtra2 = intent.getBooleanExtra("autoSync", false);
                    HashSet<SyncServiceType> hashSet = new HashSet<>();
                    // Each int is an ordinal into SyncServiceType.values(), so [0, 2] selects the
                    // first and third constants. An absent array passes an empty set, and an
                    // out-of-range value throws ArrayIndexOutOfBoundsException.
                    int[] intArrayExtra = intent.getIntArrayExtra("EXTRA_ACTIVE_SYNC_SERVICE_TYPES");
                    if (intArrayExtra != null) {
                        int length = intArrayExtra.length;
                        for (int i = 0; i < length; i++) {
                            hashSet.add(SyncServiceType.values()[intArrayExtra[i]]);
                        }
                    }
                    this.service.startSync(booleanExtra2, booleanExtra, hashSet);
                } else if ("START_IF_NEEDED".equals(intent.getAction())) {
                    // The sync starts only when the sender's count is strictly greater: 12 against
                    // 10 starts an automatic BOOKARI_CLOUD-only sync, while 10 against 10 does
                    // nothing. A missing extra reads as 0.
                    if (intent.getIntExtra("lastUpdateCount", 0) > this.service.getSyncAccount().getSyncUpdateCount()) {
                        this.service.startSync(true, booleanExtra, Collections.singleton(SyncServiceType.BOOKARI_CLOUD));
                    }
                } else if (BookInfosUtil.containsValue(intent.getAction(), new String[]{"UPLOAD_LAST_POSITION"})) {
                    // An upload needs three checks to pass: the syncLastPageReadPosition
                    // preference (true when absent), the printer's canSync and the service's
                    // isSyncEnabled.
                    boolean syncLastPosition = ((SharedPrefsStoreFactory) this.service.syncBooksSetting.account).preferences.getBoolean("syncLastPageReadPosition", true);
                    if (syncLastPosition && BookariApplication.instance.getPrinter().canSync() && this.service.isSyncEnabled()) {
                        // A missing bookUuid reads as 0, and a missing readerSDK falls back to
                        // UNKNOWN's id.
                        int intExtra = intent.getIntExtra("bookUuid", 0);
                        ReaderSDK from = ReaderSDK.from(intent.getIntExtra("readerSDK", ReaderSDK.UNKNOWN.id));
                        if ("UPLOAD_LAST_POSITION".equals(intent.getAction())) {
                            Annotation lastPosition = null;
                            BookInfos bookInfos = this.service.findBookInfos(intExtra);
                            if (bookInfos != null) {
                                lastPosition = ((AnnotationServiceImpl) this.service.getDataManager().getBookmarkStore()).getLastPosition(bookInfos, from);
                            }
                            BookInfos infos = this.service.findBookInfos(intExtra);
                            // The upload is started only when a last position was found and the
                            // book lookup returned a result.
                            if (!(lastPosition == null || infos == null)) {
                                SendPositionTask sendPositionTask = new SendPositionTask(this.service, infos, lastPosition);
                                // The upload runs on its own thread rather than on TaskRunner, so
                                // network work does not hold up this handler.
                                new Thread(sendPositionTask).start();
                            }
                        }
                    }
                }
            }
        }
    }
}
