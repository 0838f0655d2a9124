/*
 * Turns broadcasts from the sync service into UI updates: a progress dialog, a global progress
 * indicator and error dialogs. Three receivers are built in the constructor, registered by resume
 * and unregistered by pause. Sync notifications become lifecycle events for dispatchLifecycle.
 * That method drives the dialog, keeps running maximum book and annotation counts in stats, and
 * after a finished sync may show a tip. Error broadcasts are parsed from JSON and routed through
 * ApiErrorDispatcher, with this manager as the fallback handler. synchronize runs a deferred
 * network check on the io scheduler and continues on the main thread; with no services given it
 * starts sign-in instead.
 */
package app.cloud.sync;

import app.cloud.login.CloudLoginManager;
import app.cloudsync.LibrarySyncListener;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.cache.synchro.GenericDocumentService;
import app.metadata.cache.DocumentDao;
import app.sync.ResponseApiError;
import app.sync.SyncChunkReport;
import app.sync.api.SyncServiceProvider;
import app.sync.dialog.action.ApiErrorDispatcher;
import app.sync.dialog.action.ApiErrorHandler;
import app.sync.dialog.action.NotificationHandler;
import app.sync.dialog.action.NotificationHandlerRegistry;
import app.sync.file.CloudToken;
import app.sync.response.ApiErrorJsonConverter;
import app.ui.ReceiverRegistration;
import app.dialogs2.TipsManager;

import app.core.json.JsonObject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.android.Tip;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.services.DialogLifecyle;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.json.JSONException;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SynchroDialogManager implements SyncProgressDialog.SyncCallback, ApiErrorHandler {
    /**
     * Null while no dialog is shown. SyncNotificationReceiver creates it on a
     * DISPLAY_SYNCHRO_DIALOG broadcast, and only the FINISH branch sets it back to null.
     */
    public SyncProgressDialog progressDialog;
    /**
     * Cleared by FINISH, ERROR and unsupported lifecycles. FINISH reads it before this reset to
     * decide whether the cloud tip may be shown.
     */
    public boolean syncInProgress;
    public DialogHost host;
    public final Context context;
    public final SyncServiceProvider appState;
    public final DialogCallback listener;
    public final SyncProgressDialog.Canceller dialogListener;
    public final ApiErrorJsonConverter responseParser;
    public final CloudLoginManager syncRunner;
    /**
     * Highest book and annotation counts reported during the current run. dispatchLifecycle raises
     * them and START, FINISH and ERROR reset them.
     */
    public final SyncChunkReport stats;
    /**
     * Each of these three registrations pairs a receiver with one sync action. They are created
     * unregistered and toggled only by resume and pause.
     */
    public ReceiverRegistration syncReceiver;
    public ReceiverRegistration globalProgressReceiver;
    public ReceiverRegistration errorReceiver;

    /**
     * Nothing is registered here, so no broadcast is received until resume runs. The interactive
     * flag reaches only syncRunner; startSync always builds an interactive login manager of its
     * own.
     */
    public SynchroDialogManager(DialogHost dialogHost, Context context, SyncServiceProvider app, DialogCallback dialogCallback, SyncProgressDialog.Canceller canceller, boolean interactive) {
        host = dialogHost;
        this.context = context;
        this.appState = app;
        this.listener = dialogCallback;
        this.dialogListener = canceller;
        this.responseParser = new ApiErrorJsonConverter(app.getSettings());
        this.syncRunner = new CloudLoginManager(this.host, app, null, interactive);
        this.stats = new SyncChunkReport();
        this.syncReceiver = new ReceiverRegistration(context, new SyncNotificationReceiver(), new IntentFilter("com.ixrovel.reader.android.INTENT_SYNC_NOTIFY"));
        this.globalProgressReceiver = new ReceiverRegistration(context, new GlobalProgressReceiver(), new IntentFilter("com.ixrovel.reader.android.INTENT_SYNC_GLOBAL_PROGRESS"));
        this.errorReceiver = new ReceiverRegistration(context, new SyncApiErrorReceiver(), new IntentFilter("com.ixrovel.reader.android.INTENT_SYNC_ERROR"));
    }

    /**
     * Must mirror resume, so that a paused screen gets no progress, notification or error
     * broadcasts.
     */
    public void pause() {
        this.syncReceiver.unregister();
        this.globalProgressReceiver.unregister();
        this.errorReceiver.unregister();
    }

    /**
     * With no enabled sync service the receivers stay unregistered and all sync broadcasts are
     * ignored. The listener must be a LibrarySyncListener or the cast throws. The global indicator
     * is reset to 0 and hidden before any broadcast can arrive.
     */
    public void resume() {
        if (this.appState.getEnabledServices().isEmpty()) {
            return;
        }
        ((LibrarySyncListener) this.listener).activity.notifyGlobalProgress(0.0, false);
        this.syncReceiver.register();
        this.globalProgressReceiver.register();
        this.errorReceiver.register();
    }

    /**
     * First merges the report into stats as per-field maxima, and calls onStatsUpdated only when
     * at least one count grows. Example: stats of 3 books and 5 annotations with a report of 2
     * books and 7 annotations gives 3 and 7 plus one callback. A report of 3 and 5 gives no
     * callback. The merge runs before the switch, so a START report is merged and then cleared by
     * the reset.
     */
    public final void dispatchLifecycle(DialogLifecyle dialogLifecyle, String message, long progress, long max, SyncChunkReport report) {
        if (this.stats.bookCount < report.bookCount || this.stats.annotationCount < report.annotationCount) {
            this.stats.bookCount = Math.max(this.stats.bookCount, report.bookCount);
            this.stats.annotationCount = Math.max(this.stats.annotationCount, report.annotationCount);
            this.listener.onStatsUpdated(this.stats);
        }
        switch (dialogLifecyle) {
            // The incoming message is shown only on a live dialog. Clearing dismissed then lets
            // later UPDATE events reach the dialog again after an ERROR had set it.
            case START:
                if (this.progressDialog != null) {
                    if (this.progressDialog.active && !this.progressDialog.dismissed) {
                        this.progressDialog.updateProgress(message, progress, max);
                    }
                    this.progressDialog.dismissed = false;
                    this.progressDialog.updateProgress(this.progressDialog.context.getString(R.string.sync_msg_start), -2L, -1L);
                }
                this.stats.reset();
                return;
            case UPDATE:
                // Progress for a missing, inactive or dismissed dialog is dropped without a trace.
                if (this.progressDialog != null && this.progressDialog.active && !this.progressDialog.dismissed) {
                    this.progressDialog.updateProgress(message, progress, max);
                }
                return;
            case FINISH:
                // Shows the final message if the dialog is still live, then dismisses and releases
                // it so the next DISPLAY_SYNCHRO_DIALOG creates a new one.
                if (this.progressDialog != null) {
                    if (this.progressDialog.active && !this.progressDialog.dismissed) {
                        this.progressDialog.updateProgress(message, progress, max);
                    }
                    MathUtils.DialogHelper.dismissDialog(this.progressDialog.host, this.progressDialog.dialog);
                    this.progressDialog = null;
                }
                ((LibrarySyncListener) this.listener).activity.flushCoversIfNeeded();
                EndUserSubscription endUserSubscription = this.appState.getCloudService().getSubscription();
                // The tip needs three things: this manager's own sync was running, a subscription
                // is known, and that subscription reports zero books.
                if (this.syncInProgress && endUserSubscription != null && endUserSubscription.getBooksStat().value == 0) {
                    // Reaching the database depends on the search engine being a
                    // GenericDocumentService whose cache is a DocumentDao backed by a
                    // SqliteDatabase; any other type throws here.
                    DocumentDao documentDao = (DocumentDao) ((GenericDocumentService) this.appState.getSearchEngine()).documentCache;
                    Database database = documentDao.database;
                    // Counts the documents that already carry a cloud uuid
                    String query = "SELECT COUNT(id) FROM @@document@@ WHERE uuid != 0 AND uuid IS NOT NULL"
                            .replace("@@document@@", documentDao.getTableName());
                    // The tip appears only when local documents carry cloud uuids while the
                    // subscription counts none.
                    if (((SqliteDatabase) database).queryInt(query, new Object[0]).intValue() > 0) {
                        MnoActivity activity = ((LibrarySyncListener) this.listener).activity;
                        new TipsManager(activity, activity.getPreferences()).showTipDialog(Tip.CLOUD_USING_SYNC, null);
                    }
                }
                this.syncInProgress = false;
                this.stats.reset();
                return;
            case ERROR:
                // Marking the dialog dismissed before dismissing it makes later UPDATE events skip
                // it; the toast uses the long duration (1). showSyncError runs even when no dialog
                // exists.
                if (this.progressDialog != null) {
                    this.progressDialog.dismissed = true;
                    Toast.makeText(this.progressDialog.context, message, 1).show();
                    MathUtils.DialogHelper.dismissDialog(this.progressDialog.host, this.progressDialog.dialog);
                }
                ((LibrarySyncListener) this.listener).showSyncError();
                this.stats.reset();
                this.syncInProgress = false;
                return;
            default:
                // Unknown lifecycles end the in-progress state but leave stats and any dialog as
                // they are.
                this.syncInProgress = false;
                Log.w("SynchroDialogManager", "Unsupported SyncService action " + dialogLifecyle + " - " + message);
                return;
        }
    }

    /**
     * Always interactive and independent of syncRunner: a new login manager starts sign-in with no
     * argument.
     */
    public void startSync() {
        new CloudLoginManager(this.host, this.appState, null, true).startSignIn(null);
    }

    /**
     * An empty service set means nothing is configured yet, so sign-in replaces synchronization.
     * Otherwise the network check is deferred until subscription, run on the io scheduler and
     * passed through the host's transformer. SyncAfterLoginListener receives the result on the
     * main thread. Errors go to RxJava's missing-error handler rather than being handled here.
     */
    public void synchronize(Set<SyncServiceType> set, boolean userInitiated) {
        if (set.isEmpty()) {
            startSync();
            return;
        }
        new ObservableDefer<>(new NetworkAvailabilityCheck(this, set)).compose(this.host.getStore()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SyncAfterLoginListener(this, set, userInitiated), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    /**
     * Fallback for errors with no entry in ApiErrorDispatcher. It replays the error's own
     * lifecycle with its localized message and zero progress. Because stats is passed as its own
     * report, the merge step finds no growth and fires no callback.
     */
    @Override
    public void handleApiError(ResponseApiError responseApiError, DialogHost host, Map<String, Object> params) {
        dispatchLifecycle(responseApiError.getLifecycle(), responseApiError.getLocalizedMessage(), 0, 0, this.stats);
    }

    /**
     * Besides implementing these callbacks, the listener must also be a LibrarySyncListener,
     * because resume, dispatchLifecycle and GlobalProgressReceiver cast it.
     */
    public interface DialogCallback {

        void onDocumentSynchronized(DocumentType documentType);

        void onStatsUpdated(SyncChunkReport report);

    }

    /**
     * Forwards the progress value and its visibility; missing extras give 0.0 and hidden.
     */
    public class GlobalProgressReceiver extends BroadcastReceiver {

        public GlobalProgressReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            double progress = intent.getDoubleExtra("SYNC_GLOBAL_PROGRESS", 0.0);
            boolean showProgress = intent.getBooleanExtra("SYNC_SHOW_GLOBAL_PROGRESS", false);
            ((LibrarySyncListener) SynchroDialogManager.this.listener).activity.notifyGlobalProgress(progress, showProgress);
        }
    }

    /**
     * Parses SYNC_MESSAGE as JSON into a ResponseApiError and builds a params map. The map holds
     * the account id (0 when absent) and the stored token only when one exists for that account.
     * It then dispatches the error; handlers such as UpgradeClickListener pass these params on. On
     * a JSON failure the message is logged and nothing is dispatched.
     */
    public class SyncApiErrorReceiver extends BroadcastReceiver {
        public SyncApiErrorReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            int accountUuid = extras.getInt("ACCOUNT_UUID", 0);
            String syncMessage = intent.getStringExtra("SYNC_MESSAGE");
            try {
                ResponseApiError responseApiError = SynchroDialogManager.this.responseParser.fromJson(new JsonObject(syncMessage));
                String errorDescription = "responseApiError: " + responseApiError;
                String cloudErrorDescription = "cloudApiError: " + responseApiError.getCloudApiError();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("accountUuid", Integer.valueOf(accountUuid));
                CloudToken cloudToken = SynchroDialogManager.this.appState.getCloudService().cloudDao.findToken(accountUuid);
                if (cloudToken != null) {
                    hashMap.put("token", cloudToken.token);
                }
                ApiErrorDispatcher.dispatch(SynchroDialogManager.this, responseApiError, SynchroDialogManager.this.host, hashMap);
            } catch (JSONException e) {
                Log.e("SynchroDialogManager", "Error extracting JSON to ResponseApiError: " + syncMessage, e);
            }
        }
    }

    /**
     * Works in two modes. A DISPLAY_SYNCHRO_DIALOG broadcast replaces any existing dialog with a
     * fresh one showing the start message and reads no other extra. Any other broadcast is decoded
     * from SYNC_NOTIFY_TYPE, which reads as 0 when absent.
     */
    public class SyncNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("DISPLAY_SYNCHRO_DIALOG", false)) {
                if (SynchroDialogManager.this.progressDialog != null) {
                    MathUtils.DialogHelper.dismissDialog(SynchroDialogManager.this.progressDialog.host, SynchroDialogManager.this.progressDialog.dialog);
                }
                SynchroDialogManager.this.progressDialog = new SyncProgressDialog(SynchroDialogManager.this.host, SynchroDialogManager.this, SynchroDialogManager.this.dialogListener);
                SynchroDialogManager.this.progressDialog.updateProgress(SynchroDialogManager.this.progressDialog.context.getString(R.string.sync_msg_start), -2L, -1L);
                return;
            }
            Bundle bundle = intent.getExtras();
            int notifyTypeId = bundle.getInt("SYNC_NOTIFY_TYPE");
            SyncNotification notification = SyncNotification.from(notifyTypeId);
            // Document notifications only inform the listener (document type id 0 when absent) and
            // skip the lifecycle and handler steps.
            if (notification == SyncNotification.SYNCHRONIZED_DOCUMENT) {
                SynchroDialogManager.this.listener.onDocumentSynchronized(DocumentType.fromId(intent.getExtras().getInt("SYNC_DOCUMENT_TYPE", 0)));
            } else {
                int accountUuid = bundle.getInt("ACCOUNT_UUID", 0);
                String syncMessage = intent.getStringExtra("SYNC_MESSAGE");
                // Progress and max default to -1. Note that SyncChunkReport takes annotations
                // before books.
                long progress = intent.getLongExtra("SYNC_PROGRESS", -1);
                long max = intent.getLongExtra("SYNC_MAX", -1);
                int annotationsUpdated = intent.getIntExtra("NB_ANNOTATION_OBJECTS_UPDATED", 0);
                int booksUpdated = intent.getIntExtra("NB_BOOK_OBJECTS_UPDATED", 0);
                SynchroDialogManager.this.dispatchLifecycle(notification.lifecycle, syncMessage, progress, max, new SyncChunkReport(annotationsUpdated, booksUpdated));
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("accountUuid", accountUuid);
                // Registry handlers run after the lifecycle step, so the protocol dialogs appear
                // once the progress dialog has been updated. Notifications with no entry end here.
                NotificationHandler handler = NotificationHandlerRegistry.handlers.get(notification);
                if (handler != null) {
                    handler.handleNotification(host, hashMap);
                }
            }
        }
    }
}
