/*
 * Shows or hides a menu item by id, and does nothing when the menu has no item with that id.
 */
package app.reader.panels;

import android.view.Menu;
import android.view.MenuItem;

public class MenuItemVisibility {
    public static void setMenuItemVisible(Menu menu, int i, boolean z) {
        MenuItem findItem = menu.findItem(i);
        if (findItem != null) {
            findItem.setVisible(z);
        }
    }
}
