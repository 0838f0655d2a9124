/*
 * Consumer that SerieDialogClickListener passes to the series dialog. When called, it reformats
 * the series of the holder's document into the series view and flags the presenter as dirty.
 */
package app.annotation.ui;

import library.sort.SeriesComparator;
import io.reactivex.rxjava3.functions.Consumer;

import android.widget.TextView;

import com.hw.cookie.ebookreader.model.BookInfos;

public final class BookInfosTextUpdater implements Consumer {
    public final BookInfosView holder;
    public final BookInfosPresenter presenter;

    public BookInfosTextUpdater(BookInfosView bookInfosView, BookInfosPresenter bookInfosPresenter) {
        this.holder = bookInfosView;
        this.presenter = bookInfosPresenter;
    }

    @Override
    public final void accept(Object str) {
        BookInfos bookInfos = (BookInfos) this.holder.document;
        TextView seriesView = this.holder.series;
        String seriesText = SeriesComparator.formatSeries(bookInfos);
        // A holder without a series view still gets the presenter flagged.
        if (seriesView != null) {
            seriesView.setText(seriesText);
        }
        this.presenter.dirty = true;
    }
}
