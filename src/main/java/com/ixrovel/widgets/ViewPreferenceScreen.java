/*
 * A preference row that keeps per-child settings keyed by view id (visibility, click listener,
 * text) plus a frame visibility flag, and pushes them onto the bound row's widget frame. Callers
 * fill the public maps and flag, then call applyState. onBindView also calls it, so the stored
 * settings are reapplied whenever the row is rebound. Before the first bind rootView is null and
 * applyState does nothing.
 */
package com.ixrovel.widgets;

import app.ui.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.jenzz.materialpreference.Preference;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.HashMap;
import java.util.Map;

public class ViewPreferenceScreen extends Preference {

    public final Map<Integer, Boolean> visibilities = new HashMap<>();
    public final Map<Integer, View.OnClickListener> clickListeners = new HashMap<>();
    public final Map<Integer, String> texts = new HashMap<>();
    public View rootView;
    public boolean visible;

    public ViewPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child ids are looked up only inside the widget_frame view. The frame and the visible flag
     * are handed to ViewUtils before the null check on the frame.
     */
    public final void applyState() {
        if (rootView != null) {
            final View frame = rootView.findViewById(R.id.widget_frame);
            ViewUtils.setVisibleOrGone(frame, visible);

            if (frame != null) {
                for (Map.Entry<Integer, Boolean> visibility : visibilities.entrySet()) {
                    ViewUtils.setVisibleOrGone(frame.findViewById(visibility.getKey()), visibility.getValue());
                }
                for (Map.Entry<Integer, View.OnClickListener> listener : clickListeners.entrySet()) {
                    ViewUtils.observeClicks(frame.findViewById(listener.getKey()), listener.getValue());
                }
                for (Map.Entry<Integer, String> text : texts.entrySet()) {
                    ViewUtils.setTextIfTextView(frame.findViewById(text.getKey()), text.getValue());
                }
            }
        }
    }

    @Override
    public void onBindView(@NonNull View view) {
        super.onBindView(view);
        // Keeping the bound view lets later applyState calls from outside reach the current row.
        rootView = view;
        applyState();
    }
}
