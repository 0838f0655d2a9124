/*
 * Maps reader input (gestures, tap zones, hardware keys and pinches) to ReaderAction values and
 * exposes boolean reader settings, all read from the given SharedPreferences. A configurable
 * action is stored as the enum constant's name under a key for each input, and the built-in
 * default is used when the key is absent. Boolean settings are cached lazily in the BooleanPref
 * enum constants, so every manager instance shares one cache. resetCache clears it, and the
 * constructor runs it so a new manager rereads the stored values. Page borders and animations are
 * forced off while ThemeManager reports e-ink mode.
 */
package com.ixrovel.android.prefs;

import app.ui.ThemeManager;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.PinchDirection;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.library.model.TapZone;

public class ReaderPreferenceManager {
    public SharedPreferences preferences;

    public ReaderPreferenceManager(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
        resetCache();
    }

    public ReaderAction actionForGesture(GestureDirection gestureDirection) {
        // Only the directions at ordinals 1 to 4 have a configurable action
        switch (gestureDirection.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
                return getAction(GestureDirection.getPreferenceName(gestureDirection), GestureDirection.getDefaultAction(gestureDirection));
            default:
                return ReaderAction.NONE;
        }
    }

    public ReaderAction actionForTapZone(TapZone tapZone) {
        // Only the zones at ordinals 0 to 4 have a configurable action
        switch (tapZone.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return getAction(TapZone.getPreferenceName(tapZone), TapZone.getDefaultAction(tapZone));
            default:
                return ReaderAction.NONE;
        }
    }

    /**
     * Key codes follow android.view.KeyEvent: 19 to 22 are the D-pad arrows, 23 is the D-pad
     * centre, 24 and 25 are volume up and down, and 84 is search. For example, volume down with no
     * stored value yields NEXT_PAGE, and any other key yields NONE.
     */
    public ReaderAction actionForKeyCode(int i) {
        switch (i) {
            case 19:
                return getAction("prefReaderKeyUp", ReaderAction.FONT_INC);
            case 20:
                return getAction("prefReaderKeyDown", ReaderAction.FONT_DEC);
            case 21:
                return getAction("prefReaderKeyLeft", ReaderAction.PREVIOUS_PAGE);
            case 22:
                return getAction("prefReaderKeyRight", ReaderAction.NEXT_PAGE);
            case KeyEvent.KEYCODE_VOLUME_UP:
                return getAction("prefReaderKeyVolUp", ReaderAction.PREVIOUS_PAGE);
            case 25:
                return getAction("prefReaderKeyVolDown", ReaderAction.NEXT_PAGE);
            case 23:
                return getAction("prefReaderKeyOk", ReaderAction.SHOW_MENU);
            case 84:
                return getAction("prefReaderKeySearch", ReaderAction.SEARCH);
            default:
                return ReaderAction.NONE;
        }
    }

    /**
     * The pinch mapping is fixed and never read from preferences: ordinal 0 gives FONT_DEC,
     * ordinal 1 gives FONT_INC, and any other ordinal returns null rather than NONE, so callers
     * must handle null.
     */
    public ReaderAction actionForPinch(PinchDirection pinchDirection) {
        switch (pinchDirection.ordinal()) {
            case 0:
                return ReaderAction.FONT_DEC;
            case 1:
                return ReaderAction.FONT_INC;
            default:
                return null;
        }
    }

    /**
     * The default is passed as its enum name, so an unset key resolves through ReaderAction.from
     * using the name of the built-in default.
     */
    public final ReaderAction getAction(String str, ReaderAction readerAction) {
        return ReaderAction.from(this.preferences.getString(str, readerAction.name()));
    }

    /**
     * The e-ink check comes first, so in e-ink mode the border preference is neither read nor
     * cached.
     */
    public boolean isPageBorderShown() {
        return !ThemeManager.isEinkMode() && BooleanPref.EPUB_SHOW_PAGE_BORDERS.getValue(this.preferences);
    }

    public boolean isDoublePageEnabled() {
        return BooleanPref.EPUB_DOUBLE_PAGE.getValue(this.preferences);
    }

    public boolean isStatusBarHidden() {
        return BooleanPref.IS_STATUS_BAR_HIDDEN.getValue(this.preferences);
    }

    public boolean isAnimationEnabled() {
        // Here the preference is read and cached before the e-ink check, so the cache fills even
        // when e-ink mode forces the result to false.
        return BooleanPref.HAS_ANIMATIONS.getValue(this.preferences) && !ThemeManager.isEinkMode();
    }

    /**
     * Clears every constant's cached value so that the next getValue call reads SharedPreferences
     * again; without it, getValue keeps returning the first value it read even after the stored
     * preference changes.
     */
    public final void resetCache() {
        for (BooleanPref booleanPref : BooleanPref.values()) {
            booleanPref.reset();
        }
    }

    public enum BooleanPref {
        HIDE_TOC_PAGE_NUMBER("readerTOCHidePageNumber", false),
        IS_STATUS_BAR_HIDDEN("readerFullscreen", true),
        VIBRATE_ON_SELECTION("readerSelectionVibrate", true),
        KEEP_SCREEN_ON("keepReaderScreenOn", true),
        SHOW_PAGE_NUMBER("readerShowPageNumber", true),
        HAS_ANIMATIONS("readerAnimations", true),
        DISPLAY_MAGNIFIER("readerMagnifier", true),
        HAS_BRIGHTNESS("prefReaderLuminosity", true),
        SHOW_ANNOTATIONS_BUTTON("readerAnnotationsButton", true),
        EPUB_SHOW_PAGE_BORDERS("readerEpubPageBorders", true),
        EPUB_DOUBLE_PAGE("readerEpubDoublePage", true),
        IS_MONOCHROME("nightModeMonochrome", true);
        
        /**
         * Null means the value has not been read yet. It is set on the first getValue call and
         * kept until reset, and because it is an enum field it is shared across the whole process
         * rather than held per manager.
         */
        private Boolean value;
        public String key;
        public boolean defaultValue;

        private BooleanPref(String str, boolean z) {
            this.key = str;
            this.defaultValue = z;
            reset();
        }

        /**
         * The SharedPreferences argument is only consulted on a cache miss, so a later call with a
         * different preferences object still returns the cached value.
         */
        public boolean getValue(SharedPreferences sharedPreferences) {
            if (this.value == null) {
                this.value = Boolean.valueOf(sharedPreferences.getBoolean(this.key, this.defaultValue));
            }
            Boolean bool = this.value;
            return bool != null ? bool.booleanValue() : this.defaultValue;
        }

        public void reset() {
            this.value = null;
        }
    }
}
