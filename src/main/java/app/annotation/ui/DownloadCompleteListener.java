/*
 * Share-popup callback that runs once a download finishes. It asks the presenter to refresh the
 * download state shown for the captured book in the captured text view.
 */
package app.annotation.ui;

import android.widget.TextView;

import app.cloud.ui.share.SharePopup;

import com.hw.cookie.ebookreader.model.BookInfos;

public final class DownloadCompleteListener implements SharePopup.ShareCallback {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;
  public final TextView textView;

  public DownloadCompleteListener(BookInfosPresenter presenter, BookInfos bookInfos, TextView textView) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
    this.textView = textView;
  }

  @Override
  public final void onDownloadComplete() {
    presenter.updateDownloadState(bookInfos, textView);
  }

}
