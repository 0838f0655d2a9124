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
    Toolbar.MenuListener menuListener = this.toolbar.menuListener;
    return menuListener != null ? menuListener.onToolbarItemClick(menuItem) : false;
  }
}
