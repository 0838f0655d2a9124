/*
 * Menu-item counterpart of BackClickListener: it toggles the activity's side drawer when one is
 * set, reading sidePanel at click time.
 */
package app.purchases.sync;

import app.ui.drawer.DrawerController;

import android.view.MenuItem;

import com.ixrovel.android.purchases.activities.MyPurchasesActivity;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final MyPurchasesActivity activity;

    public MenuClickListener(MyPurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem view) {
        MyPurchasesActivity myPurchasesActivity = this.activity;
        DrawerController drawerController = myPurchasesActivity.sidePanel;
        if (drawerController != null) {
            drawerController.toggle();
        }
        // Returning true tells Android the click was consumed, even when there was no drawer to
        // toggle.
        return true;
    }
}
