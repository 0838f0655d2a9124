/*
 * A horizontally scrolling container that adds no behaviour of its own. Its constructors call the
 * empty, final initAttributes and initLayout hooks, and the one-argument constructor skips
 * initAttributes, so the view acts as a plain HorizontalScrollView.
 */
package com.ixrovel.android.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalToolbarView extends HorizontalScrollView {
    public HorizontalToolbarView(Context context) {
        super(context);
        initLayout();
    }

    public HorizontalToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
        initLayout();
    }

    public HorizontalToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes();
        initLayout();
    }

    public final void initAttributes() {
    }

    public final void initLayout() {
    }
}
