/*
 * Click handler that opens the series dialog from the holder's BookInfoDialog. The dialog is
 * prefilled with the document's series name and number and given a BookInfosTextUpdater that
 * refreshes the series text.
 */
package app.annotation.ui;

import app.metadata.model.MetadataItem;
import app.library.dialogs.BookInfoDialog;

import android.view.View;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookInfosActivity;

public final class SerieDialogClickListener implements View.OnClickListener {
    public final BookInfosView holder;
    public final BookInfosPresenter presenter;

    public SerieDialogClickListener(BookInfosView bookInfosView, BookInfosPresenter bookInfosPresenter) {
        this.holder = bookInfosView;
        this.presenter = bookInfosPresenter;
    }

    @Override
    public final void onClick(View view) {
        BookInfosView bookInfosView = this.holder;
        BookInfosPresenter bookInfosPresenter = this.presenter;
        BookInfoDialog coverActions = bookInfosView.coverActions;
        BookInfosActivity.DialogType type = BookInfosActivity.DialogType.SERIE;
        MetadataItem series = ((BookInfos) bookInfosView.document).getSeries();
        MetadataItem subSeries = ((BookInfos) bookInfosView.document).getSeriesNumber();
        BookInfosTextUpdater textUpdater = new BookInfosTextUpdater(bookInfosView, bookInfosPresenter);
        // Both metadata items are stored on the dialog object before buildDialog is called.
        coverActions.titleItem = series;
        coverActions.numberItem = subSeries;
        // A missing series or number is shown as an empty string. For example, a book with a
        // series but no number passes the series name and "".
        coverActions.buildDialog(series != null ? series.name : "", subSeries != null ? subSeries.name : "", type, textUpdater);
    }
}
