/*
 * Click handler that forwards every click to the host presenter's moveFile for the book captured
 * at construction; the clicked view is not consulted.
 */
package app.annotation.ui;

import android.view.View;

import com.hw.cookie.ebookreader.model.BookInfos;

public final class BookClickListener implements View.OnClickListener {
    public final BookInfosPresenter host;
    public final BookInfos bookInfos;

    public BookClickListener(BookInfosPresenter bookInfosPresenter, BookInfos bookInfos) {
        this.host = bookInfosPresenter;
        this.bookInfos = bookInfos;
    }

    @Override
    public final void onClick(View view) {
        this.host.moveFile(this.bookInfos);
    }
}
