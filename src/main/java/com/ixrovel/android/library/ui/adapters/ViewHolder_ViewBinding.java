/*
 * Wires the holder's overflow button in an inflated row to the holder. The constructor finds the
 * view, stores it in the holder's field and forwards clicks and long clicks to the holder's own
 * handlers. unbind later detaches both listeners and nulls every reference, and each binding may
 * be unbound only once.
 */
package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;
    /**
     * Kept only so unbind can remove the listeners from the same view; stays null when the row has
     * no more_btn.
     */
    private View moreButtonView;

    @UiThread
    public ViewHolder_ViewBinding(final ViewHolder viewHolder, View source) {
        this.target = viewHolder;
        View moreButton = source.findViewById(R.id.more_btn);
        viewHolder.mOverFlowBtn = Utils.castView(moreButton, R.id.more_btn, "field 'mOverFlowBtn'", ImageButton.class);
        if (moreButton != null) {
            this.moreButtonView = moreButton;
            // Debounced, so rapid repeat taps are filtered before they reach the holder's onClick.
            moreButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    viewHolder.onClick(v);
                }
            });
            moreButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return viewHolder.onLongClick(v);
                }
            });
        }
    }

    @CallSuper
    public void unbind() {
        ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mOverFlowBtn = null;
            View view = moreButtonView;
            if (view != null) {
                view.setOnClickListener(null);
                moreButtonView.setOnLongClickListener(null);
                moreButtonView = null;
                return;
            }
            return;
        }
        // Reached when target is already null, so a second unbind fails loudly.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
