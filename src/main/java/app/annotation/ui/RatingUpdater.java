/*
 * Runnable that redraws the rating image from the document's current rating and then flags the
 * presenter as dirty.
 */
package app.annotation.ui;

import app.cache.document.AbstractDocument;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.model.RatingDrawable;

public final class RatingUpdater implements Runnable {
    public final BookInfosView holder;
    public final BookInfosPresenter presenter;

    public RatingUpdater(BookInfosView bookInfosView, BookInfosPresenter bookInfosPresenter) {
        this.holder = bookInfosView;
        this.presenter = bookInfosPresenter;
    }

    @Override
    public final void run() {
        BookInfosView bookInfosView = this.holder;
        BookInfosPresenter bookInfosPresenter = this.presenter;
        AbstractDocument document = (BookInfos) bookInfosView.document;
        // RatingDrawable maps the rating to a drawable resource, so the image shows whatever
        // rating the document holds when this runs.
        bookInfosView.ratingImage.setImageResource(RatingDrawable.drawableFor(document.getRating()));
        bookInfosPresenter.dirty = true;
    }
}
