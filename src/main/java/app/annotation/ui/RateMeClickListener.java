/*
 * Click handler that opens the rating popup on the activity of the holder's popup launcher, using
 * the default rating origin.
 */
package app.annotation.ui;

import android.view.View;

import app.files.AppConfig;
import app.library.popups.PopupLauncher;
import app.rating.RatingOrigin;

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
    PopupLauncher launcher = bookHolder.popupLauncher;
    RateMeListener listener = new RateMeListener(bookHolder, presenter);
    String storeUrl = AppConfig.storeUrl;
    RateMePopup popup = new RateMePopup(launcher.activity);
    // The listener is set before show, so it is in place from the popup's first interaction.
    popup.listener = listener;
    popup.show(RatingOrigin.DEFAULT);
  }

}
