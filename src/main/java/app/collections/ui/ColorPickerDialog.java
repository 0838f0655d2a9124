package app.collections.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.view.ColorPickerBox;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;

import app.device.ids.DialogHost;
import app.eula.MathUtils.DialogHelper;
import app.theme2.SelectionBorderDrawer;
import app.ui.ViewUtils;

/**
 * A colour picker: a saturation/value square and a hue bar, the initial and the new colour side by side, the system
 * swatches, a row of the user's own colours (kept in the "customColors" preferences, the newest first) and, when
 * allowed, the "default colour" choice. OK hands the colour to the listener, Cancel calls its onCancel().
 */
public class ColorPickerDialog {

    public interface ColorPickerListener {
        /** isDefault: the default colour was chosen (the colour is then 0). */
        void onColorSelected(int color, boolean isDefault);

        void onCancel();
    }

    public final DialogHost host;
    public final Context context;
    public final ColorPickerListener listener;
    public final int initialColor;
    public final SelectionBorderDrawer blurHelper;
    public final View mainView;
    public final View rootView;
    public final ScrollView scrollView;
    public final ColorPickerBox spectrumView;
    public final View spectrumCursor;
    public final View hueView;
    public final View hueCursor;
    public final View oldColorView;
    public final View newColorView;
    public final ViewGroup systemColorsLayout;
    public final ViewGroup customColorsLayout;
    public final View defaultColorView;
    public final List<String> systemColorTags = new ArrayList<>();
    public final List<String> customColorValues = new ArrayList<>();
    public final float[] hsv = new float[3];
    public final MaterialDialog dialog;
    public int currentColor;
    /** The default colour (no colour of its own) is chosen. */
    public boolean darkMode;
    /** The colour was picked on the spectrum or the hue bar (not from a swatch). */
    public boolean touched;

    public ColorPickerDialog(DialogHost host, int color, View mainView, ColorPickerListener listener) {
        this(host, color, listener, false, new SelectionBorderDrawer(host.getContext(), true), mainView);
    }

    public ColorPickerDialog(DialogHost host, int initialColor, ColorPickerListener listener, boolean allowDefault,
                             SelectionBorderDrawer blurHelper, View mainView) {
        this.host = host;
        this.context = host.getContext();
        this.initialColor = initialColor;
        this.listener = listener;
        this.blurHelper = blurHelper;
        this.mainView = mainView;

        this.rootView = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null);
        this.scrollView = rootView.findViewById(R.id.color_picker_scroll);
        this.spectrumView = rootView.findViewById(R.id.color_picker_box);
        this.spectrumCursor = rootView.findViewById(R.id.color_picker_cursor);
        this.hueView = rootView.findViewById(R.id.color_picker_hue);
        this.hueCursor = rootView.findViewById(R.id.color_picker_hue_cursor);
        this.oldColorView = rootView.findViewById(R.id.color_picker_old_color);
        this.newColorView = rootView.findViewById(R.id.color_picker_new_color);
        this.systemColorsLayout = rootView.findViewById(R.id.color_picker_system_colors);
        this.customColorsLayout = rootView.findViewById(R.id.color_picker_custom_colors);
        this.defaultColorView = rootView.findViewById(R.id.default_color);

        ViewUtils.setBackgroundCompat(hueView, new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}));
        spectrumView.setOnTouchListener(new ScrollTouchListener(this));
        hueView.setOnTouchListener(new ScrollTouchListener2(this));

        ColorPickClickListener swatchListener = new ColorPickClickListener(this);
        for (int i = 0; i < systemColorsLayout.getChildCount(); i++) {
            View swatch = systemColorsLayout.getChildAt(i);
            systemColorTags.add(swatch.getTag().toString());
            ViewUtils.setBackgroundCompat(swatch, blurHelper.createBackground(swatch, colorOf(swatch.getTag()) | 0xff000000, false));
            swatch.setOnClickListener(swatchListener);
        }
        ViewUtils.setVisibleOrGone(defaultColorView, allowDefault);
        ViewUtils.setBackgroundCompat(defaultColorView, blurHelper.createBackground(defaultColorView, 0, true));
        defaultColorView.setOnClickListener(swatchListener);
        rootView.findViewById(R.id.color_picker_ok).setOnClickListener(new ColorSaveClickListener(this));
        rootView.findViewById(R.id.color_picker_cancel).setOnClickListener(new CancelClickListener3(this));

        this.dialog = new MaterialDialog.Builder(context)
                .customView(rootView, false)
                .showListener(new DialogShowListener(this))
                .build();

        readCustomColors();
        applyColor(initialColor);
    }

    /** The colour of a swatch's tag: a hexadecimal String or an Integer. */
    public static int colorOf(Object tag) {
        if (tag instanceof String) {
            return Integer.valueOf((String) tag, 16);
        }
        if (tag instanceof Integer) {
            return (Integer) tag;
        }
        return 0;
    }

    /** The colour without its alpha. */
    public static int normalizeColor(int color) {
        return color & 0xFFFFFF;
    }

    /** Reads the user's colours again, shows them, and shows the dialog. */
    public void loadCustomColors() {
        readCustomColors();
        show();
    }

    public void show() {
        DialogHelper.showDialog(host, dialog, false);
    }

    /** One value per custom swatch: the saved one, else the swatch's own. */
    public void readCustomColors() {
        SharedPreferences prefs = context.getSharedPreferences("customColors", 0);
        customColorValues.clear();
        for (int i = 0; i < customColorsLayout.getChildCount(); i++) {
            customColorValues.add(prefs.getString("custom_color_" + i, customColorsLayout.getChildAt(i).getTag().toString()));
        }
        bindCustomColors();
    }

    public void bindCustomColors() {
        ColorPickClickListener swatchListener = new ColorPickClickListener(this);
        for (int i = 0; i < customColorsLayout.getChildCount(); i++) {
            View swatch = customColorsLayout.getChildAt(i);
            swatch.setTag(customColorValues.get(i));
            ViewUtils.setBackgroundCompat(swatch, blurHelper.createBackground(swatch, colorOf(swatch.getTag()) | 0xff000000, false));
            swatch.setOnClickListener(swatchListener);
        }
    }

    /** Sets the current colour; showCustomColors also shows the user's colours again (after one was added). */
    public void setColor(int color, boolean showCustomColors) {
        applyColor(color);
        if (showCustomColors) {
            bindCustomColors();
        }
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void applyColor(int color) {
        this.currentColor = color;
        Color.colorToHSV(color, hsv);
        spectrumView.setShade(hsv[0]);
        updateNewColorView();
    }

    /** Saturation (left to right) and value (top to bottom) from a touch on the square. */
    public void onSpectrumTouch(MotionEvent event) {
        float size = spectrumView.size;
        float x = Math.max(0f, Math.min(event.getX(), size));
        float y = Math.max(0f, Math.min(event.getY(), size));
        hsv[1] = x / size;
        hsv[2] = 1f - y / size;
        pickColor();
    }

    /** The hue from a touch on the bar: red at the bottom, round to red at the top. */
    public void onHueTouch(MotionEvent event) {
        float size = spectrumView.size;
        float y = Math.max(0f, Math.min(event.getY(), size - 0.001f));
        hsv[0] = 360f - 360f / size * y;
        if (hsv[0] >= 360f) {
            hsv[0] = 0f;
        }
        spectrumView.setShade(hsv[0]);
        pickColor();
    }

    public void pickColor() {
        touched = true;
        darkMode = false;
        currentColor = Color.HSVToColor(hsv);
        updateNewColorView();
    }

    /** Shows the new colour and places the cursors on it. */
    public void updateNewColorView() {
        ViewUtils.setBackgroundCompat(newColorView, blurHelper.createBackground(newColorView, currentColor | 0xff000000, darkMode));
        float size = spectrumView.size;
        spectrumCursor.setTranslationX(hsv[1] * size - spectrumCursor.getLayoutParams().width / 2f);
        spectrumCursor.setTranslationY((1f - hsv[2]) * size - spectrumCursor.getLayoutParams().height / 2f);
        hueCursor.setTranslationY(size - hsv[0] * size / 360f - hueCursor.getLayoutParams().height / 2f);
    }
}
