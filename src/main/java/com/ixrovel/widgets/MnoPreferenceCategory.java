/*
 * A preference category header that shows its title in capitals. All four constructors are
 * forwarded to the library category unchanged.
 */
package com.ixrovel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import com.jenzz.materialpreference.PreferenceCategory;

public class MnoPreferenceCategory extends PreferenceCategory {
    public MnoPreferenceCategory(Context context) {
        super(context);
    }

    public MnoPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MnoPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MnoPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // The bound layout must contain a TextView with the id title, or setAllCaps fails on null.
        // Only the display is capitalised; the stored title text is unchanged.
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setAllCaps(true);
    }
}
