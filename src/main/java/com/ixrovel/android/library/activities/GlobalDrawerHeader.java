/*
 * A plain RelativeLayout for the drawer header that keeps the four standard view constructors so
 * it can be inflated from XML; setTabbedActivity accepts an activity and does nothing with it.
 */
package com.ixrovel.android.library.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GlobalDrawerHeader extends RelativeLayout {
    public GlobalDrawerHeader(Context context) {
        super(context);
    }

    public GlobalDrawerHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GlobalDrawerHeader(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @TargetApi(21)
    public GlobalDrawerHeader(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public void setTabbedActivity(TabbedActivity tabbedActivity) {
    }
}
