/*
 * A LinearLayout used as a toolbar button. Its only addition, getIconView, looks up a descendant
 * with the platform id android.R.id.icon, so layouts must give the icon that id.
 */
package com.ixrovel.android.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ToolbarButton extends LinearLayout {

    public ToolbarButton(Context context) {
        super(context);
    }

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The lookup runs on every call, nothing is cached, and it returns null when no descendant has
     * that id.
     */
    public ImageView getIconView() {
        return findViewById(android.R.id.icon);
    }
}
