/*
 * Connects an OpdsViewerActivity to the views of its layout by looking each one up by resource id
 * and storing it in the activity's fields, then clears those fields again on unbind. The
 * one-argument constructor delegates to the two-argument one with the window's decor view as the
 * root. Binding runs once, at construction, and unbind may be called only once afterwards.
 */
package com.ixrovel.android.opds.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.library.activities.MnoActivity_ViewBinding;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class OpdsViewerActivity_ViewBinding extends MnoActivity_ViewBinding {
    /**
     * Non-null from construction until the first unbind; the null value is what marks the bindings
     * as cleared.
     */
    private OpdsViewerActivity target;

    @UiThread
    public OpdsViewerActivity_ViewBinding(OpdsViewerActivity opdsViewerActivity) {
        // Passing the decor view makes every lookup search the activity's whole window hierarchy.
        this(opdsViewerActivity, opdsViewerActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        OpdsViewerActivity opdsViewerActivity = this.target;
        // A second unbind finds the target already null and falls through to the exception below.
        if (opdsViewerActivity != null) {
            this.target = null;
            opdsViewerActivity.bookRecyclerView = null;
            opdsViewerActivity.navigationRecyclerView = null;
            opdsViewerActivity.mainPanel = null;
            opdsViewerActivity.collectionPanelClose = null;
            opdsViewerActivity.bookContainer = null;
            opdsViewerActivity.featuredContainer = null;
            opdsViewerActivity.featuredPanel = null;
            opdsViewerActivity.navigationBackButton = null;
            opdsViewerActivity.navigationTitle = null;
            opdsViewerActivity.adView = null;
            // The parent clears its own bindings only after this class has released the activity's
            // fields.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public OpdsViewerActivity_ViewBinding(OpdsViewerActivity opdsViewerActivity, View view) {
        // The parent binds its views first, so the activity's inherited fields are set before
        // these lookups run.
        super(opdsViewerActivity, view);
        this.target = opdsViewerActivity;
        // A missing id or a view of another class makes ButterKnife throw an exception naming the
        // quoted field.
        opdsViewerActivity.bookRecyclerView = Utils.findRequiredViewAsType(view, R.id.book_gridview, "field 'bookRecyclerView'", EmptyRecyclerView.class);
        opdsViewerActivity.navigationRecyclerView = Utils.findRequiredViewAsType(view, R.id.listview, "field 'navigationRecyclerView'", EmptyRecyclerView.class);
        opdsViewerActivity.mainPanel = Utils.findRequiredViewAsType(view, R.id.main_panel, "field 'mainPanel'", ViewGroup.class);
        // These three are kept as plain View, so no cast is checked for them.
        opdsViewerActivity.collectionPanelClose = Utils.findRequiredView(view, R.id.filter_panel_close, "field 'collectionPanelClose'");
        opdsViewerActivity.bookContainer = Utils.findRequiredView(view, R.id.book_container, "field 'bookContainer'");
        opdsViewerActivity.featuredContainer = Utils.findRequiredView(view, R.id.featured_container, "field 'featuredContainer'");
        opdsViewerActivity.featuredPanel = Utils.findRequiredViewAsType(view, R.id.featured_panel, "field 'featuredPanel'", ViewGroup.class);
        opdsViewerActivity.navigationBackButton = Utils.findRequiredViewAsType(view, R.id.navigation_back, "field 'navigationBackButton'", ImageButton.class);
        opdsViewerActivity.navigationTitle = Utils.findRequiredViewAsType(view, R.id.navigation_title, "field 'navigationTitle'", TextView.class);
        opdsViewerActivity.adView = Utils.findRequiredViewAsType(view, R.id.google_ads, "field 'adView'", AdView.class);
    }
}
