/*
 * Shows a quick-action popup for choosing a pagination mode. Each mode in paginations becomes one
 * item with its title string and icon, marked selected when it equals the current pagination. Each
 * item is wired to a PaginationClick that holds this object, the mode and the popup.
 */
package app.reader.panels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import app.quickaction.QuickActionItem;
import app.quickaction.QuickActionPopup;

import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.reader.views.Pagination;


import java.util.ArrayList;
import java.util.List;

public class PaginationPopup {
    public final Context context;
    /**
     * Current mode, horizontal by default; only the popup item equal to it is shown as selected.
     */
    public Pagination pagination = Pagination.Horizontal;
    /**
     * The list order is the order of the items in the popup; the constructor adds horizontal
     * first, then vertical.
     */
    public List<Pagination> paginations = new ArrayList();
    public PaginationListener paginationListener;
    public final Toolbar toolbar;

    public PaginationPopup(Context context2, Toolbar toolbar2) {
        this.context = context2;
        this.toolbar = toolbar2;
        this.paginations.add(Pagination.Horizontal);
        this.paginations.add(Pagination.Vertical);
    }

    public void onPaginationClicked(final View v) {
        final QuickActionPopup popupMenu = new QuickActionPopup(v);
        // With the two default modes and the default current mode, the popup lists Horizontal,
        // selected, followed by Vertical, not selected.
        for (final Pagination pageMode : this.paginations) {
            popupMenu.addActionItem(new QuickActionItem(this.context.getString(pageMode.title), AppCompatResources.getDrawable(this.context, pageMode.drawable), pageMode == this.pagination, new PaginationClick(this, pageMode, popupMenu)));
        }
        popupMenu.hideTitle();
        popupMenu.show();
    }

    public interface PaginationListener {
    }
}
