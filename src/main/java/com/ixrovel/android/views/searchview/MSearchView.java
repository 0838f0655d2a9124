/*
 * Wraps the library search view so that clicks coming from o are dropped, no shadow is drawn and
 * any requested background colour becomes transparent. The constructors that receive attributes
 * also tint the icons with the theme's subtitle colour.
 */
package com.ixrovel.android.views.searchview;

import app.ui.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lapism.searchview.SearchView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class MSearchView extends SearchView
{
	{
		// An instance initializer runs after the superclass constructor, so o is already set by
		// then, and the same setup applies whichever constructor is used.
		o.setOnClickListener(null);
		setShadow(false);
	}

	public MSearchView(Context context)
	{
		super(context);
	}

	public MSearchView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		// The colour is resolved from the theme attribute of the given context, so the icons
		// follow whichever theme inflated the view.
		setIconColor(ViewUtils.resolveColor(context, R.attr.subtitleColor));
	}

	public MSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setIconColor(ViewUtils.resolveColor(context, R.attr.subtitleColor));
	}

	public MSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setBackgroundColor(@ColorInt int color)
	{
		// The requested colour is ignored, so every call, including any made from the superclass,
		// leaves the background transparent.
		super.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
	}

	@Override
	public void onClick(View v)
	{
		// Clicks whose source is o stop here, while clicks from any other view go to the
		// superclass handler.
		if (v != o) {
			super.onClick(v);
		}
	}
}
