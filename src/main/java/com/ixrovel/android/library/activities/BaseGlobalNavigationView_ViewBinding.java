/*
 * Binds a BaseGlobalNavigationView to views found under a source view and sends clicks on three
 * items to the target's avatarClicked, catalogsClicked and refreshClicked. The constructor does
 * all the lookups, and unbind undoes them. The three private view fields keep the clickable views
 * so that unbind can detach their listeners after the target's fields are cleared.
 */
package com.ixrovel.android.library.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * Binds the navigation view's fields and click handlers.
 */
public class BaseGlobalNavigationView_ViewBinding implements Unbinder {
    private BaseGlobalNavigationView target;

    private View viewSynchroArea;
    private View viewCatalogsItem;
    private View viewRefreshItem;

    @UiThread
    public BaseGlobalNavigationView_ViewBinding(BaseGlobalNavigationView target) {
        // Uses the target itself as the root for the view lookups.
        this(target, target);
    }

    @UiThread
    public BaseGlobalNavigationView_ViewBinding(final BaseGlobalNavigationView target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, and the quoted text names the member in
        // that error, so these three clickable items must be in the layout.
        View view = Utils.findRequiredView(source, R.id.synchro_area, "method 'avatarClicked'");
        target.synchroArea = view;
        viewSynchroArea = view;
        // The debouncing listener filters rapid repeat clicks before doClick runs the target's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.avatarClicked();
            }
        });
        // These lookups are optional: findViewById may return null, and the field is then set to
        // null without an error.
        target.avatarView = Utils.castView(source.findViewById(R.id.avatar_drawer), R.id.avatar_drawer,
                "field 'avatarView'", ImageView.class);
        target.navDrawerLastSync = source.findViewById(R.id.navdrawer_last_sync);
        view = Utils.findRequiredView(source, R.id.catalogs_item, "method 'catalogsClicked'");
        target.catalogsItem = view;
        viewCatalogsItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.catalogsClicked();
            }
        });
        target.refreshIcon = Utils.castView(source.findViewById(R.id.refresh_icon), R.id.refresh_icon,
                "field 'refreshIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.refresh_item, "method 'refreshClicked'");
        target.refreshItem = view;
        viewRefreshItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refreshClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, because the first call clears target before anything else.
        BaseGlobalNavigationView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.synchroArea = null;
        target.avatarView = null;
        target.navDrawerLastSync = null;
        target.catalogsItem = null;
        target.refreshIcon = null;
        target.refreshItem = null;

        // Removing the listeners stops the views from keeping the anonymous listeners, which hold
        // a reference to the old target.
        viewSynchroArea.setOnClickListener(null);
        viewSynchroArea = null;
        viewCatalogsItem.setOnClickListener(null);
        viewCatalogsItem = null;
        viewRefreshItem.setOnClickListener(null);
        viewRefreshItem = null;

    }
}
