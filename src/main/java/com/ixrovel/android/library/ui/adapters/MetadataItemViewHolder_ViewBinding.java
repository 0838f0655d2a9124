/*
 * Binds a metadata row. The required item button becomes the holder's tagArea and gets a click
 * listener and a long-click listener that call the holder's handlers. The label is bound as a
 * required TextView. unbind nulls the fields and removes both listeners through the kept button
 * reference, so the button no longer calls into a released holder.
 */
package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MetadataItemViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private MetadataItemViewHolder target;
    /**
     * Kept apart from target.tagArea so that unbind can still reach the button to detach its
     * listeners after the holder's fields are cleared.
     */
    private View itemButtonView;

    @UiThread
    public MetadataItemViewHolder_ViewBinding(final MetadataItemViewHolder target, View source) {
        super(target, source);
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.item_button, "field 'tagArea', method 'onTagButtonClicked', and method 'onTagButtonLongClicked'");
        target.tagArea = view;
        this.itemButtonView = view;
        // A debouncing listener discards repeat clicks arriving in quick succession, so a fast
        // double tap reaches onTagButtonClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTagButtonClicked();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The holder's result is passed through unchanged, so returning true there
                // consumes the long press.
                return target.onTagButtonLongClicked();
            }
        });
        target.tagTextView = Utils.castView(Utils.findRequiredView(source, R.id.item_text_view, "field 'tagTextView'"), R.id.item_text_view, "field 'tagTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MetadataItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tagArea = null;
        target.tagTextView = null;
        // Both listeners are removed before the reference is dropped, so after unbind the button
        // holds nothing that refers to the holder.
        this.itemButtonView.setOnClickListener(null);
        this.itemButtonView.setOnLongClickListener(null);
        this.itemButtonView = null;
        super.unbind();
    }
}
