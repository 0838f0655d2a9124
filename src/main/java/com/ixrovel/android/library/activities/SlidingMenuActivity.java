/*
 * Adds a collection side panel, driven by a DrawerController, to a tabbed activity. setupDrawer
 * creates the controller with the bound panel width, and toggleSlidingMenu ignores calls made
 * before that. On tablets, onPause stores the panel's state in the activity's private preferences.
 * On other devices, showViewAbove closes the drawer.
 */
package com.ixrovel.android.library.activities;

import app.geometry.SlidingMenuCloseListener;
import app.ui.AndroidUtils;
import app.ui.ViewUtils;
import app.ui.drawer.DrawerController;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public abstract class SlidingMenuActivity extends TabbedActivity {

    @BindView(R.id.collection_panel_close)
    public View collectionPanelClose;

    @BindView(R.id.collections_container)
    public View filterContainer;

    @BindDimen(R.dimen.sidepanelEditWidth)
    public int sidepanelEditWidth;

    @BindDimen(R.dimen.sidepanelWidth)
    public int sidepanelWidth;

    /**
     * Null until setupDrawer runs.
     */
    public DrawerController slidingMenu;

    public SlidingMenuActivity(MnoActivityType activityType) {
        super(activityType);
    }

    @Override
    public void setupDrawer() {
        super.setupDrawer();
        // The drawer calls notifyDataSetChanged back and opens to the width bound from
        // sidepanelWidth.
        this.slidingMenu = new DrawerController(this, this::notifyDataSetChanged, this.sidepanelWidth, R.id.collections_container, R.id.drawer_layout, R.id.main_content);
    }

    public void saveFilterPanelState() {
        if (AndroidUtils.isTablet()) {
            // Mode 0 is Context.MODE_PRIVATE, so the value is kept in this activity's own
            // preferences file.
            SharedPreferences.Editor preferencesEditor = getPreferences(0).edit();
            this.filterContainer.getVisibility();
            // Stores true when the filter container is not visible, and false when it is.
            preferencesEditor.putBoolean("prefFilterPanel", this.filterContainer.getVisibility() != View.VISIBLE);
            preferencesEditor.apply();
        }
    }

    public final void toggleSlidingMenu(boolean visible) {
        if (this.slidingMenu != null) {
            this.slidingMenu.setOpen(visible);
        }
    }

    /**
     * Any view using this listener is handled as a menu item with its view id.
     */
    public void onClick(View v) {
        handleMenuItem(v.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.observeClicks(this.collectionPanelClose, new SlidingMenuCloseListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        saveFilterPanelState();
    }

    public void showViewAbove() {
        // The drawer is closed only on non-tablet devices.
        if (!AndroidUtils.isTablet()) {
            toggleSlidingMenu(false);
        }
    }
}
