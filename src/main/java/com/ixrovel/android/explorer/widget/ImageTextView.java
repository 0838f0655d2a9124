/*
 * A horizontal row with an icon followed by a text label, built in code. Both child views are
 * sized to their content. The image and the text can each be set either directly or from a
 * resource id.
 */
package com.ixrovel.android.explorer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageTextView extends LinearLayout {
    public TextView textView;
    public ImageView imageView;

    public ImageTextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        imageView = new ImageView(context);
        // The padding is in raw pixels, not dp; the 5 on the right separates the icon from the
        // label.
        imageView.setPadding(0, 2, 5, 0);
        textView = new TextView(context);
        addView(imageView, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Convenience constructor that builds the row and then fills both parts in one call.
     */
    public ImageTextView(Context context, String text, Drawable image) {
        this(context);
        setText(text);
        setImage(image);
    }

    public final void setImage(final Drawable image) {
        imageView.setImageDrawable(image);
    }

    public final void setText(String s) {
        textView.setText(s);
    }

    public void setImage(int id) {
        // Resolves the drawable through the context's resources, then delegates to
        // setImage(Drawable).
        setImage(getContext().getResources().getDrawable(id));
    }

    public void setText(int id) {
        setText(getContext().getString(id));
    }
}
