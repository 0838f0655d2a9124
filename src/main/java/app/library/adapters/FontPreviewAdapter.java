/*
 * Lists theme names and renders each row as a preview: a title that is checked for the currently
 * selected name, and an "Aa" sample styled from that theme. For each row, getView applies the
 * named theme to a fresh CssBuilder through the shared CssPreferenceManager. It then maps the
 * builder's colors, flags and font family onto the sample TextView. The listener passed in must be
 * a CssSettingsController, because getView casts it to read the selected name.
 */
package app.library.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.reader.dialogs.CssSettingsController;
import app.theme2.CssBuilder;
import app.ui.ListAdapterBase;

import com.ixrovel.android.library.util.CssPreferenceManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.utils.Font;
import com.ixrovel.utils.ThemeBuilder;

import org.apache.commons.lang3.StringUtils;

import java.util.Collection;
import java.util.List;

public class FontPreviewAdapter extends ListAdapterBase<String> {

    public interface ThemeSelectListener {
    }

    /**
     * Shared preference manager that applies each row's theme to a throwaway builder.
     */
    public final CssPreferenceManager cssManager = CssPreferenceManager.getInstance();
    public ThemeSelectListener listener;

    public FontPreviewAdapter(Context context, Collection<String> objects, int layoutResId, ThemeSelectListener listener) {
        super(context, objects, layoutResId);
        this.listener = listener;
    }

    @Override // android.widget.Adapter, app.ui.ListAdapterBase
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Reuses convertView when Android offers one; only a fresh row is inflated, and it is
        // inflated with no parent.
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutResId, (ViewGroup) null);
        } else {
            view = convertView;
        }
        // A new click listener is attached on every bind, reused views included, replacing the
        // earlier one.
        view.setOnClickListener(new FilterClickListener(this));
        String item = (String) this.items.get(position);
        // The tag is set before the null check, so a null item also replaces a reused view's old
        // tag.
        view.setTag(item);
        if (item != null) {
            CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.title_view);
            TextView textView = (TextView) view.findViewById(R.id.textview_widget);
            if (checkedTextView != null) {
                checkedTextView.setVisibility(0);
                checkedTextView.setText(item);
                CssSettingsController cssSettingsController = (CssSettingsController) this.listener;
                // Checked only when the name equals the controller's cssName; StringUtils.equals
                // is null-safe and counts two nulls as equal.
                checkedTextView.setChecked(StringUtils.equals(cssSettingsController.cssName, item));
            }
            if (textView != null) {
                textView.setText("Aa");
                CssPreferenceManager cssPreferenceManager = this.cssManager;
                ThemeBuilder cssBuilder = new CssBuilder();
                // Applies the named theme to the new builder so its fields can be read below.
                cssPreferenceManager.applyTheme(cssBuilder, item, false, true, true);
                // Stays -1, opaque white, when the theme gives no color.
                int backgroundColor = -1;
                if (cssBuilder.getColor() != null) {
                    backgroundColor = cssBuilder.getColor().intValue();
                }
                // OR-ing with -16777216 (0xFF000000) forces full alpha, so a color stored without
                // alpha still shows opaque.
                textView.setBackgroundColor(backgroundColor | -16777216);
                Integer textColorValue = cssBuilder.backgroundColor;
                // Falls back to MEASURED_STATE_MASK, 0xFF000000, which is opaque black.
                int textColor = textColorValue != null ? textColorValue.intValue() : ViewCompat.MEASURED_STATE_MASK;
                textView.setTextColor(textColor | -16777216);
                // When embedded is set, the sample is forced to white on black, replacing both
                // colors set just above.
                if (cssBuilder.embedded) {
                    textView.setBackgroundColor(-16777216);
                    textView.setTextColor(-1);
                }
                textView.setLineSpacing(0.0f, cssBuilder.scale);
                ThemeBuilder.CssAlign align = cssBuilder.align;
                // Maps the align ordinal to gravity: 0 gives START (8388611), 1 gives
                // CENTER_HORIZONTAL (1), and 2 gives END (8388613); a null align or any other
                // ordinal leaves 0.
                int gravity = 0;
                if (align != null) {
                    int ordinal = align.ordinal();
                    if (ordinal == 0) {
                        gravity = 8388611;
                    } else if (ordinal == 1) {
                        gravity = 1;
                    } else if (ordinal == 2) {
                        gravity = 8388613;
                    }
                }
                // Adding 16, CENTER_VERTICAL, also centres the text vertically.
                textView.setGravity(gravity | 16);
                // Builds the Typeface style from two flags: justified with underline gives 3
                // (BOLD_ITALIC), justified alone 2 (ITALIC), underline alone 1 (BOLD), and neither
                // gives 0 (NORMAL).
                int typefaceStyle = (!cssBuilder.justified || !cssBuilder.underline) ? cssBuilder.justified ? 2 : cssBuilder.underline ? 1 : 0 : 3;
                Typeface typeface = Typeface.SERIF;
                String fontFamily = cssBuilder.fontFamily;
                // Stays SERIF unless the family resolves to at least one Font, in which case the
                // first font's file is loaded.
                if (fontFamily != null) {
                    List<Font> fonts = Font.getFonts(fontFamily);
                    if (fonts != null && fonts.size() > 0) {
                        typeface = Typeface.createFromFile(fonts.get(0).path);
                    }
                }
                textView.setTypeface(typeface, typefaceStyle);
                // Gravity 17 is CENTER; with the line-spacing multiplier set back to 1.0, it
                // replaces the alignment and scale values applied above.
                textView.setGravity(17);
                textView.setLineSpacing(0.0f, 1.0f);
            }
        }
        return view;
    }
}
