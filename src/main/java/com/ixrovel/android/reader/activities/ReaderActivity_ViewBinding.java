/*
 * Binds the reader activity's navigation view from a layout into its field through ButterKnife,
 * and clears that field on unbind.
 */
package com.ixrovel.android.reader.activities;

import android.view.View;

import androidx.annotation.UiThread;

import com.ixrovel.android.library.activities.MnoActivity_ViewBinding;
import com.ixrovel.android.library.activities.ReaderNavigationView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class ReaderActivity_ViewBinding extends MnoActivity_ViewBinding {
  private ReaderActivity target;

  @UiThread
  public ReaderActivity_ViewBinding(ReaderActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReaderActivity_ViewBinding(ReaderActivity target, View source) {
    super(target, source);

    this.target = target;

    // Utils.castView checks the found view's type against ReaderNavigationView, and the field text
    // names the field in any error it raises.
    target.navigationView = Utils.castView(source.findViewById(R.id.main_navigation_view), R.id.main_navigation_view, "field 'navigationView'", ReaderNavigationView.class);
  }

  @Override
  public void unbind() {
    ReaderActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;

    // The subclass field is cleared first, then the parent binding clears its own views.
    super.unbind();
  }
}
