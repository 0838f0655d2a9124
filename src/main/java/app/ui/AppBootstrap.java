package app.ui;

import android.content.Context;

import app.files.CrashReporter;

import com.ixrovel.android.library.BookariApplication;

import f.b.a.g.a_2;

public class AppBootstrap implements CrashReporter {
    public static boolean initialized;
    public final BookariApplication app;

    public AppBootstrap(BookariApplication bookariApplication) {
        this.app = bookariApplication;
    }

    public static void initLogging(Context context) {
        a_2.b.b(new BugsnagInitializer(context));
    }
}
