/*
 * A page view for fixed-layout books: it reports itself as not reflowable, so
 * ReadiumPageView.isSwipeConsumed returns false, and it draws the magnifier by drawing the whole
 * view unchanged.
 */
package com.ixrovel.android.reader.views.readium;

import app.reader.epub3.abr.Epub3AbrPresenter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class FixedLayoutReadiumPageView<T extends Epub3AbrPresenter> extends ReadiumPageView<T> {

    public FixedLayoutReadiumPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isReflowable() {
        return false;
    }

    @Override
    public void onDrawMagnifyingGlass(Canvas c, boolean isSelectionBackward) {
        draw(c);
    }
}
