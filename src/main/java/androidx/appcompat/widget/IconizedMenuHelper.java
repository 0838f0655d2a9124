package androidx.appcompat.widget;

import android.view.MenuItem;

import app.library.adapters.MenuEntry;

import java.util.List;

/** Fills an IconizedMenu from menu entries: title, icon (the entry's drawable resource) and click listener. */
public final class IconizedMenuHelper {

    private IconizedMenuHelper() {
    }

    public static void populateMenu(IconizedMenu menu, List<? extends MenuEntry> entries) {
        for (MenuEntry entry : entries) {
            MenuItem item = menu.getMenu().add(entry.title);
            if (entry.order != 0) {
                item.setIcon(entry.order);
            }
            item.setOnMenuItemClickListener(entry.listener);
        }
    }
}
