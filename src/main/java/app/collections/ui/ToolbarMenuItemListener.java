/*
 * Forwards menu item clicks to the toolbar's item listener and returns that listener's result.
 */
package app.collections.ui;

import android.view.MenuItem;

import com.ixrovel.android.library.view.Toolbar;

public final class ToolbarMenuItemListener
    implements MenuItem.OnMenuItemClickListener {
  public final Toolbar toolbar;

  public ToolbarMenuItemListener(Toolbar toolbar) {
    this.toolbar = toolbar;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    Toolbar.ToolbarListener menuListener = this.toolbar.itemListener;
    // With no listener set, the click is reported as not handled, so the menu can fall back to its
    // default processing.
    return menuListener != null ? menuListener.onMenuItemSelected(menuItem) : false;
  }
}
