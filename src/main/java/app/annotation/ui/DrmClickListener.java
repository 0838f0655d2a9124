/*
 * Handles a click by importing the holder's document through the DRM system that matches the
 * book's DRM. It hands that system a BookInfoUpdater built from the presenter and the holder's
 * file path, name, size, compact flag and loan-return button, so the views can be refreshed. The
 * holder's document is cast to BookInfos, so it must be one.
 */
package app.annotation.ui;

import app.ui.ViewUtils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;

public final class DrmClickListener implements View.OnClickListener {
    public final BookInfosView holder;
    public final BookInfosPresenter presenter;

    public DrmClickListener(BookInfosView bookInfosView, BookInfosPresenter bookInfosPresenter) {
        this.holder = bookInfosView;
        this.presenter = bookInfosPresenter;
    }

    @Override
    public final void onClick(View view) {
        BookInfosView bookInfosView = this.holder;
        BookInfosPresenter bookInfosPresenter = this.presenter;
        Button loanReturnButton = bookInfosView.loanReturnButton;
        BookInfos bookInfos = (BookInfos) bookInfosView.document;
        TextView filePath = bookInfosView.filePath;
        TextView fileName = bookInfosView.fileName;
        TextView fileSize = bookInfosView.fileSize;
        boolean compact = bookInfosView.compact;
        BookInfoUpdater bookInfoUpdater = new BookInfoUpdater(bookInfosPresenter, bookInfos, filePath, fileName, fileSize,compact, loanReturnButton);
        bookInfosPresenter.config.systemFor(bookInfos.getDrm()).importBook(bookInfos, bookInfosPresenter.activity,bookInfoUpdater);
        // The system is looked up again for the same DRM value. For any DRM other than NONE, the
        // loan-return button is hidden after importBook returns.
        if (bookInfosPresenter.config.systemFor(bookInfos.getDrm()).drm != DRM.NONE) {
            ViewUtils.setGone(loanReturnButton);
        }
    }
}
