/*
 * Binds OpdsHomeActivity's views and strings. The constructor looks up the list view as a required
 * view, and the ad view and suggested-stores list as optional ones that may end up null. It also
 * reads the two category titles from resources. unbind nulls the view fields and then defers to
 * the superclass.
 */
package com.ixrovel.android.opds.activities;

import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.library.activities.TabbedActivity_ViewBinding;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.meetme.android.horizontallistview.HorizontalListView;

public class OpdsHomeActivity_ViewBinding extends TabbedActivity_ViewBinding {
    private OpdsHomeActivity target;

    @UiThread
    public OpdsHomeActivity_ViewBinding(OpdsHomeActivity target) {
        // With no source given, the window's decor view is searched for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpdsHomeActivity_ViewBinding(OpdsHomeActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView fails when the id is absent, whereas the two plain findViewById lookups
        // below leave their fields null, matching their @Nullable declarations.
        target.listView = Utils.castView(Utils.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'", ListView.class);
        target.adView = Utils.castView(source.findViewById(R.id.google_ads), R.id.google_ads, "field 'adView'", AdView.class);
        target.suggestedStores = Utils.castView(source.findViewById(R.id.suggested_stores), R.id.suggested_stores, "field 'suggestedStores'", HorizontalListView.class);

        Resources res = source.getContext().getResources();
        target.storesCategoryTitle = res.getString(R.string.stores);
        res.getString(R.string.my_purchases);
        target.myFeedsCategoryTitle = res.getString(R.string.my_stores);
    }

    @Override
    public void unbind() {
        OpdsHomeActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call; the string fields
        // are left as they are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
        target.adView = null;
        target.suggestedStores = null;
        super.unbind();
    }
}
