/*
 * Wraps a click listener so that the dropdown list closes after each click. The wrapped listener
 * runs first, while the popup is still showing.
 */
package app.reader.panels;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

public final class ClickDismissListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final ListPopupWindow popup;

    public ClickDismissListener(View.OnClickListener delegate, ListPopupWindow popup) {
        this.delegate = delegate;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        delegate.onClick(v);
        popup.dismiss();
    }
}
