package app.quickaction;

import android.graphics.drawable.Drawable;
import android.view.View;

/** An item of a QuickActionPopup: title, icon, selected state and the listener of a click on it. */
public class QuickActionItem {
    public String title;
    public Drawable icon;
    public boolean selected;
    public View.OnClickListener listener;
    public int actionId;
    /** Values that the item stands for (e.g. the states that a filter item selects). */
    public Object[] payload;
    /** The view that shows the item, once bound. */
    public View container;

    public QuickActionItem(String title, Drawable icon, boolean selected, View.OnClickListener listener) {
        this.title = title;
        this.icon = icon;
        this.selected = selected;
        this.listener = listener;
    }

    public void setContainer(View container) {
        this.container = container;
    }
}
