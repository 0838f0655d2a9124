/*
 * Click handler that opens the sharing popup for the holder's BookInfos. It passes the presenter's
 * activity and both repositories, plus a DownloadCompleteListener bound to the presenter, the book
 * and the sharedWith view.
 */
package app.annotation.ui;

import app.cloud.ui.share.SharePopup;

import android.view.View;
import android.widget.TextView;

import com.hw.cookie.ebookreader.model.BookInfos;

public final class LoadDetailsClickListener implements View.OnClickListener {
    public final BookInfosView holder;
    public final BookInfosPresenter presenter;

    public LoadDetailsClickListener(BookInfosView bookInfosView, BookInfosPresenter bookInfosPresenter) {
        this.holder = bookInfosView;
        this.presenter = bookInfosPresenter;
    }

    @Override
    public final void onClick(View view) {
        BookInfosViewHolderBase bookInfosViewHolderBase = this.holder;
        BookInfosPresenter bookInfosPresenter = this.presenter;
        BookInfos bookInfos = (BookInfos) bookInfosViewHolderBase.document;
        TextView sharedWith = bookInfosViewHolderBase.sharedWith;
        // A new popup and a new listener are created on every click.
        new SharePopup(bookInfosPresenter.activity, bookInfosPresenter.libraryRepo, bookInfosPresenter.readerRepo, bookInfos, new DownloadCompleteListener(bookInfosPresenter, bookInfos, sharedWith)).showShareDialog();
    }
}
