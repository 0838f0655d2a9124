package app.annotation.ui;

import app.core.model.metadata.SeriesMetadata;
import app.collections.ui.MetadataEditDialog;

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
        MetadataEditDialog coverActions = bookInfosView.coverActions;
        BookInfosActivity.DialogType type = BookInfosActivity.DialogType.SERIE;
        SeriesMetadata series = ((BookInfos) bookInfosView.document).getSeries();
        SeriesMetadata subSeries = ((BookInfos) bookInfosView.document).getSubSeries();
        BookInfosTextUpdater textUpdater = new BookInfosTextUpdater(bookInfosView, bookInfosPresenter);
        coverActions.series = series;
        coverActions.subSeries = subSeries;
        coverActions.show(series != null ? series.name : "", subSeries != null ? subSeries.name : "", type, textUpdater);
    }
}
