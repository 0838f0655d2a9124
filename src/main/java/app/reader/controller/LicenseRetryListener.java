package app.reader.controller;

import android.content.DialogInterface;

import com.hw.cookie.ebookreader.model.BookInfos;

/** The licence of the book was refused: goes (again) through the book's DRM activation. */
public class LicenseRetryListener implements DialogInterface.OnClickListener {
    public final AbstractBookPresenter presenter;
    public final BookInfos bookInfos;

    public LicenseRetryListener(AbstractBookPresenter presenter, BookInfos bookInfos) {
        this.presenter = presenter;
        this.bookInfos = bookInfos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.presenter.readerHost.handleDrmBook(this.bookInfos);
    }
}
