/*
 * Resume work shared by MnoActivity screens, timed with Logger2. If the style recorded for this
 * activity differs from the current theme's style, the activity is recreated and its record is
 * dropped. Otherwise it renews the license check and initializes the reader engine for logged-in
 * users. It also tracks the page view, resumes cloud sync, registers lifecycle receivers, flushes
 * covers and reopens document details if they were open.
 */
package app.geometry;

import app.cloud.sync.SynchroDialogManager;
import app.download.LibraryDataManager;
import app.files.Logger2;
import app.license.LicenseManager;
import app.util.StringBuilders;
import app.ui.AndroidUtils;
import app.ui.ReceiverRegistration;
import app.ui.ThemeManager;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;

import java.util.Objects;

public final class MnoResumeRunnable implements Runnable {
    public final MnoActivity activity;

    public MnoResumeRunnable(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }

    @Override
    public final void run() {
        boolean z;
        MnoActivity mnoActivity = this.activity;
        Logger2 logger2 = new Logger2("MnoActivity", StringBuilders.create("onResume ").append(mnoActivity.getScreenName()).toString());
        logger2.step("super.onResume");
        // When creating is set the activity is finished, but the rest of the method still runs.
        if (MnoActivity.creating) {
            mnoActivity.finish();
            logger2.step("finish");
        }
        ThemeManager.StyleProvider themeStyle = mnoActivity.getThemeStyle();
        SparseIntArray sparseIntArray = ThemeManager.appliedThemes;
        // Applied styles are keyed by System.identityHashCode of the activity; with no entry, z
        // stays false and no recreate happens.
        if (sparseIntArray.indexOfKey(System.identityHashCode(mnoActivity)) >= 0) {
            // For example, a recorded style of 5 while the current theme maps to 7 gives z true
            // and a recreate.
            z = themeStyle.getStyleResource(ThemeManager.currentTheme()) != sparseIntArray.get(System.identityHashCode(mnoActivity));
        } else {
            z = false;
        }
        if (z) {
            SparseArray<Integer> sparseArray = AndroidUtils.actionBarHeights;
            mnoActivity.recreate();
            sparseIntArray.delete(System.identityHashCode(mnoActivity));
        } else {
            LicenseManager licenseManager = mnoActivity.application.component;
            if (licenseManager != null) {
                licenseManager.checkPeriodicRenewal();
            }
            logger2.step("relaunchCheckIfNeeded");
            BookariApplication bookariApplication = mnoActivity.application;
            // Engine initialization is skipped when the native library is unavailable or the user
            // is not logged in.
            if (!bookariApplication.nativeUnavailable && bookariApplication.isLoggedIn()) {
                EvtaTraProvider.ensureInitialized();
            }
            logger2.step("application.onResume");
            if (mnoActivity.getAppComponent() != null) {
                // Only checks that the component is a LibraryDataManager; any other type throws
                // ClassCastException.
                Objects.requireNonNull((LibraryDataManager) mnoActivity.getAppComponent());
            }
            logger2.step("getDropboxManager.onResume");
            mnoActivity.trackPageView(mnoActivity.getScreenName());
            logger2.step("trackPageView");
            mnoActivity.getDefaultViewSettings();
            mnoActivity.getDefaultViewSettings();
            logger2.step("storeConnector.sendHistoryIfNeeded");
            logger2.end();
            mnoActivity.initFacebookSdk();
            SynchroDialogManager synchroDialogManager = mnoActivity.cloudSync;
            if (synchroDialogManager != null) {
                synchroDialogManager.resume();
            }
            for (ReceiverRegistration register : mnoActivity.lifecycleObjects) {
                register.register();
            }
            mnoActivity.flushCoversIfNeeded();
            // The flag is cleared after the details are shown, so they reopen on a single resume
            // only.
            if (mnoActivity.documentInfosDetailsOpen) {
                mnoActivity.showDocumentInfosDetails();
                mnoActivity.documentInfosDetailsOpen = false;
            }
        }
    }
}
