package app.annotation.ui;

import android.view.View;


import com.ixrovel.android.popups.RateMePopup;

public final class RateMeClickListener implements View.OnClickListener {
  public final BookInfosView bookHolder;
  public final BookInfosPresenter presenter;

  public RateMeClickListener(BookInfosView bookHolder, BookInfosPresenter presenter) {
    this.bookHolder = bookHolder;
    this.presenter = presenter;
  }

  @Override
  public final void onClick(View view) {
    RateMePopup popup = new RateMePopup(presenter.activity);
    popup.show(null);
  }

}
