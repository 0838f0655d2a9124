/*
 * A Toolbar that, after the base setup, replaces the button color with the theme's list icon
 * color, so buttons styled from then on use that color.
 */
package com.ixrovel.android.library.view;

import app.ui.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class ToolbarList extends Toolbar {
    public ToolbarList(Context context) {
        super(context);
    }

    public ToolbarList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // This must come after super.initView, which sets the default toolbarIconColor this call
        // replaces.
        setButtonColor(ViewUtils.resolveColor(context, R.attr.toolbarListIconColor));
    }
}
