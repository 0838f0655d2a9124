/*
 * Starts the splash screen's EULA flow at most once. When the application's OEM key check passes
 * and the screen has not started yet, it marks the screen started. Then, unless the screen is
 * finishing, it shows the EULA through the EulaController if one is set.
 */
package app.geometry;

import app.eula.EulaController;

import com.ixrovel.android.library.activities.BookariSplashScreen;

public final class SplashInitTask implements Runnable {
    public final BookariSplashScreen splashScreen;

    public SplashInitTask(BookariSplashScreen bookariSplashScreen) {
        this.splashScreen = bookariSplashScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BookariSplashScreen bookariSplashScreen = this.splashScreen;
        int i2 = BookariSplashScreen.DEFAULT_MODE;
        if (bookariSplashScreen.application.checkOemKey() && !bookariSplashScreen.started) {
            // started is set before the finishing check. A finishing screen is therefore still
            // marked started, and a later run will not show the EULA.
            bookariSplashScreen.started = true;
            if (!bookariSplashScreen.isFinishing()) {
                EulaController eulaController = bookariSplashScreen.eulaController;
                if (eulaController != null) {
                    eulaController.showEula();
                }
            }
        }
    }
}
