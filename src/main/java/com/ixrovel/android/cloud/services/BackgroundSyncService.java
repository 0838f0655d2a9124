package com.ixrovel.android.cloud.services;

import app.cover.CoverStore;
import app.download.ExternalPathConverter;
import app.eula.LocalBookManager;
import app.library.request.DeviceInfo;
import app.notes.export.NoteFileStore;
import app.reader.services.ReaderServices;
import app.cache.synchro.GenericDocumentService;
import app.sync.CloudAccountProvider;
import app.sync.ResponseApiError;
import app.sync.SyncChunkReport;
import app.sync.pref.SyncBooksSetting;
import app.sync.tasks.FinishSyncTask;
import app.sync.tasks.IntentHandlerTask;
import app.sync.tasks.SyncListener;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.cloud.model.C2dmRegistration;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import app.cloud.CloudServiceBase;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the synchronisation with the Bookari cloud and the DRM stores in the background. Every request comes as an
 * intent ("START", "START_IF_NEEDED", "CANCEL", "UPLOAD_LAST_POSITION", C2DM registration), handled by
 * {@link IntentHandlerTask} off the main thread.
 */
public class BackgroundSyncService extends Service {
    /** Set when a first synchronisation is pending: the library screen then asks whether to run it (nothing pending at a first start, where no one is signed in). */
    public static boolean firstSync;
    /** Whether the subscription of the cloud account includes synchronisation. */
    public static boolean syncEnabled;

    public BookariApplication application;
    public Handler handler;
    public RegistrationReceiver registrationReceiver;
    public volatile boolean cancelled;
    public SyncBooksSetting syncBooksSetting;
    public volatile boolean syncInProgress;
    public SyncListener syncListener;
    public SyncRunner syncRunner;
    public Thread currentSync;
    public final Set<SyncServiceType> pendingServices = Collections.synchronizedSet(new LinkedHashSet<SyncServiceType>());
    public SyncServiceType currentService;
    public final ExecutorService intentExecutor = Executors.newSingleThreadExecutor();

    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(context, BackgroundSyncService.class);
        intent.setAction(action);
        return intent;
    }

    public static Intent newIntent(Context context, String action) {
        return createIntent(context, action);
    }

    /**
     * Starts a synchronisation of the given services.
     *
     * @param fromUser                 the user asked for it (shows the synchro dialog when one is running)
     * @param suggestedProtocolIgnored the user chose to go on despite the server suggesting a newer protocol
     */
    public static void startSync(Context context, boolean fromUser, Set<SyncServiceType> services, boolean suggestedProtocolIgnored) {
        Intent intent = createIntent(context, "START");
        intent.putExtra("fromUser", fromUser);
        intent.putExtra("autoSync", !fromUser);
        intent.putExtra("extraSuggestedProtocolErrorIgnored", suggestedProtocolIgnored);
        int[] types = new int[services.size()];
        int i = 0;
        for (SyncServiceType type : services) {
            types[i++] = type.ordinal();
        }
        intent.putExtra("EXTRA_ACTIVE_SYNC_SERVICE_TYPES", types);
        context.startService(intent);
    }

    public static void start(Context context, boolean fromUser, Set<SyncServiceType> services, boolean suggestedProtocolIgnored) {
        startSync(context, fromUser, services, suggestedProtocolIgnored);
    }

    public static void requestSync(Context context, boolean fromUser, Set<SyncServiceType> services, boolean suggestedProtocolIgnored) {
        startSync(context, fromUser, services, suggestedProtocolIgnored);
    }

    /**
     * Schedules an automatic cloud synchronisation every intervalMillis; 0 or less cancels it.
     */
    public static void scheduleSync(Context context, long intervalMillis) {
        Intent intent = createIntent(context, "START");
        intent.putExtra("autoSync", true);
        intent.putExtra("EXTRA_ACTIVE_SYNC_SERVICE_TYPES", new int[]{SyncServiceType.BOOKARI_CLOUD.ordinal()});
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        if (intervalMillis > 0) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pendingIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.application = (BookariApplication) getApplication();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.intentExecutor.execute(new IntentHandlerTask(this, intent));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (this.registrationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.registrationReceiver);
            this.registrationReceiver = null;
        }
        this.intentExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public ReaderServices getDataManager() {
        return this.application.delegate;
    }

    /** The cloud account (subscription, sync folder) of the library. */
    public CloudServiceBase getSyncAccount() {
        return getDataManager().getPrinter();
    }

    public boolean isSyncEnabled() {
        return getSyncAccount().getSubscription().getFeatures().isSync();
    }

    public BookInfos findBookInfos(int bookId) {
        return (BookInfos) ((GenericDocumentService) getDataManager().getProgressTracker()).getDocument(bookId);
    }

    /** Forgets the C2DM (push) registration: it is asked again at the next synchronisation. */
    public void resetC2dmRegistration() {
        SharedPreferences preferences = this.application.getAppPreferences();
        preferences.edit().putInt("c2dmRegistrationState", C2dmRegistration.State.None.id).putString("c2dmRegistrationId", null).apply();
    }

    /**
     * Queues the services and runs them one after the other on a background thread, unless a synchronisation runs.
     */
    public void startSync(boolean autoSync, boolean suggestedProtocolIgnored, Set<SyncServiceType> services) {
        this.pendingServices.addAll(services);
        if (this.syncInProgress) {
            return;
        }
        this.syncInProgress = true;
        this.cancelled = false;
        this.syncListener = new ServiceSyncListener(this, this.application, this.handler, autoSync);
        ((ServiceSyncListener) this.syncListener).protocolErrorIgnored = suggestedProtocolIgnored;
        this.syncRunner = new SyncRunner(this);
        this.currentSync = new Thread(this.syncRunner, "BackgroundSync");
        this.currentSync.start();
    }

    /**
     * The listener of a synchronisation run: keeps whether the server reported a protocol error.
     */
    public abstract static class SyncCallback extends SyncListener {
        public boolean protocolError;

        public SyncCallback(Context context, Handler handler, BookariApplication application) {
            super(context, handler, application);
        }

        public boolean isProtocolError() {
            return this.protocolError;
        }

        public void setProtocolError(boolean protocolError) {
            this.protocolError = protocolError;
        }

        public void notifyError(int accountUuid, ResponseApiError error) {
            sendError(accountUuid, error);
        }
    }

    /**
     * Broadcasts the notifications of the service's synchronisation; an automatic one stays silent on errors.
     */
    public class ServiceSyncListener extends SyncCallback {
        public final BackgroundSyncService service;
        public final boolean autoSync;
        public boolean protocolErrorIgnored;

        public ServiceSyncListener(BackgroundSyncService service, BookariApplication application, Handler handler, boolean autoSync) {
            super(service, handler, application);
            this.service = service;
            this.autoSync = autoSync;
        }

        @Override
        public void notify(SyncNotification syncNotification) {
            if (this.protocolErrorIgnored && syncNotification == SyncNotification.SUGGESTED_PROTOCOL_ERROR) {
                return;
            }
            super.notify(syncNotification);
        }

        @Override
        public boolean isCancelled() {
            return this.service.cancelled;
        }

        @Override
        public void sendError(int accountUuid, ResponseApiError error) {
            if (this.autoSync) {
                Log.w("BackgroundSyncService", "Sync error: " + error);
                return;
            }
            super.sendError(accountUuid, error);
        }
    }

    /**
     * Runs the pending services in turn, then finishes the synchronisation on the main thread.
     */
    public static class SyncRunner implements Runnable {
        public final BackgroundSyncService service;
        public CloudAccountProvider synchronizer;

        public SyncRunner(BackgroundSyncService service) {
            this.service = service;
        }

        @Override
        public void run() {
            BackgroundSyncService service = this.service;
            service.syncListener.notify(SyncNotification.START);
            try {
                while (!service.cancelled) {
                    SyncServiceType next;
                    synchronized (service.pendingServices) {
                        if (service.pendingServices.isEmpty()) {
                            break;
                        }
                        next = service.pendingServices.iterator().next();
                        service.pendingServices.remove(next);
                    }
                    service.currentService = next;
                    if (next == SyncServiceType.BOOKARI_CLOUD) {
                        ReaderSDK readerSdk = service.application.getEpub3Reader();
                        this.synchronizer = new CloudAccountProvider(service.getDataManager(), DeviceInfo.getInstance(),
                                ExternalPathConverter.INSTANCE, CoverStore.instance, NoteFileStore.instance, readerSdk,
                                LocalBookManager.getInstance().bookInfos);
                        SyncChunkReport report = this.synchronizer.runSync(service.syncListener, false);
                        if (report.bookCount > 0 || report.hasAnnotationChanges()) service.application.delegate.setFullscreen(true); // "refresh needed": the screens reload at the end (flushCoversIfNeeded)
                    } else if (next == SyncServiceType.DRM_STORE) {
                        service.application.delegate.getSyncService().processAllBooks(
                                book -> service.syncListener.notify(SyncNotification.SYNCHRONIZED_DOCUMENT), new SyncChunkReport(), false);
                    }
                }
            } catch (RuntimeException e) {
                Log.e("BackgroundSyncService", "Sync failed: " + e.getMessage(), e);
                service.syncListener.notify(SyncNotification.ERROR);
            } finally {
                this.synchronizer = null;
                service.handler.post(new FinishSyncTask(this));
            }
        }
    }

    /**
     * Told by the push registration ("registrationComplete") that a registration id arrived.
     */
    public class RegistrationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String registrationId = intent.getStringExtra("registration_id");
            if (registrationId != null) {
                startService(createIntent(context, "C2DM_REGISTER").putExtra("registration_id", registrationId));
            }
        }
    }
}
