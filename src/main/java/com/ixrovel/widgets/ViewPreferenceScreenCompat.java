package com.ixrovel.widgets;

import app.ui.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The androidx.preference form of {@link ViewPreferenceScreen}: a preference whose widget frame, shown or hidden as a
 * whole, holds action views, each with its click listener.
 */
public class ViewPreferenceScreenCompat extends Preference {

    public final Map<Integer, Boolean> visibilities = new HashMap<>();
    public final Map<Integer, View.OnClickListener> clickListeners = new HashMap<>();
    public boolean showWidget;
    public View rootView;

    public ViewPreferenceScreenCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies the widget's visibility, its views' visibilities and click listeners to the bound views. */
    public void refresh() {
        if (rootView != null) {
            final View frame = rootView.findViewById(android.R.id.widget_frame);
            ViewUtils.setVisibleOrGone(frame, showWidget);
            if (frame != null) {
                for (Map.Entry<Integer, Boolean> visibility : visibilities.entrySet()) {
                    ViewUtils.setVisibleOrGone(frame.findViewById(visibility.getKey()), visibility.getValue());
                }
                for (Map.Entry<Integer, View.OnClickListener> listener : clickListeners.entrySet()) {
                    ViewUtils.observeClicks(frame.findViewById(listener.getKey()), listener.getValue());
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        rootView = holder.itemView;
        refresh();
    }
}
