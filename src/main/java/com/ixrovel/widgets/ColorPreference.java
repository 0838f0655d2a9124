/*
 * A preference row that shows a colour swatch and opens a colour picker dialog when clicked. The
 * colour is held in the color field. It is read from storage when the preference is attached,
 * falling back to the XML default captured by onGetDefaultValue, and it is written back with
 * persistInt on each set. A pick from the dialog first goes through the change listener. Only if
 * the listener accepts is the colour stored and notifyChanged called, which leads getView to
 * rebuild the swatch.
 */
package com.ixrovel.widgets;

import app.collections.ui.ColorPickerDialog;
import app.device.ids.ContextDialogHost;
import app.theme2.SelectionBorderDrawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jenzz.materialpreference.Preference;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class ColorPreference extends Preference {
	public int color;
	public int defaultColor;
	public SelectionBorderDrawer swatchRenderer;
	public View mainView;
	public boolean withAlpha;

	public ColorPreference(final Context context) {
		super(context);
		initialize();
	}

	public ColorPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public ColorPreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Each constructor calls this method. It sets the swatch widget layout, installs the click
	 * listener that opens the picker, and creates the renderer for the swatch bitmap.
	 */
	public final void initialize() {
		setWidgetLayoutResource(R.layout.color_btn);
		super.setOnPreferenceClickListener(new ColorClickListener());
		swatchRenderer = new SelectionBorderDrawer(getContext(), true);
	}

	public void setColor(final int color) {
		this.color = color;
		// Resetting the flag means the next swatch is built with withAlpha false, even if an
		// earlier setColorAndAlpha set it.
		withAlpha = false;
		persistInt(color);
		notifyChanged();
	}

	public void setColorAndAlpha(int color, boolean withAlpha) {
		this.color = color;
		this.withAlpha = withAlpha;
		persistInt(color);
		notifyChanged();
	}

	public class ColorClickListener implements android.preference.Preference.OnPreferenceClickListener {

		@Override
		public boolean onPreferenceClick(android.preference.Preference preference) {
			final ColorPickerDialog.ColorPickerListener colorPickerListener = new ColorPickerDialog.ColorPickerListener() {

				@Override
				public void onColorSelected(final int color, boolean withAlpha) {
					// A change listener that returns false vetoes the pick, which leaves color and
					// storage untouched. The dialog's withAlpha argument is not passed on, because
					// setColor resets the flag to false.
					if (!dispatchChange(ColorPreference.this, color)) {
						return;
					}
					ColorPreference.this.setColor(color);

					Integer.toHexString(color);
				}

				@Override
				public void onCancel() {
				}
			};

			final Context context = ColorPreference.this.getContext();
			// The dialog starts from the current colour and receives mainView, which is null
			// unless setMainView was called first. Returning true marks the click as handled.
			final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(new ContextDialogHost(context), color, mainView,
					colorPickerListener);
			colorPickerDialog.loadCustomColors();
			return true;
		}
	}

	@Override
	public View getView(final View convertView, final ViewGroup parent) {
		final View view = super.getView(convertView, parent);
		final ImageView colorView = (ImageView) view.findViewById(R.id.color);
		// ORing with 0xFF000000 forces the swatch to be opaque. For example, 0x80FF0000 is drawn
		// as 0xFFFF0000, while the stored value keeps its own alpha.
		colorView.setImageBitmap(swatchRenderer.createBorderBitmap(colorView, color | 0xFF000000, withAlpha));
		return view;
	}

	@Override
	public void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		// Reads the stored colour here, falling back to defaultColor, which onGetDefaultValue
		// fills from the XML default.
		color = getPersistedInt(defaultColor);
	}

	@Override
	public Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default is kept in defaultColor as well as returned. A missing value gives 0.
		return defaultColor = a.getInt(index, 0);
	}

	public static boolean dispatchChange(ColorPreference preference, Object newValue) {
		return preference.callChangeListener(newValue);
	}

	public void setMainView(View mainView) {
		this.mainView = mainView;
	}
}
