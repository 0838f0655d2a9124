/*
 * A reader-action preference for one tap zone, locked whenever the main tap preference names that
 * zone. The static map turns main-preference values into per-zone preference keys, and
 * isOverriddenByMain compares that key with this preference's own key. While overridden,
 * getSummary forces the value to SHOW_MENU and isEnabled returns false.
 */
package com.ixrovel.android.library.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.android.library.BookariApplication;

import java.util.HashMap;
import java.util.Map;

import util.text.TextUtils2;

public class ReaderTapActionPreference extends ReaderActionPreference {

	/**
	 * The keys are the same values MainReaderActionPreference stores for prefReaderTapMain, and
	 * each maps to the key of one zone preference.
	 */
	public static final Map<String, String> prefKeyByTapAction = new HashMap<String, String>();

	static {
		prefKeyByTapAction.put("TAP_LEFT", "prefReaderTapLeft");
		prefKeyByTapAction.put("TAP_RIGHT", "prefReaderTapRight");
		prefKeyByTapAction.put("TAP_TOP", "prefReaderTapTop");
		prefKeyByTapAction.put("TAP_BOTTOM", "prefReaderTapBottom");
		prefKeyByTapAction.put("TAP_CENTER", "prefReaderTapCenter");
	}

	public ReaderTapActionPreference(Context context) {
		super(context);
	}

	public final boolean isOverriddenByMain() {
		String tapAction = BookariApplication.instance.getAppPreferences().getString("prefReaderTapMain", "");
		return TextUtils2.isEqual(getKey(), prefKeyByTapAction.get(tapAction));
	}

	@Override
	public CharSequence getSummary() {
		if (isOverriddenByMain()) {
			getValue();
			// While overridden, every read of the summary writes SHOW_MENU as this zone's stored
			// value.
			setValue("SHOW_MENU");
		}
		return super.getSummary();
	}

	@Override
	public boolean isEnabled() {
		return !isOverriddenByMain() && super.isEnabled();
	}

	public ReaderTapActionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
