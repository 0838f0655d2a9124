package app.core.android.util;

import android.os.Handler;
import android.os.Looper;

import com.ixrovel.android.library.BookariApplication;

/** Launches the application's start-up tasks on the main thread, once its onCreate has returned. */
public final class StartupTasks {
    private StartupTasks() {
    }

    public static void launch(BookariApplication application) {
        new Handler(Looper.getMainLooper()).post(new InitTask(application));
    }

    /** Initializes the application (its services, library and resources). */
    public static final class InitTask implements Runnable {
        public final BookariApplication application;

        public InitTask(BookariApplication application) {
            this.application = application;
        }

        @Override
        public void run() {
            this.application.init(null);
        }
    }
}
