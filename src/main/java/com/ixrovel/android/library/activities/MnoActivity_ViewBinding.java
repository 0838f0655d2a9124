/*
 * Sets an MnoActivity's drawer layout field from its view tree and clears it again: a constructor
 * finds and casts the view, and unbind nulls it once.
 */
package com.ixrovel.android.library.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixrovel.android.view.CustomDrawerLayout;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class MnoActivity_ViewBinding implements Unbinder {
  private MnoActivity target;

  @UiThread
  public MnoActivity_ViewBinding(MnoActivity target) {
    // Uses the window's decor view as the root, so the lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MnoActivity_ViewBinding(MnoActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.castView(source.findViewById(R.id.drawer_layout), R.id.drawer_layout, "field 'drawerLayout'", CustomDrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MnoActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
  }
}
