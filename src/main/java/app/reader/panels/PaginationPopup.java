package app.reader.panels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.reader.views.Pagination;

import i.a.a.f_2;
import i.a.a.g_2;

import java.util.ArrayList;
import java.util.List;

public class PaginationPopup {
    public final Context context;
    public Pagination pagination = Pagination.Horizontal;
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
        final g_2 popupMenu = new g_2(v);
        for (final Pagination pageMode : this.paginations) {
            popupMenu.n(new f_2(this.context.getString(pageMode.title), AppCompatResources.getDrawable(this.context, pageMode.drawable), pageMode == this.pagination, new PaginationItemClickListener(this, pageMode, popupMenu)));
        }
        popupMenu.i();
        popupMenu.k();
    }

    public interface PaginationListener {
    }
}
