package com.ixrovel.android.library.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixrovel.android.view.CustomDrawerLayout;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import d.b.c_2;

public class MnoActivity_ViewBinding implements Unbinder {
  private MnoActivity target;

  @UiThread
  public MnoActivity_ViewBinding(MnoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MnoActivity_ViewBinding(MnoActivity target, View source) {
    this.target = target;

    // reading the field makes sure the binding helper is initialized
    int helperState = c_2.a_4;
    target.drawerLayout = c_2.a(source.findViewById(R.id.drawer_layout), R.id.drawer_layout, "field 'drawerLayout'", CustomDrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MnoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
  }
}
