/*
 * Routes view clicks. The book presenter, if there is one, handles the click first, and the reader
 * view handles it by id only when there is no book presenter or it returns false.
 */
package app.reader.panels;

import android.view.View;

import app.reader.controller.AbstractBookPresenter;

public final class ReaderClickListener implements View.OnClickListener {
    public final BaseReaderView presenter;

    public ReaderClickListener(BaseReaderView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        v.getId();
        AbstractBookPresenter bookPresenter = presenter.bookPresenter;
        // the book presenter gets the click first
        if (bookPresenter == null || !bookPresenter.onClick(v)) {
            presenter.onViewClicked(v.getId(), v);
        }
    }
}
