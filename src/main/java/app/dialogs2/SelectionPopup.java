/*
 * Base for popups built from a fixed list of options shown against an anchor view.
 */
package app.dialogs2;

import app.quickaction.QuickActionPopup;

import android.view.View;
import android.widget.PopupWindow;

import java.util.Arrays;
import java.util.List;

public abstract class SelectionPopup<T> {
    public final List<T> options;
    public PopupWindow.OnDismissListener dismissListener;
    public View anchorView;
    public QuickActionPopup popup;

    public SelectionPopup(View anchorView, T... items) {
        // Arrays.asList returns a fixed-size list backed by the varargs array, so add or remove
        // throws UnsupportedOperationException.
        this.options = Arrays.asList(items);
        this.anchorView = anchorView;
    }

    /**
     * FilterItemsPopup reads anchorView when it creates items and the adapter, so change it before
     * those calls.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
}
