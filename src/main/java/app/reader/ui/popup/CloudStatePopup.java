package app.reader.ui.popup;

import android.view.View;
import android.widget.PopupWindow;

import app.dialogs2.ActionItem;
import app.dialogs2.FilterCheckboxAdapter;
import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The library's cloud-state filter: a popup of check boxes, one per cloud state (local, synchronized, archived),
 * on the toolbar's filter button. The popup is made on first show; the states whose ids are in {@link #stateIds}
 * start checked, and each toggle goes to the {@link #listener}.
 */
public class CloudStatePopup<T> {
    public final List<ActionItem> states;
    public View anchor;
    public FilterCheckboxAdapter.FilterSelectionListener<T> listener;
    public Integer[] stateIds;
    public PopupWindow.OnDismissListener dismissListener;
    public QuickActionPopup popup;
    /** The check boxes of the shown popup (null until it is made). */
    public FilterCheckboxAdapter<T> content;

    public CloudStatePopup(View anchor, ActionItem[] states) {
        this.anchor = anchor;
        this.states = new ArrayList<>(Arrays.asList(states));
    }

    public void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    public QuickActionPopup createPopup() {
        FilterCheckboxAdapter<T> adapter = new FilterCheckboxAdapter<>(this.anchor);
        adapter.listener = this.listener;
        if (this.stateIds != null) {
            Collections.addAll(adapter.checkedIds, this.stateIds);
        }
        this.content = adapter;
        return adapter;
    }

    public QuickActionItem createItem(ActionItem state) {
        return state.toItem(this.anchor.getContext());
    }
}
