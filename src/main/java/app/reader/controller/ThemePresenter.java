package app.reader.controller;

import app.model2.ReaderCss;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.ixrovel.android.library.util.CssPreferenceManager;
import com.ixrovel.android.reader.activities.ReaderActivity;
import com.ixrovel.utils.ThemeBuilder;

/**
 * The theme of an open book: builds the engine's theme (CSS, colors, margins) from the current CSS preferences and
 * applies it to the engine; each engine applies it its own way (applyTheme).
 */
public abstract class ThemePresenter {
    /** Night mode draws the pages with inverted colors. */
    public static boolean invertColors = true;

    public final AbstractBookPresenter presenter;
    public final AbstractBookPresenter reader;
    public final Context context;

    /** The theme in force. */
    public ThemeBuilder settings;
    public ReaderCss currentCss;
    public Object styleState;
    public int zoomLevel;
    public int cropPercent;

    /** The theme changed since it was last applied. */
    public boolean dirty;
    /** The CSS editor is open. */
    public boolean editing;
    public String editedCssName;
    public boolean cssChanged;

    public ThemePresenter(AbstractBookPresenter presenter, Context context) {
        this.presenter = presenter;
        this.reader = presenter;
        this.context = context;
        this.settings = createThemeBuilder();
    }

    public abstract boolean applyTheme(BookReader bookReader, ThemeBuilder themeBuilder);

    public abstract ThemeBuilder createThemeBuilder();

    /** A new builder for this engine (CssPreferenceManager fills it from the CSS preferences). */
    public ThemeBuilder newThemeBuilder() {
        return createThemeBuilder();
    }

    public BookReader getBookReader() {
        return this.presenter.getBookReader();
    }

    public BookReader getSettings() {
        return getBookReader();
    }

    public ReaderActivity getActivity() {
        return this.presenter.getActivity();
    }

    public ReaderActivity getHost() {
        return getActivity();
    }

    public ThemeBuilder getOptions() {
        return this.settings;
    }

    public ThemeBuilder getThemeSettings() {
        return this.settings;
    }

    /** The font of the current CSS theme. */
    public String getFontFamily() {
        CssPreferenceManager css = CssPreferenceManager.getInstance();
        return css.applyTheme(createThemeBuilder(), css.getCurrentThemeName(), css.isNightMode(), true, false).fontFamily;
    }

    public boolean isNightMode() {
        return CssPreferenceManager.getInstance().isNightMode();
    }

    public boolean shouldInvertColors() {
        return invertColors && isNightMode();
    }

    public boolean isFixedLayout() {
        return !this.presenter.reflowable;
    }

    /** Monochrome rendering applies to the bitmaps of fixed-layout pages. */
    public boolean supportsMonochrome() {
        return isFixedLayout();
    }

    public int getCropPercent() {
        return this.cropPercent;
    }

    public int getBackgroundColor() {
        Integer color = this.settings != null ? this.settings.textColor : null; // the background (ThemeBuilder's naming)
        if (color != null) {
            return color;
        }
        return isNightMode() ? Color.BLACK : Color.WHITE;
    }

    public int getTextColor() {
        Integer color = this.settings != null ? this.settings.backgroundColor : null; // the text colour (ThemeBuilder's naming)
        if (color != null) {
            return color;
        }
        return isNightMode() ? Color.WHITE : Color.BLACK;
    }

    public ThemeColors getColors() {
        return new ThemeColors(getTextColor(), getBackgroundColor());
    }

    public Rect getPadding() {
        return this.settings != null ? new Rect(0, this.settings.marginBottom, 0, this.settings.marginBottom) /* marginBottom: the vertical margin */ : new Rect();
    }

    public Rect getPageMargins() {
        return getPadding();
    }

    public ThemeConfig getThemeConfig() {
        return new ThemeConfig(this.settings != null ? this.settings.marginBottom : 0);
    }

    /** Renders the pages again with the theme in force. */
    public void redraw() {
        this.presenter.reloadAndRender();
    }

    /** Holds the progress dialog shown while a theme is applied. */
    public static class DialogHolder {
        public android.content.DialogInterface dialog;
    }

    public static class ThemeColors {
        public final int textColor;
        public final int backgroundColor;

        public ThemeColors(int textColor, int backgroundColor) {
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }

    public static class ThemeConfig {
        /** The vertical margin, in dp. */
        public final float marginFactor;

        public ThemeConfig(float marginFactor) {
            this.marginFactor = marginFactor;
        }
    }
}
