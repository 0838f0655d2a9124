/*
 * Binds MyPurchasesActivity's views and two resource values once the parent binding has bound its
 * own fields, and clears those views again in unbind. Each lookup goes through ButterKnife's
 * Utils, which fails at bind time if an id is missing from the layout or the view has the wrong
 * class.
 */
package com.ixrovel.android.purchases.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrovel.android.library.activities.MnoActivity_ViewBinding;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class MyPurchasesActivity_ViewBinding extends MnoActivity_ViewBinding {
    private MyPurchasesActivity target;

    @UiThread
    public MyPurchasesActivity_ViewBinding(MyPurchasesActivity target) {
        // Binds against the window's decor view, so every id must be found somewhere in the
        // activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPurchasesActivity_ViewBinding(MyPurchasesActivity target, View source) {
        // The parent constructor runs first, so fields bound by MnoActivity_ViewBinding are set
        // before this class adds its own.
        super(target, source);

        this.target = target;

        target.commentsViewPullToRefreshWrapper = Utils.castView(Utils.findRequiredView(source, R.id.collectionsPullToRefreshWrapper, "field 'commentsViewPullToRefreshWrapper'"), R.id.collectionsPullToRefreshWrapper, "field 'commentsViewPullToRefreshWrapper'", SwipeRefreshLayout.class);
        target.booksGridView = Utils.castView(Utils.findRequiredView(source, R.id.book_gridview, "field 'booksGridView'"), R.id.book_gridview, "field 'booksGridView'", EmptyRecyclerView.class);
        target.filterRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.listview, "field 'filterRecyclerView'"), R.id.listview, "field 'filterRecyclerView'", EmptyRecyclerView.class);
        target.undeployFiltersIcon = Utils.castView(Utils.findRequiredView(source, R.id.filter_panel_close, "field 'undeployFiltersIcon'"), R.id.filter_panel_close, "field 'undeployFiltersIcon'", ImageView.class);
        target.rootView = Utils.findRequiredView(source, R.id.my_purchases_main_panel, "field 'rootView'");

        Context context = source.getContext();
        Resources res = context.getResources();
        // The dimension is converted to whole pixels, so a value in dp comes out already scaled
        // for the screen density.
        target.sidepanelWidth = res.getDimensionPixelSize(R.dimen.sidepanelWidth);
        target.activityTitle = res.getString(R.string.my_purchases);
    }

    @Override
    public void unbind() {
        MyPurchasesActivity target = this.target;
        // A second unbind fails instead of silently doing nothing, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only views are cleared; sidepanelWidth and activityTitle keep their values after unbind.
        target.commentsViewPullToRefreshWrapper = null;
        target.booksGridView = null;
        target.filterRecyclerView = null;
        target.undeployFiltersIcon = null;
        target.rootView = null;

        // Own fields are cleared before the parent's, the reverse of the order used in the
        // constructor.
        super.unbind();
    }
}
