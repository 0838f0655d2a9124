/*
 * Describes one popup entry as an id plus string and drawable resource ids, and builds a
 * QuickActionItem from it for a given Context; a resource id of 0 means no title or no icon,
 * giving null.
 */
package app.dialogs2;

import app.quickaction.QuickActionItem;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class ActionItem {
    public final int id;
    public final int titleRes;
    public final int iconRes;

    public ActionItem(int id, int titleRes, int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public QuickActionItem toItem(Context context) {
        String title = titleRes == 0 ? null : context.getString(titleRes);
        Drawable icon = iconRes == 0 ? null : AppCompatResources.getDrawable(context, iconRes);
        QuickActionItem item = new QuickActionItem(title, icon, false, null);
        // FilterCheckboxAdapter uses this actionId as the row's view id and matches it against its
        // checkedIds.
        item.actionId = id;
        return item;
    }
}
