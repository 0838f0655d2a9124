/*
 * Shows the EULA at most once per splash screen, after the application is initialized.
 */
package app.geometry;

import app.eula.EulaController;

import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;

public final class SplashReadyRunnable implements Runnable {
    public final BookariSingleBookSplashScreen screen;

    public SplashReadyRunnable(BookariSingleBookSplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        BookariSingleBookSplashScreen screen = this.screen;
        if (screen.application.isInitialized() && !screen.started) {
            // started is set before the finishing check, so a later run never shows the EULA, even
            // when this run skipped it because the screen was finishing.
            screen.started = true;
            if (!screen.isFinishing()) {
                EulaController eulaController = screen.eulaController;
                // Without a EULA controller, the dialog is skipped.
                if (eulaController != null) {
                    eulaController.showEula();
                }
            }
        }
    }
}
