/*
 * Edits one named reading CSS theme through a preference screen and shows a live preview of it in
 * a web view. onCreate takes the theme name from the intent extra "cssName" and adds it to the
 * manager's theme set. It then sets up the color, font and layout preferences and draws the first
 * preview. Each preference change goes to a RefreshListener, which posts a CssEditorTask to the
 * handler so the preview is rebuilt later, and then lets any earlier listener decide whether the
 * value is kept. refreshPreview builds CSS with CssBuilder from the stored settings and loads it,
 * with sample text, as an HTML page.
 */
package com.ixrovel.android.library.activities;

import app.eula.MathUtils;
import app.geometry.ColorPreferenceClickListener;
import app.geometry.NoOpLongClickListener;
import app.geometry.CssThemeResetTask;
import app.geometry.PreferenceSummaryListener;
import app.geometry.CssEditorTask;
import app.theme2.CssBuilder;
import app.util.StringBuilders;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.jenzz.materialpreference.CheckBoxPreference;
import com.jenzz.materialpreference.PreferenceCategory;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.util.CSS_OPTION;
import com.ixrovel.android.library.util.CssPreferenceManager;
import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.android.utils.AbsPreferenceActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.utils.Font;
import com.ixrovel.widgets.ColorPreference;
import com.ixrovel.widgets.FontListPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EditCssActivity extends AbsPreferenceActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * The theme being edited. getCssName fills it lazily from the intent, but refreshPreview reads
     * the field directly, so getCssName must run first (onCreate does this).
     */
    public String cssName;
    public CssPreferenceManager cssManager;
    public Handler handler;
    /**
     * Shared listener for preferences that had no change listener of their own; preferences that
     * already had one get their own wrapping RefreshListener instead.
     */
    public RefreshListener refreshListener;
    public SafeStdWebView webView;
    public FontListPreference fontPreference;
    public File fontsDir;
    /**
     * Parallel lists filled by loadFontList: a "Default" entry at index 0, then one entry per font
     * family in sorted order.
     */
    public List<CharSequence> fontNames;
    public List<CharSequence> fontValues;
    public CheckBoxPreference forceColorsPreference;
    public View mainView;

    /**
     * Schedules a preview refresh on every change, then forwards to the wrapped listener if any.
     */
    public class RefreshListener implements Preference.OnPreferenceChangeListener {
        /**
         * The listener that was on the preference before, or null when there was none; its answer
         * decides whether the change is stored.
         */
        public final Preference.OnPreferenceChangeListener delegate;

        private RefreshListener() {
            this.delegate = null;
        }

        private RefreshListener(Preference.OnPreferenceChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            EditCssActivity activity = EditCssActivity.this;
            // Posting instead of refreshing at once makes the rebuild run after this listener has
            // returned and the preference has had its chance to store the new value.
            activity.handler.post(new CssEditorTask(activity));
            Preference.OnPreferenceChangeListener listener = this.delegate;
            // With no delegate the change is always accepted; otherwise the delegate's result is
            // returned unchanged.
            return listener == null || listener.onPreferenceChange(preference, newValue);
        }
    }

    @Override
    public String getPreferencesName() {
        CssPreferenceManager manager = this.cssManager;
        String name = getCssName();
        Objects.requireNonNull(manager);
        // Each theme keeps its settings in its own preferences file; for example, a theme named
        // "Sepia" uses "css.Sepia".
        return "css." + name;
    }

    /**
     * Puts the base class's shared summary listener on the option's preference and creates that
     * listener on first use. This replaces whatever listener the preference had, so call it before
     * attachRefreshListener for the same option, as onCreate does for LINE_HEIGHT and TEXT_ALIGN.
     */
    public final void bindSummary(CSS_OPTION option) {
        String key = option.value;
        if (this.summaryListener == null) {
            this.summaryListener = new AbsPreferenceActivity.SummaryListener();
        }
        findPreference(key).setOnPreferenceChangeListener(this.summaryListener);
    }

    /** Shows the preview again (run by CssEditorTask). */
    public final void loadPreview() {
        refreshPreview();
    }

    public final String getCssName() {
        // The name is cached after the first successful read; it stays null when the intent
        // carries no extras.
        if (this.cssName == null && getIntent().getExtras() != null) {
            this.cssName = getIntent().getExtras().getString("cssName");
        }
        return this.cssName;
    }

    public final void refreshPreview() {
        CssPreferenceManager manager = this.cssManager;
        WebView view = this.webView;
        String name = this.cssName;
        CssBuilder cssBuilder = new CssBuilder();
        // Fills the builder from the named theme's stored settings.
        manager.applyTheme(cssBuilder, name, false, true, true);
        String css = cssBuilder.buildCss(StringBuilders.create("file://").append(fontsDir.getAbsolutePath()).toString(), "\n");
        Objects.requireNonNull(manager);
        String sampleText = BookariApplication.instance.getString(R.string.lorem_ipsum_text);
        StringBuilder html = new StringBuilder();
        html.append("<html>");
        html.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, shrink-to-fit=no\"></head><style media=\"screen\" type=\"text/css\">\n");
        html.append(css);
        html.append("\n");
        html.append("</style>");
        // The body and paragraph tags are built with empty attribute parts, which gives plain
        // <body><p> around the sample text.
        StringBuilders.appendAll(html, "<body", "", ">", "<p");
        StringBuilders.appendAll(html, "", ">", sampleText, "</p>");
        String page = html.append("</body></html>\n").toString();
        view.setScrollBarStyle(0);
        // A failure to load the page is logged rather than thrown.
        try {
            view.loadData(page, "text/html", "UTF-8");
        } catch (Exception e) {
            StringBuilders.logError(e, StringBuilders.create(""), "CssPreferenceManager", e);
        }
    }

    /**
     * The boolean stored under key says whether the theme uses custom colors. When it is false,
     * the summary shows the default text and setColorAndAlpha gets true as its second argument.
     * Clicks are handled by ColorPreferenceClickListener, which is given the same key.
     */
    public final void setupColorPreference(ColorPreference colorPreference, String key, boolean defaultValue) {
        boolean customColors = getSharedPrefs().getBoolean(key, defaultValue);
        colorPreference.setMainView(this.mainView);
        colorPreference.setSummary(getString(customColors ? R.string.css_custom_colors : R.string.default_));
        colorPreference.setColorAndAlpha(colorPreference.color, !customColors);
        colorPreference.setOnPreferenceClickListener(new ColorPreferenceClickListener(this, colorPreference, key));
    }

    /**
     * Rebuilds the font choices from Font's family map. Family names are sorted, and each is
     * looked up with findFont, giving that font's family or "DEFAULT" when none is found. The same
     * map is also stored in CssBuilder.fontCache.
     */
    public void loadFontList() {
        this.fontNames = new ArrayList<>();
        this.fontValues = new ArrayList<>();
        Font.analyzeFonts(true);
        Map<String, List<Font>> fonts = Font.fontsByFamily;
        List<String> names = new ArrayList<>(fonts.keySet());
        Collections.sort(names);
        List<String> families = new ArrayList<>();
        for (String name : names) {
            Font font = Font.findFont(name);
            if (font == null) {
                families.add("DEFAULT");
            } else {
                families.add(font.family);
            }
        }
        CssBuilder.fontCache = fonts;
        // "Default" always comes first. For example, families Arial and Serif give the entries
        // Default, Arial, Serif.
        this.fontNames.add("Default");
        this.fontValues.add("Default");
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String family = families.get(i);
            this.fontNames.add(name);
            this.fontValues.add(family);
        }
        CharSequence[] entries = new CharSequence[this.fontNames.size()];
        CharSequence[] valueArray = new CharSequence[this.fontValues.size()];
        this.fontNames.toArray(entries);
        this.fontValues.toArray(valueArray);
        this.fontPreference.setEntries(entries);
        this.fontPreference.setEntryValues(entries);
    }

    /**
     * Adds preview refresh to an option's preference while keeping any listener already on it; an
     * option without a preference is skipped.
     */
    public final void attachRefreshListener(CSS_OPTION option) {
        Preference preference = findPreference(option.value);
        if (preference != null) {
            Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
            if (listener == null) {
                preference.setOnPreferenceChangeListener(this.refreshListener);
            } else {
                preference.setOnPreferenceChangeListener(new RefreshListener(listener));
            }
        }
    }

    public final void updateForceColorsState() {
        // The force-colors checkbox is enabled only when a custom background is set; if
        // cssCustomBackground was never stored, the value of cssCustomColors is used instead.
        this.forceColorsPreference.setEnabled(getSharedPrefs().getBoolean("cssCustomBackground", getSharedPrefs().getBoolean("cssCustomColors", false)));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete) {
            // Deleting first asks for confirmation, with CssThemeResetTask passed as the confirm
            // action.
            MathUtils.DialogHelper.showConfirmDialog(this, R.string.delete_label, R.string.css_delete_confirm, new CssThemeResetTask(this));
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // getPreferencesName throws when cssManager is null, so the manager is set before
        // super.onCreate.
        this.cssManager = CssPreferenceManager.getInstance();
        super.onCreate(bundle);
        setTitle(getCssName());
        CssPreferenceManager manager = this.cssManager;
        String name = getCssName();
        // Registers the name in the theme set so that a newly opened theme is saved even before
        // any change; adding a name that is already present leaves the set unchanged.
        Set<String> names = manager.getThemes();
        names.add(name);
        manager.saveThemes(names);
        this.handler = new Handler();
        this.mainView = findViewById(R.id.main_content);
        this.refreshListener = new RefreshListener();
        SafeStdWebView safeStdWebView = (SafeStdWebView) findViewById(R.id.webview_widget);
        this.webView = safeStdWebView;
        // The preview is display-only: disabled, long clicks swallowed, zoom off and scale fixed
        // at 100.
        safeStdWebView.setEnabled(false);
        this.webView.setOnLongClickListener(NoOpLongClickListener.instance);
        this.webView.setInitialScale(100);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setLoadWithOverviewMode(false);
        ColorPreference textColorPreference = (ColorPreference) findPreference(CSS_OPTION.TEXT_COLOR.value);
        ColorPreference backgroundColorPreference = (ColorPreference) findPreference(CSS_OPTION.BACKGROUND_COLOR.value);
        this.forceColorsPreference = (CheckBoxPreference) findPreference("cssForceColors");
        setupColorPreference(textColorPreference, "cssCustomColors", false);
        // The background's custom flag falls back to the text-color flag, the same fallback that
        // updateForceColorsState uses.
        setupColorPreference(backgroundColorPreference, "cssCustomBackground", getSharedPrefs().getBoolean("cssCustomColors", false));
        // Forced-night themes hide both color pickers. The pickers are still set up above, but
        // they are then taken out of their categories.
        if (CssPreferenceManager.THEME.isForcedNight(this.cssName)) {
            PreferenceCategory fontSettings = (PreferenceCategory) findPreference("cssFontSettings");
            if (fontSettings != null) {
                fontSettings.removePreference(textColorPreference);
            }
            PreferenceCategory pageSettings = (PreferenceCategory) findPreference("cssPage");
            if (pageSettings != null) {
                pageSettings.removePreference(backgroundColorPreference);
            }
        }
        FontListPreference fontListPreference = (FontListPreference) findPreference(CSS_OPTION.FONT.value);
        this.fontPreference = fontListPreference;
        fontListPreference.activity = this;
        File dir = CssPreferenceManager.getFontsDirectory();
        this.fontsDir = dir;
        // The font list preference is given this activity and the path of the fonts folder.
        this.fontPreference.fontFolder = dir.getAbsolutePath();
        Button button = (Button) findViewById(R.id.delete);
        String currentName = getCssName();
        CssPreferenceManager.THEME[] themes = CssPreferenceManager.THEME.values();
        // Built-in themes cannot be deleted
        int isBuiltIn = 0;
        int index = 0;
        // Only the first four THEME values are compared with the name; a match disables the delete
        // button.
        while (true) {
            if (index >= 4) {
                break;
            } else if (StringUtils.equals(currentName, themes[index].value)) {
                isBuiltIn = 1;
                break;
            } else {
                index++;
            }
        }
        if (isBuiltIn != 0) {
            button.setEnabled(false);
        }
        String fontKey = CSS_OPTION.FONT.value;
        PreferenceSummaryListener fontSummaryListener = PreferenceSummaryListener.instance;
        findPreference(fontKey).setOnPreferenceChangeListener(fontSummaryListener);
        // The summary listener is invoked once by hand with the stored value so the summary is
        // correct from the start; attachRefreshListener(FONT) below then wraps this listener.
        this.fontPreference.getOnPreferenceChangeListener().onPreferenceChange(this.fontPreference, getSharedPrefs().getString(this.fontPreference.getKey(), null));
        bindSummary(CSS_OPTION.LINE_HEIGHT);
        bindSummary(CSS_OPTION.TEXT_ALIGN);
        bindSummary(CSS_OPTION.MARGIN_HORIZONTAL);
        bindSummary(CSS_OPTION.MARGIN_VERTICAL);
        attachRefreshListener(CSS_OPTION.FONT);
        attachRefreshListener(CSS_OPTION.TEXT_ALIGN);
        attachRefreshListener(CSS_OPTION.LINE_HEIGHT);
        attachRefreshListener(CSS_OPTION.BACKGROUND_COLOR);
        attachRefreshListener(CSS_OPTION.TEXT_COLOR);
        attachRefreshListener(CSS_OPTION.FORCE_ITALIC);
        attachRefreshListener(CSS_OPTION.FORCE_BOLD);
        updateForceColorsState();
        // Draws the first preview once every listener is in place.
        refreshPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // After the reference is cleared, later onPause and onResume calls skip the web view.
            this.webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SafeStdWebView safeStdWebView = this.webView;
        if (safeStdWebView != null) {
            // Pausing and resuming the web view together with the activity lets it suspend and
            // restart its own work.
            safeStdWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SafeStdWebView safeStdWebView = this.webView;
        if (safeStdWebView != null) {
            safeStdWebView.onResume();
        }
    }

    @Override
    public void setContentView(int i) {
        // The layout id argument is ignored; this screen always uses css_main.
        super.setContentView(R.layout.css_main);
    }

    @Override
    public int getPreferencesXml() {
        return R.xml.preferences_css;
    }
}
