/*
 * Adds two required views and two pixel dimensions to a sliding-menu activity, on top of the
 * tabbed activity's bindings. Unbind clears the two view fields and then delegates to the
 * superclass.
 */
package com.ixrovel.android.library.activities;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class SlidingMenuActivity_ViewBinding extends TabbedActivity_ViewBinding {
  private SlidingMenuActivity target;

  @UiThread
  public SlidingMenuActivity_ViewBinding(SlidingMenuActivity target) {
    // The window's decor view is the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    SlidingMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the two pixel widths keep their values after unbind.
    target.filterContainer = null;
    target.collectionPanelClose = null;

    super.unbind();
  }

  @UiThread
  public SlidingMenuActivity_ViewBinding(SlidingMenuActivity target, View source) {
    super(target, source);

    this.target = target;

    target.filterContainer = Utils.findRequiredView(source, R.id.collections_container, "field 'filterContainer'");
    target.collectionPanelClose = Utils.findRequiredView(source, R.id.collection_panel_close, "field 'collectionPanelClose'");

    // getDimensionPixelSize converts each dimension to whole pixels for the current screen
    // density.
    Resources res = source.getContext().getResources();
    target.sidepanelWidth = res.getDimensionPixelSize(R.dimen.sidepanelWidth);
    target.sidepanelEditWidth = res.getDimensionPixelSize(R.dimen.sidepanelEditWidth);
  }
}
