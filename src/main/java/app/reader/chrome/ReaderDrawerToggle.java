/*
 * Drawer toggle that keeps the standard action bar drawer behaviour. Whenever the drawer finishes
 * opening, it asks the controller's navigation view, if one is set, to refresh its last-sync and
 * avatar information.
 */
package app.reader.chrome;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixrovel.android.library.activities.ReaderNavigationView;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class ReaderDrawerToggle extends ActionBarDrawerToggle {
    public final ReaderChromeBase controller;

    /**
     * i and i2 go straight to ActionBarDrawerToggle as its open and close content-description
     * string resources.
     */
    public ReaderDrawerToggle(ReaderChromeBase controller, Activity activity, DrawerLayout base, int i, int i2) {
        super(activity, base, i, i2);
        this.controller = controller;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);

    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        ReaderNavigationView navigationView = controller.navigationView;
        if (navigationView != null) {
            navigationView.updateLastSync();
            controller.navigationView.setAvatarInfo();
        }
    }
}
