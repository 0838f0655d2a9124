package com.ixrovel.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** The project's AppCompatTextView (titles of the catalogue galleries). */
public class MnoAppCompatTextView extends AppCompatTextView {

    public MnoAppCompatTextView(Context context) {
        super(context);
    }

    public MnoAppCompatTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MnoAppCompatTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
