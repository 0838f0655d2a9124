package app.ui;

import android.content.Context;
import android.util.Log;

import com.bugsnag.android.Bugsnag;

/**
 * Starts the Bugsnag crash reporter (run on a background thread); the reporters send only once it is started.
 */
public final class BugsnagInitializer implements Runnable {
    public final Context context;

    public BugsnagInitializer(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Bugsnag.init(this.context);
            AppBootstrap.initialized = true;
        } catch (RuntimeException e) {
            Log.w("AppBootstrap", "Bugsnag not started: " + e.getMessage());
        }
    }
}
