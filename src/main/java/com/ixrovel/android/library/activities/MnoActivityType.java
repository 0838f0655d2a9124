/*
 * Lists the activity kinds, each with a tab index, and maps a kind to the view options it allows.
 */
package com.ixrovel.android.library.activities;

import com.ixrovel.android.library.model.ViewType;

import java.util.Collections;
import java.util.List;

public enum MnoActivityType {

  /**
   * The first five kinds take tabs 0 to 4; the rest use the no-argument constructor, so their
   * tabIndex is -1.
   */
  Home(0), Library(1), Note(2), Catalogs(3), WebStore(4), Explorer, Widget, Reader, Other, Shortcut, Settings, Help, MyAccount, ActivityA, ActivityB, Articles;

  public final int tabIndex;

  MnoActivityType() {
    this(-1);
  }

  MnoActivityType(int tabIndex) {
    this.tabIndex = tabIndex;
  }

  public List<ViewType> getAllowedViewOptionTypes() {
    switch (this) {
      case Library:
        return ViewType.getLibraryAllowedViewOptionTypes();
      case Note:
        return ViewType.getNotebookAllowedViewOptionTypes();
      case Articles:
        return ViewType.getArticlesAllowedViewOptionTypes();
      default:
        return Collections.emptyList();
    }
  }
}
