/*
 * Forwards a click on a comment's edit-menu item to the view holder that owns the menu.
 */
package app.library.adapters;

import android.view.MenuItem;

import com.ixrovel.android.library.ui.adapters.CommentViewHolder;

public final class CommentMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final CommentViewHolder viewHolder;

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.viewHolder.onEditMenuItemClick(menuItem);
        // Returning true reports the click as handled, so Android does no further handling for
        // this item.
        return true;
    }

    public CommentMenuItemListener(CommentViewHolder commentViewHolder) {
        this.viewHolder = commentViewHolder;
    }
}
