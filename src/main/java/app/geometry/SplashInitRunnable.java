/*
 * Splash start step that, once the application reports itself initialized, schedules
 * SplashReadyRunnable through runAfterApplicationInitialized.
 */
package app.geometry;

import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;

public final class SplashInitRunnable implements Runnable {
    public final BookariSingleBookSplashScreen screen;

    public SplashInitRunnable(BookariSingleBookSplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        BookariSingleBookSplashScreen screen = this.screen;
        // While the application is not yet initialized, nothing is scheduled from here.
        if (screen.application.isInitialized()) {
            screen.runAfterApplicationInitialized(new SplashReadyRunnable(screen));
        }
    }
}
