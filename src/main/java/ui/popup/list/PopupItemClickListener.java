package ui.popup.list;

import android.view.View;

import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;

/** A click on a popup item: selects the item if asked, dismisses the popup, then runs the action. */
public final class PopupItemClickListener implements View.OnClickListener {
    public final boolean selectItem;
    public final QuickActionPopup popup;
    public final QuickActionItem item;
    public final Runnable action;

    public PopupItemClickListener(boolean selectItem, QuickActionPopup popup, QuickActionItem item, Runnable action) {
        this.selectItem = selectItem;
        this.popup = popup;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (this.selectItem) {
            this.popup.select(this.item);
        }
        this.popup.dismiss();
        if (this.action != null) {
            this.action.run();
        }
    }
}
