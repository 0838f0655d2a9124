/*
 * Toggles the purchases screen's side drawer when the attached view is clicked.
 */
package app.purchases.sync;

import app.ui.drawer.DrawerController;

import android.view.View;

import com.ixrovel.android.purchases.activities.MyPurchasesActivity;

public final class BackClickListener implements View.OnClickListener {

    public final MyPurchasesActivity activity;

    public BackClickListener(MyPurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyPurchasesActivity myPurchasesActivity = this.activity;
        // sidePanel is read on every click rather than stored, so a drawer set after construction
        // is used; while it is null the click is ignored.
        DrawerController drawerController = myPurchasesActivity.sidePanel;
        if (drawerController != null) {
            drawerController.toggle();
        }
    }
}
