/*
 * ActionItem that carries an array of values. toItem attaches the array as the QuickActionItem
 * payload, which FilterCheckboxAdapter adds to or removes from its selection when the row toggles.
 */
package app.dialogs2;

import app.quickaction.QuickActionItem;

import android.content.Context;

public class GenericActionItem<T> extends ActionItem {
    public final T[] items;

    public GenericActionItem(int id, int titleRes, int iconRes, T... items) {
        super(id, titleRes, iconRes);
        // Calling with no trailing values stores an empty array, not null.
        this.items = items;
    }

    @Override
    public QuickActionItem toItem(Context context) {
        QuickActionItem item = super.toItem(context);
        item.payload = items;
        return item;
    }
}
