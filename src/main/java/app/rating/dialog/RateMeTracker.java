package app.rating.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Remembers, in its own preferences, what the rating prompt needs: whether the user already rated the app, how
 * many launches were counted and since when. The fields hold the state read at the last {@link #onStart}.
 */
public final class RateMeTracker {
    private static final String PREF_NAME = "RateMe";
    private static final String KEY_RATED = "rated";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH_DATE = "first_launch_date";

    public static boolean rated;
    public static int launchCount;
    public static Date firstLaunchDate = new Date();

    private RateMeTracker() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Counts one more launch (the first one also sets the start date) and reads the state back. */
    public static synchronized void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(KEY_FIRST_LAUNCH_DATE, 0L) == 0L) {
            editor.putLong(KEY_FIRST_LAUNCH_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        editor.commit();
        rated = prefs.getBoolean(KEY_RATED, false);
        launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0);
        firstLaunchDate = new Date(prefs.getLong(KEY_FIRST_LAUNCH_DATE, System.currentTimeMillis()));
    }

    /** The prompt is being shown: the counting starts again, so that the next prompt waits for a new period. */
    public static synchronized void promptForRating(Context context) {
        prefs(context).edit().putInt(KEY_LAUNCH_COUNT, 0).putLong(KEY_FIRST_LAUNCH_DATE, System.currentTimeMillis()).apply();
        launchCount = 0;
        firstLaunchDate = new Date();
    }

    /** The user rated the app: the prompt is not shown again. */
    public static synchronized void markRated(Context context) {
        prefs(context).edit().putBoolean(KEY_RATED, true).apply();
        rated = true;
    }
}
