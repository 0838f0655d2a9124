/*
 * Wraps Google Analytics. Each TrackerName gets a tracker built and configured on its first
 * request and then cached in a map, and page views and events are sent through the global tracker.
 * getTracker is synchronized, so two threads asking for the same name at once still create just
 * one tracker. stopTracking empties the cache, so the next request builds fresh trackers.
 * activityStart and activityStop report activity lifecycle straight to the shared GoogleAnalytics
 * instance.
 */
package com.ixrovel.android.analytics;

import app.library.request.DeviceInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.HashMap;
import java.util.Objects;

import logging.core.AppLogger;

public class AnalyticsManager {
    public final DeviceInfo appInfo;
    public final Context context;
    /**
     * Holds at most one tracker per name until stopTracking clears the map.
     */
    public final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    /**
     * All three names are built from the same XML resource and the same settings, so they differ
     * only as cache keys.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    public AnalyticsManager(Context context2, DeviceInfo deviceInfo) {
        this.context = context2;
        this.appInfo = deviceInfo;
    }

    /**
     * On a miss, creates, configures and stores a tracker; in every case it then returns the
     * tracker held in the map.
     */
    public final synchronized Tracker getTracker(TrackerName trackerName) {
        if (!this.trackers.containsKey(trackerName)) {
            GoogleAnalytics instance = GoogleAnalytics.getInstance(this.context);
            instance.getLogger().setLogLevel(0);
            // Hits are batched locally and dispatched on this period, in seconds, instead of being
            // sent one by one.
            instance.setLocalDispatchPeriod(1800);
            Tracker newTracker = instance.newTracker(R.xml.analytics);
            newTracker.enableExceptionReporting(false);
            Objects.requireNonNull(this.appInfo);
            // These fields are set on the tracker, so they go with every hit it later sends.
            newTracker.set("versionCode", Integer.toString(57));
            Objects.requireNonNull(this.appInfo);
            newTracker.set("versionName", "1.0");
            newTracker.set("Device", Build.PRODUCT);
            newTracker.enableAdvertisingIdCollection(true);
            this.trackers.put(trackerName, newTracker);
        }
        return this.trackers.get(trackerName);
    }

    public void activityStart(Activity activity) {
        GoogleAnalytics.getInstance(this.context).reportActivityStart(activity);
    }

    public void activityStop(Activity activity) {
        GoogleAnalytics.getInstance(this.context).reportActivityStop(activity);
    }

    public void logStopBeforeClose() {
        AppLogger.log.info("Stop before app close", new Object[0]);
    }

    public void stopTracking() {
        AppLogger.log.info("Stop traking", new Object[0]);
        this.trackers.clear();
    }

    /**
     * setScreenName stays on the shared tracker, so later hits from it also carry this screen name
     * until it is changed.
     */
    public void trackPageView(String str) {
        Tracker tracker = getTracker(TrackerName.GLOBAL_TRACKER);
        AppLogger.log.info("trackPageView[" + tracker + "]: /" + str, new Object[0]);
        tracker.setScreenName(str);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * str is the category, str2 the action, str3 the label and i the value; the log line prints
     * them as c, a, l and v.
     */
    public void trackEvent(String str, String str2, String str3, int i) {
        Tracker tracker = getTracker(TrackerName.GLOBAL_TRACKER);
        StringBuilder sb = new StringBuilder();
        sb.append("trackEvent[");
        sb.append(tracker);
        sb.append("]: c:");
        sb.append(str);
        sb.append(", a:");
        sb.append(str2).append(", l:").append(str3).append(", v:");
        sb.append(i);
        AppLogger.log.info(sb.toString(), new Object[0]);
        tracker.send(new HitBuilders.EventBuilder().setAction(str2).setCategory(str).setLabel(str3).setValue(i).build());
    }
}
