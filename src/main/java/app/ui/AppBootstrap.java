/*
 * Holds the application instance for crash reporting and starts the logging initializer;
 * initLogging queues that initializer on RxJava's io scheduler and returns without waiting for it
 * to run.
 */
package app.ui;

import android.content.Context;

import app.files.CrashReporter;

import com.ixrovel.android.library.BookariApplication;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AppBootstrap implements CrashReporter {
    public static boolean initialized;
    public final BookariApplication app;

    public AppBootstrap(BookariApplication bookariApplication) {
        this.app = bookariApplication;
    }

    public static void initLogging(Context context) {
        Schedulers.io().scheduleDirect(new BugsnagInitializer(context));
    }
}
