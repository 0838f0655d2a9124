package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import androidx.preference.PreferenceDataStore;

import com.ixrovel.android.Theme;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.EnumMap;

/**
 * Applies the light or dark (night) style to each screen. The night mode and the e-paper mode are the
 * application preferences "nightMode" and "epaperMode".
 */
public class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();
    public static final ThemeManager instance = INSTANCE;

    /** Style resource applied to each activity, by System.identityHashCode of the activity. */
    public static final SparseIntArray appliedThemes = new SparseIntArray();

    /** Gives the style resource of a screen for a theme. */
    public interface StyleProvider {
        int getStyleResource(Theme theme);
    }

    public enum Styles implements StyleProvider {
        MAIN(R.style.AppTheme, R.style.AppTheme);

        public final int lightStyle;
        public final int darkStyle;

        Styles(int lightStyle, int darkStyle) {
            this.lightStyle = lightStyle;
            this.darkStyle = darkStyle;
        }

        @Override
        public int getStyleResource(Theme theme) {
            return theme == Theme.DARK ? this.darkStyle : this.lightStyle;
        }
    }

    public static class ThemeStyle implements StyleProvider {
        public final EnumMap<Theme, Integer> styles = new EnumMap<>(Theme.class);

        public ThemeStyle(int lightStyle, int darkStyle) {
            this.styles.put(Theme.LIGHT, lightStyle);
            this.styles.put(Theme.DARK, darkStyle);
        }

        @Override
        public int getStyleResource(Theme theme) {
            return this.styles.get(theme);
        }
    }

    public final StyleProvider mainStyle = Styles.MAIN;
    public final StyleProvider transparentStyle = new ThemeStyle(R.style.AppTheme, R.style.AppTheme);
    public final StyleProvider splashStyle = new ThemeStyle(R.style.AppTheme, R.style.AppTheme);
    public final StyleProvider splashSingleBookStyle = new ThemeStyle(R.style.FirebaseUI_SingleBook, R.style.FirebaseUI_SingleBook);
    public final StyleProvider bookReaderStyle = new ThemeStyle(R.style.AppTheme, R.style.AppTheme);
    public final EnumMap<Theme, Integer> dialogStyle = new ThemeStyle(R.style.dialog_non_floating, R.style.dialog_non_floating).styles;

    public static SharedPreferences getPreferences() {
        return BookariApplication.instance.getAppPreferences();
    }

    public static Theme currentTheme() {
        return getPreferences().getBoolean("nightMode", false) ? Theme.DARK : Theme.LIGHT;
    }

    /** True when the dark (night) style is the current one. */
    public static boolean isCssEnabled() {
        return currentTheme() == Theme.DARK;
    }

    public static boolean isEpaperMode() {
        return getPreferences().getBoolean("epaperMode", false);
    }

    /** E-ink screens: no animations, no fast scroller. */
    public static boolean isEinkMode() {
        return isEpaperMode();
    }

    public static void applyTheme(Activity activity, StyleProvider styleProvider) {
        int style = styleProvider.getStyleResource(currentTheme());
        activity.setTheme(style);
        appliedThemes.put(System.identityHashCode(activity), style);
    }

    public static void toggleNightMode(Activity activity, StyleProvider styleProvider, Runnable onToggled) {
        getPreferences().edit().putBoolean("nightMode", !isCssEnabled()).apply();
        applyTheme(activity, styleProvider);
        if (onToggled != null) {
            onToggled.run();
        }
        activity.recreate();
    }

    public PreferenceDataStore getDataStore() {
        return new PreferencesDataStore(getPreferences());
    }

    /** The application preferences seen as a PreferenceDataStore. */
    public static class PreferencesDataStore extends PreferenceDataStore {
        public final SharedPreferences preferences;

        public PreferencesDataStore(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void putBoolean(String key, boolean value) {
            this.preferences.edit().putBoolean(key, value).apply();
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            return this.preferences.getBoolean(key, defValue);
        }
    }
}
