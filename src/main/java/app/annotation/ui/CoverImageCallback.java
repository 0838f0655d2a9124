/*
 * Puts a loaded cover drawable into the captured ImageView and sends a one-time tracking event,
 * using the coverShown flag shared on the presenter.
 */
package app.annotation.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.device.ids.DrawableCallback;
import com.ixrovel.android.library.BookariApplication;

public final class CoverImageCallback implements DrawableCallback {
  public final BookInfosPresenter presenter;
  public final ImageView imageView;

  public CoverImageCallback(BookInfosPresenter presenter, ImageView imageView) {
    this.presenter = presenter;
    this.imageView = imageView;
  }

  @Override
  public final void onDrawableReady(Drawable drawable) {
    imageView.setImageDrawable(drawable);
    // Only the first cover shown is reported
    if (!presenter.coverShown) {
      // The flag is set before tracking, so later callbacks for any cover on this presenter skip
      // the event.
      presenter.coverShown = true;
      BookariApplication.trackEvent("BookInfos", "CoverShown", null);
    }
  }

}
