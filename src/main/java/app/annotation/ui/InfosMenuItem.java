/*
 * Menu handler that shows the name and description of the captured BookInfo through LibraryUtils.
 * It returns true to mark the click as consumed.
 */
package app.annotation.ui;

import android.view.MenuItem;

import app.model2.BookInfo;
import app.util.LibraryUtils;

public final class InfosMenuItem implements MenuItem.OnMenuItemClickListener {
  public final BookInfosPresenter presenter;
  public final BookInfo noteInfos;

  public InfosMenuItem(BookInfosPresenter presenter, BookInfo noteInfos) {
    this.presenter = presenter;
    this.noteInfos = noteInfos;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    LibraryUtils.showFormatInfos(presenter.activity, noteInfos.name, noteInfos.description);
    return true;
  }

}
