/*
 * Error consumer for a cover load. On failure it frees the presenter's in-memory image cache,
 * closes the given dialog, then starts loading the same cover again into the same image and title
 * views.
 */
package app.annotation.ui;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LibraryUtils;

import com.hw.cookie.ebookreader.model.BookInfos;
import io.reactivex.rxjava3.functions.Consumer;

public final class CoverLoadErrorHandler implements Consumer {
  public final BookInfosPresenter presenter;
  public final Dialog dialog;
  public final BookInfos bookInfos;
  public final ImageView imageView;
  public final TextView titleView;

  public CoverLoadErrorHandler(BookInfosPresenter presenter, Dialog dialog, BookInfos bookInfos, ImageView imageView, TextView titleView) {
    this.presenter = presenter;
    this.dialog = dialog;
    this.bookInfos = bookInfos;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  public final void accept(Object throwable) {
    // The throwable is never inspected, so every failure leads to the same cleanup and reload.
    presenter.imageManager.clearMemory();
    LibraryUtils.dismissDialog(presenter.activity, dialog);
    presenter.loadCover(bookInfos, imageView, titleView);
  }

}
