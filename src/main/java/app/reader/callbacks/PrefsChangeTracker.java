package app.reader.callbacks;

import app.reader.controller.AbstractBookPresenter;

import com.ixrovel.android.prefs.ReaderPreferenceManager;

/**
 * Tracks reader preference changes to determine if page refresh is needed.
 */
public class PrefsChangeTracker {

    public final ReaderPreferenceManager preferences;
    public final AbstractBookPresenter readerState;

    /**
     * Holds the page-border preference, as read in captureState.
     */
    public boolean nightMode;
    public boolean monochrome;
    public boolean doublePageEnabled;
    public boolean statusBarHidden;

    public PrefsChangeTracker(ReaderPreferenceManager preferences, AbstractBookPresenter readerState) {
        this.preferences = preferences;
        this.readerState = readerState;
    }

    /**
     * Capture current preference state as baseline for change detection.
     */
    public void captureState() {
        nightMode = preferences.isPageBorderShown();
        monochrome = ReaderPreferenceManager.BooleanPref.IS_MONOCHROME.getValue(preferences.preferences);
        doublePageEnabled = preferences.isDoublePageEnabled();
        statusBarHidden = preferences.isStatusBarHidden();
    }

    /**
     * Check if preferences have changed since the last capture.
     *
     * @return true if any relevant preference has changed
     */
    public boolean hasPreferenceChanges() {
        // With no presenter, no change is reported.
        if (readerState == null) return false;

        // Clears cached values so the comparisons below read the current preferences.
        preferences.resetCache();

        boolean nightModeChanged = false;
        boolean doublePageChanged = false;
        boolean monochromeChanged = false;

        // Border changes count for fixed-layout books and for reflowable books with reflow on; a
        // reflowable book with reflow off ignores them.
        if ((readerState.reflowEnabled || !readerState.reflowable)
                && nightMode != preferences.isPageBorderShown()) {
            nightModeChanged = true;
        }

        // Double-page changes count only for fixed-layout books; toggling double page on a
        // reflowable book returns false.
        if (!readerState.reflowable
                && doublePageEnabled != preferences.isDoublePageEnabled()) {
            doublePageChanged = true;
        }

        // Monochrome counts only when page settings exist and report support for it.
        if (readerState.getPageSettings() != null && readerState.getPageSettings().supportsMonochrome()) {
            monochromeChanged = monochrome != ReaderPreferenceManager.BooleanPref.IS_MONOCHROME.getValue(preferences.preferences);
        }

        return nightModeChanged || monochromeChanged || doublePageChanged;
    }
}
