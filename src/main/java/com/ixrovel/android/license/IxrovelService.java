/*
 * A background licence service started as sticky. onCreate prepares a receiver for Wi-Fi and
 * connectivity broadcasts; onStartCommand creates the Timer and registers that receiver, or on a
 * restart while a check is pending replaces the Timer and hands a check to runInBackground. When
 * connectivity returns, scheduleCheck(0) queues a LicenseCheckTask, which calls the licensing
 * server through DeviceTracker, applies any licence to the settings store and fetches marketing
 * operations. The task then reschedules itself with a doubled, capped delay until a licence
 * arrives, at which point the service stops. LOCK serialises task runs, and the service's own
 * monitor guards the Timer and the receiver registration.
 */
package com.ixrovel.android.license;

import app.eula.MathUtils;
import app.license.LicenseListener;
import app.theme2.DelimitedDateParser;
import app.ui.ReceiverRegistration;
import device.tracking.DeviceTracker;
import io.mikael.urlbuilder.UrlBuilder;
import util.text.TextUtils2;
import marketing.MarketingOperationManager;
import logging.core.AppLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.format.DateUtils;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.MnoService;
import com.ixrovel.util.network.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This service takes care of the licensing.<br/>
 * It waits for network events (available) to call the licensing server.
 */
public class IxrovelService extends MnoService {
    /**
     * Static and held for the whole of each LicenseCheckTask.run, so two checks never run at the
     * same time.
     */
    public static final Object LOCK = new Object();
    public ReceiverRegistration networkMonitor;

    public Timer timer;
    public BookariApplication app;
    /**
     * Set by stopService; a task that finds it true stops the service instead of checking and
     * rescheduling.
     */
    public boolean stopped;
    /**
     * Set once applyLicense has passed a result to the settings store; if it is still false when
     * the service stops, the store is reset.
     */
    public boolean notified;
    /**
     * True from scheduleCheck until a task starts running; onStartCommand uses it to tell a first
     * start from a restart.
     */
    public boolean reschedulePending;

    public class LicenseCheckTask extends TimerTask {
        /**
         * The delay this task was scheduled with, which run doubles to get the next delay.
         */
        public final long intervalMillis;

        public LicenseCheckTask(long interval) {
            super();
            intervalMillis = interval;
        }

        public void checkTrackUrl() {
            // Returns at once, without contacting the server, unless NetworkUtils reports a mobile
            // connection.
            if (!NetworkUtils.instance.isMobileConnected()) {
                return;
            }
            try {
                DeviceTracker deviceTracker = new DeviceTracker(app);
                String trackUrl = deviceTracker.trackDevice();
                AppLogger.log.log("track url[" + trackUrl.length() + "]: " + trackUrl);

                // The tracking URL is passed to parseResponse; an empty result means no licence,
                // and the service keeps running.
                String parseResponse = MathUtils.DialogHelper.parseResponse(trackUrl);
                boolean hasLicence = TextUtils2.isNotEmpty(parseResponse);
                if (hasLicence) {
                    applyLicense(IxrovelService.this, parseResponse);
                }
                // Marketing operations are fetched after every tracking call that does not throw,
                // licensed or not, and before the service is stopped.
                fetchMarketingOperations();
                if (hasLicence) {
                    stopService();
                }
            } catch (Exception e) {
                // Any failure, including one in the marketing fetch, is logged and ends this check
                // only; run still goes on to reschedule.
                AppLogger.log.logException(e);
                return;
            }
        }

        public final void fetchMarketingOperations() throws UnsupportedEncodingException {
            DeviceTracker deviceTracker = new DeviceTracker(app);
            UrlBuilder url = UrlBuilder.fromString(DeviceTracker.LICENSING_URL).withPath("/api/marketingOperationsForUser");
            String marketingUrl = deviceTracker.buildSubscriptionQuery(url);
            AppLogger.log.log("marketing url[" + marketingUrl.length() + "]: " + marketingUrl);

            String operations = MathUtils.DialogHelper.parseResponse(marketingUrl);
            if (TextUtils2.isNotEmpty(operations)) {
                MarketingOperationManager manager = app.delegate.getNoteStorage();
                // The raw response is kept in preferences and is also parsed into the manager's
                // current operations.
                manager.preferences.edit().putString("currentMarketingOperations", operations).apply();
                manager.setOperations(manager.parseOperations(operations));
            }
        }

        @Override
        public void run() {
            // Lowers the priority of the Timer thread that runs the task, and the change persists
            // for later tasks on the same thread.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            synchronized (LOCK) {
                reschedulePending = false;
                if (!app.isLoggedIn()) {
                    // When no user is logged in, the task retries in 10 seconds without contacting
                    // the server and leaves the monitor registered.
                    scheduleCheck(10_000);
                    return;
                }

                if (!stopped) {
                    checkTrackUrl();
                    // checkTrackUrl calls stopService when it applies a licence, which sets
                    // stopped.
                    if (stopped) {
                        releaseMonitor();
                        return;
                    }

                    // The backoff doubles each delay. A check queued with 0 gives 0, which falls
                    // back to 180000; the following runs give 360000, 720000, 1440000 and 2880000,
                    // and the next value, 5760000, is capped at 3600000, where it stays.
                    long timerAbsoluteTime = intervalMillis * 2;

                    if (timerAbsoluteTime <= 0) {
                        timerAbsoluteTime = 180_000; // 3 minutes
                    } else if (timerAbsoluteTime > DateUtils.HOUR_IN_MILLIS) {
                        timerAbsoluteTime = DateUtils.HOUR_IN_MILLIS;
                    }
                    scheduleCheck(timerAbsoluteTime);
                    // The connectivity monitor is released after each completed check, and later
                    // checks come from the timer chain.
                    releaseMonitor();
                } else {
                    stopService();
                }
            }
        }
    }

    /**
     * Parses a licence of "::"-separated fields in this order: state name, date in dd/MM/yyyy,
     * message (null becomes ""), and an unlimited flag that is true only for the text "true". A
     * null licence resets the store. A parse failure, such as an unknown state name making valueOf
     * throw, also resets the store. After that, notified is set.
     */
    public static void applyLicense(IxrovelService ctx, String licence) {
        LicenseListener state = ctx.app.settingsStore;
        if (licence == null) {
            state.onReset();
            ctx.notified = true;
            return;
        }
        try {
            DelimitedDateParser dsd = new DelimitedDateParser(licence, "::");
            dsd.dateFormat = "dd/MM/yyyy";
            LicenseState licenseState = LicenseState.valueOf(LicenseState.class, dsd.next());
            Date date = dsd.parseDate();
            String message = dsd.next();
            if (message == null) message = "";
            boolean unlimited = TextUtils2.isEqual(dsd.next(), "true");
            // When parseDate yields null, the callback without a date is used.
            if (date != null) {
                state.onStateChangedWithDate(licenseState, message, date, unlimited);
            } else {
                state.onStateChanged(licenseState, message, unlimited);
            }
        } catch (Exception ex) {
            if (state != null) state.onReset();
        }
        ctx.notified = true;
    }

    /**
     * cancel stops the Timer's thread and drops its tasks. Nulling the reference makes
     * scheduleCheck discard tasks until onStartCommand creates a new Timer.
     */
    public synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Schedules a task
     *
     * @param delay delay in ms
     */
    public void scheduleCheck(long delay) {
        reschedulePending = true;
        LicenseCheckTask task = new LicenseCheckTask(delay);
        synchronized (this) {
            if (timer != null) {
                // A negative delay becomes 3 minutes. With no Timer the task is discarded,
                // although reschedulePending stays true.
                timer.schedule(task, delay < 0 ? 180_000 : delay);
            }
        }
    }

    public void stopService() {
        AppLogger.log.log("stop");
        // Setting stopped first makes any task already queued stop the service instead of running
        // another check.
        stopped = true;
        // If the service stops before any licence result was applied, the settings store is reset.
        if (!notified) {
            AppLogger.log.log("Failed to notify...");
            app.settingsStore.onReset();
        }
        releaseMonitor();
        super.stopSelf();
    }

    public synchronized void releaseMonitor() {
        if (networkMonitor != null) {
            networkMonitor.unregister();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // The receiver is wrapped here but only registered in onStartCommand.
        networkMonitor = new ReceiverRegistration(this, connectivityReceiver, networkFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log.log("onDestroy");
        AppLogger.log.log("Removing location listeners");
        releaseMonitor();
        cancelTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On a first start the service keeps the application, creates a Timer and registers for
        // network broadcasts, so the first check waits for a connectivity event.
        if (!reschedulePending) {
            super.onStartCommand(intent, flags, startId);
            app = getLibraryApplication();
            synchronized (this) {
                timer = new Timer();
            }
            networkMonitor.register();
        } else { // a check is already pending: restart the timer
            synchronized (this) {
                cancelTimer();
                synchronized (IxrovelService.this) {
                    timer = new Timer();
                }
            }
            // The fresh Timer drops any tasks queued on the old one. The task handed to
            // runInBackground is app.license.LicenseCheckTask, a class separate from the inner
            // LicenseCheckTask.
            runInBackground(new app.license.LicenseCheckTask(this));
        }
        // START_STICKY asks the system to recreate the service after it has been killed.
        return MnoService.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Of the three registered actions, only CONNECTIVITY_ACTION can trigger a check; the
            // two Wi-Fi actions are received but ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                if (!noConnectivity) {
                    // A delay of 0 queues an immediate check, and that task's interval of 0 later
                    // maps to the 3-minute default.
                    scheduleCheck(0);
                }
            } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // scan results need no handling
            }
        }

    }
}
