/*
 * Holds a menu entry's title, resolved once from a string resource at construction, together with
 * its order and click listener.
 */
package app.library.adapters;

import android.content.Context;
import android.view.MenuItem;

public class MenuEntry {
    public String title;
    public int order;
    public MenuItem.OnMenuItemClickListener listener;

    public MenuEntry(Context context, int resId, int order, MenuItem.OnMenuItemClickListener listener) {
        this.title = context.getString(resId);
        this.order = order;
        this.listener = listener;
    }
}
