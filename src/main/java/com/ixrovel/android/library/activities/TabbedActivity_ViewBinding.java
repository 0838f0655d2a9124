/*
 * Binds TabbedActivity's navigation view from a root view, after the parent binding has bound its
 * own fields; unbind clears that field and then the parent's.
 */
package com.ixrovel.android.library.activities;

import android.view.View;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class TabbedActivity_ViewBinding extends MnoActivity_ViewBinding {
  private TabbedActivity target;

  @UiThread
  public TabbedActivity_ViewBinding(TabbedActivity target) {
    // The window's decor view serves as the root, so the lookup searches the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabbedActivity_ViewBinding(TabbedActivity target, View source) {
    super(target, source);

    this.target = target;

    target.navigationView = Utils.castView(source.findViewById(R.id.main_navigation_view), R.id.main_navigation_view, "field 'navigationView'", GlobalNavigationView.class);
  }

  @Override
  public void unbind() {
    TabbedActivity target = this.target;
    // Nulling the target on the first unbind makes any second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;

    super.unbind();
  }
}
