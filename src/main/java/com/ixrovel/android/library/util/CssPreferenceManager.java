/*
 * Keeps reader display themes in SharedPreferences and turns the active one into a ThemeBuilder.
 * The app preferences hold the theme list as one "::"-joined string under cssThemes, plus the
 * selected day and night theme names. Each theme's settings live in its own file named css.
 * followed by the theme name. Construction seeds the built-in themes, and buildTheme resolves the
 * current name from the night-mode flag and copies that theme's values onto a builder from the
 * presenter.
 */
package com.ixrovel.android.library.util;

import app.io.FileUtils;
import app.ui.StoragePaths;
import app.reader.controller.ThemePresenter;

import android.content.SharedPreferences;
import android.util.Log;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.utils.ThemeBuilder;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class CssPreferenceManager {
    /**
     * Set by every constructor call, so a direct new replaces whatever getInstance would return.
     */
    public static CssPreferenceManager instance;

    public enum THEME {
        DEFAULT("Default"),
        NIGHT("Night"),
        SEPIA("Sepia"),
        FORCED_NIGHT("Night (forced)");
        
        public final String value;

        private THEME(String str) {
            this.value = str;
        }

        public static boolean isForcedNight(String str) {
            return StringUtils.equals(str, FORCED_NIGHT.value);
        }
    }

    public CssPreferenceManager() {
        instance = this;
        Set<String> themes = parseThemes(BookariApplication.instance.getAppPreferences().getString("cssThemes", ""));
        // Make sure every built-in theme exists; the list is saved only if one was created
        boolean modified = false | createThemeIfMissing(themes, THEME.DEFAULT.value, false, 0, 16777215);
        // The non-short-circuit | evaluates both sides, so each createThemeIfMissing call runs
        // even after an earlier one already set modified.
        if (createThemeIfMissing(themes, THEME.SEPIA.value, true, 3151116, 14338493) | modified) {
            modified = true;
        }
        if (createThemeIfMissing(themes, THEME.NIGHT.value, true, 15724527, 3355443) | modified) {
            modified = true;
        }
        if (createThemeIfMissing(themes, THEME.FORCED_NIGHT.value, false, 15724527, 3355443) | modified) {
            saveThemes(themes);
        }
    }

    public static File getFontsDirectory() {
        File fontsDir = new File(app.bookinfos.util.BookInfosUtil.secondaryDir + "Assimil", "fonts");
        FileUtils.ensureDirectory(fontsDir);
        return fontsDir;
    }

    /**
     * Lazily creates the shared instance on first use; the constructor itself also stores into
     * instance.
     */
    public static CssPreferenceManager getInstance() {
        if (instance == null) {
            instance = new CssPreferenceManager();
        }
        return instance;
    }

    /**
     * Writes defaults when the name is missing from the set or its file lacks cssCustomColors, so
     * a listed theme with an emptied file is rebuilt. It adds the name to the passed set and
     * returns true only when it wrote, which tells the caller to save the list.
     */
    public final boolean createThemeIfMissing(Set<String> themes, String name, boolean customColor, int textColor, int bgColor) {
        SharedPreferences theme = getThemePreferences(name);
        if (!themes.contains(name) || !theme.contains("cssCustomColors")) {
            Log.i("CssPreferenceManager", "Create theme " + name);
            themes.add(name);
            SharedPreferences.Editor editor = theme.edit();
            editor.putBoolean("cssCustomColors", customColor);
            editor.putBoolean("cssCustomBackground", customColor);
            editor.putBoolean("cssForceColors", false);
            editor.putInt(CSS_OPTION.TEXT_COLOR.value, textColor);
            editor.putInt(CSS_OPTION.BACKGROUND_COLOR.value, bgColor);
            editor.putString(CSS_OPTION.MARGIN_HORIZONTAL.value, "20");
            editor.putString(CSS_OPTION.MARGIN_VERTICAL.value, "20");
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * Inverse of joinThemes: splits on "::", drops empty pieces and turns '/' into '-'. For
     * example, "Default::Sepia/Old::" yields {Default, Sepia-Old}, and "" yields an empty set.
     */
    public final Set<String> parseThemes(String themes) {
        if (themes.length() == 0) {
            return new HashSet<>();
        }
        String[] themeNames = themes.split("::");
        Set<String> themeSet = new HashSet<>();
        for (String str : themeNames) {
            if (str.length() > 0) {
                themeSet.add(str.replace('/', '-'));
            }
        }
        return themeSet;
    }

    /**
     * Reads each setting from the theme's file, falling back to Default or a fixed value when a
     * key is absent, and writes the results onto the given builder, which is also returned.
     */
    public final ThemeBuilder applyTheme(ThemeBuilder builder, String themeName, boolean nightMode, boolean customFont, boolean forceBlackBackground) {
        SharedPreferences sp = getThemePreferences(themeName);
        String fontName = sp.getString(CSS_OPTION.FONT.value, "Default");
        if (!fontName.equals("Default")) {
            // Only text before the first dot becomes the family, so "Serif.ttf" gives "Serif"; a
            // name starting with a dot has index 0 and is kept whole.
            int importIndex = fontName.indexOf('.');
            builder.fontFamily = importIndex > 0 ? fontName.substring(0, importIndex) : fontName;
            builder.bold = customFont;
        }
        String textAlign = sp.getString(CSS_OPTION.TEXT_ALIGN.value, "Default");
        if (!textAlign.equals("Default")) {
            try {
                builder.align = ThemeBuilder.CssAlign.valueOf(textAlign);
            } catch (IllegalArgumentException e) {
                Log.e("CssPreferenceManager", "" + e.getMessage(), e);
                // An unknown alignment name is reset to Default in the file, so the bad value
                // fails only once.
                sp.edit().putString(CSS_OPTION.TEXT_ALIGN.value, "Default").apply();
            }
        }
        String spacing = sp.getString(CSS_OPTION.LINE_HEIGHT.value, "Default");
        if (!spacing.equals("Default")) {
            try {
                builder.setScale(Float.parseFloat(spacing));
            } catch (NumberFormatException e) {
                Log.e("CssPreferenceManager", "" + e.getMessage(), e);
                // Unlike alignment, an unparsable line height is not rewritten, so the fallback
                // scale of 1.0 applies on every call.
                builder.setScale(1.0f);
            }
        }
        boolean forceBackground = sp.getBoolean("cssCustomColors", false);
        if (sp.getBoolean("cssCustomBackground", forceBackground)) {
            builder.textColor = sp.getInt(CSS_OPTION.BACKGROUND_COLOR.value, 16777215);
        }
        builder.hyphenated = sp.getBoolean("cssForceColors", false);
        int textColor = sp.getInt(CSS_OPTION.TEXT_COLOR.value, 0);
        if (forceBackground) {
            builder.backgroundColor = textColor;
        }
        builder.inverted = nightMode;
        // isForcedNight matches the exact "Night (forced)" value; the result sets embedded and
        // gates the fixed colours below.
        boolean forcedNight = THEME.isForcedNight(themeName);
        builder.embedded = forcedNight;
        // Forced night theme: white text on a black background
        if (forceBlackBackground && forcedNight) {
            builder.textColor = -16777216;
            builder.backgroundColor = -1;
        }
        builder.italic = sp.getBoolean(CSS_OPTION.HYPHENATE.value, true);
        builder.underline = sp.getBoolean(CSS_OPTION.FORCE_BOLD.value, false);
        builder.justified = sp.getBoolean(CSS_OPTION.FORCE_ITALIC.value, false);
        // Margins are stored as strings; a stored value that is not an integer makes parseInt
        // throw NumberFormatException out of this method.
        builder.marginTop = Integer.parseInt(sp.getString(CSS_OPTION.MARGIN_HORIZONTAL.value, "20"));
        builder.marginBottom = Integer.parseInt(sp.getString(CSS_OPTION.MARGIN_VERTICAL.value, "20"));
        return builder;
    }

    public final SharedPreferences getThemePreferences(String str) {
        return BookariApplication.instance.getSharedPreferences("css." + str, 0);
    }

    public ThemeBuilder buildTheme(ThemePresenter themeProvider) {
        ThemeBuilder themeBuilder = themeProvider.newThemeBuilder();
        applyTheme(themeBuilder, getCurrentThemeName(), isNightMode(), false, false);
        return themeBuilder;
    }

    public String getCurrentThemeName() {
        SharedPreferences count = BookariApplication.instance.getAppPreferences();
        // Night mode reads nightModeCssName with Night as default, otherwise cssName with Default;
        // '/' becomes '-' to match names from parseThemes.
        return StringUtils.replace(isNightMode() ? count.getString("nightModeCssName", THEME.NIGHT.value) : count.getString("cssName", THEME.DEFAULT.value), "/", "-");
    }

    public Set<String> getThemes() {
        return parseThemes(BookariApplication.instance.getAppPreferences().getString("cssThemes", ""));
    }

    public boolean isNightMode() {
        return BookariApplication.instance.getAppPreferences().getBoolean("nightMode", false);
    }

    public final String joinThemes(Set<String> set) {
        if (set.isEmpty()) {
            return "";
        }
        String[] strings = new String[set.size()];
        set.toArray(strings);
        StringBuilder builder = new StringBuilder();
        builder.append(strings[0]);
        for (int i = 1; i < strings.length; i++) {
            builder.append("::");
            builder.append(strings[i]);
        }
        return builder.toString();
    }

    /**
     * Writes to the same key that getCurrentThemeName reads for the current mode, but stores the
     * name as given, with no '/' replacement.
     */
    public void setCurrentThemeName(String str) {
        SharedPreferences sharedPreferences = BookariApplication.instance.getAppPreferences();
        if (isNightMode()) {
            sharedPreferences.edit().putString("nightModeCssName", str).apply();
        } else {
            sharedPreferences.edit().putString("cssName", str).apply();
        }
    }

    public void saveThemes(Set<String> set) {
        Log.i("CssPreferenceManager", "Set themes to " + joinThemes(set));
        BookariApplication.instance.getAppPreferences().edit().putString("cssThemes", joinThemes(set)).apply();
    }
}
