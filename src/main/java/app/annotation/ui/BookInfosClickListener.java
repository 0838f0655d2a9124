/*
 * Click handler that forwards a tap to the presenter, asking it to open the book whose BookInfos
 * was captured when the listener was built.
 */
package app.annotation.ui;

import android.view.View;

import com.hw.cookie.ebookreader.model.BookInfos;

public final class BookInfosClickListener implements View.OnClickListener {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;

  public BookInfosClickListener(BookInfosPresenter presenter, BookInfos bookInfos) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
  }

  @Override
  public final void onClick(View view) {
    presenter.openBook(bookInfos);
  }

}
