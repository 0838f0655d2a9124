/*
 * Builds the reader settings screen and keeps the gestures and keys entries in step with the
 * current permissions. onCreate sets up the global-settings block, links the gesture and key
 * entries to their sub-screens, hides animations in e-paper mode, and removes the two epub
 * categories. The two boolean fields record whether each entry is on the root screen.
 * updateVisibility compares them with the permission checks, both in onCreate and on every resume,
 * and only changes the screen where they differ.
 */
package com.ixrovel.android.prefs.activities;

import app.prefs.listeners.ActivityLauncherListener;
import app.prefs.listeners.OpenPreferencesClickListener;
import app.ui.AndroidUtils;
import app.ui.ThemeManager;
import app.eula.MathUtils;
import app.core.ReaderConfig;
import app.bookinfos.util.BookInfosUtil;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.ViewPreferenceScreen;

import java.util.Objects;

public class EditReaderPreferences extends AbsDefaultPreferenceActivity {
    /**
     * Tracks whether gesturesPreference is on the root screen. It starts true, so the first update
     * removes the entry only if gestures are not allowed.
     */
    public boolean animationsVisible = true;
    public Preference gesturesPreference;
    public Preference keysPreference;
    /**
     * Tracks keysPreference in the same way.
     */
    public boolean pageBordersVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_reader);
        boolean showGlobalSettings = getIntent().getBooleanExtra("SHOW_GLOBAL_SETTINGS", false);
        ViewPreferenceScreen globalSettings = (ViewPreferenceScreen) findPreference("preferencesGlobalSettings");
        // The global block is configured first: more_settings opens OpenPreferencesClickListener.
        // The block is then removed unless the SHOW_GLOBAL_SETTINGS extra is true; the extra
        // defaults to false.
        globalSettings.clickListeners.put(R.id.more_settings, new OpenPreferencesClickListener(this));
        globalSettings.visible = true;
        globalSettings.applyState();
        if (!showGlobalSettings) {
            removePreferenceIfPresent(getPreferenceScreen(), globalSettings);
        }
        Preference readerGestures = findPreference("readerGestures");
        if (readerGestures != null) {
            readerGestures.setOnPreferenceClickListener(new ActivityLauncherListener(this, EditReaderGesturePreferences.class));
        }
        Preference readerKeyboard = findPreference("readerKeys");
        if (readerKeyboard != null) {
            readerKeyboard.setOnPreferenceClickListener(new ActivityLauncherListener(this, EditReaderKeyPreferences.class));
        }
        Objects.requireNonNull(MathUtils.editionSettings);
        if (ThemeManager.isEpaperMode()) {
            hidePreference(findPreference("readerAnimations"));
        }
        // The entries are stored in fields so updateVisibility can re-add them after a removal,
        // when findPreference would no longer find them.
        this.gesturesPreference = findPreference("readerGestures");
        this.keysPreference = findPreference("readerKeys");
        updateVisibility();

        ReaderConfig readerConfig = BookInfosUtil.readerConfig;
        PreferenceCategory category = (PreferenceCategory) findPreference("preferencesReaderEpub2");
        // The double-page entry is kept only on devices where AndroidUtils.supportsDoublePage is
        // true.
        if (!AndroidUtils.supportsDoublePage()) {
            removePreferenceIfPresent(category, findPreference("readerEpubDoublePage"));
        }
        Objects.requireNonNull(readerConfig);
        removePreferenceIfPresent((PreferenceCategory) findPreference("preferencesReaderEpub2"), findPreference("readerEpubPageBorders"));
        removePreferenceIfPresent((PreferenceCategory) findPreference("preferencesReaderEpub2"), findPreference("readerEpubPageBorders"));
        hidePreference(findPreference("readerTOCHidePageNumber"));
        PreferenceCategory category2 = (PreferenceCategory) findPreference("preferencesReaderEpub2");
        category2.getPreferenceCount();
        // Both epub categories are removed from the root screen, taking the entries adjusted above
        // with them.
        removePreferenceIfPresent(getPreferenceScreen(), findPreference("preferencesReaderEpub2"));
        removePreferenceIfPresent(getPreferenceScreen(), findPreference("preferencesReaderEpub3"));
    }

    /**
     * Returns the new state so the caller can store it. Equal states return at once, so nothing is
     * added twice. For example, wasVisible true and visible false removes the preference from the
     * root screen and returns false. A later call with false and true adds it back at the root.
     */
    public final boolean setPreferenceVisible(Preference preference, boolean wasVisible, boolean visible) {
        if (wasVisible == visible) {
            return wasVisible;
        }
        if (visible) {
            getPreferenceScreen().addPreference(preference);
        } else {
            removePreferenceIfPresent(getPreferenceScreen(), preference);
        }
        return visible;
    }

    public final void updateVisibility() {
        // If canUseGestures turns false while the user is away, the next resume removes the
        // gestures entry and sets animationsVisible to false. A later true re-adds it.
        this.animationsVisible = setPreferenceVisible(this.gesturesPreference, this.animationsVisible, MathUtils.Permissions.canUseGestures());
        this.pageBordersVisible = setPreferenceVisible(this.keysPreference, this.pageBordersVisible, MathUtils.Permissions.canUseKeys());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
        this.toolbar.setTitle(R.string.prefs_reader);
    }

    @Override
    public String getScreenName() {
        return "Reader";
    }
}
