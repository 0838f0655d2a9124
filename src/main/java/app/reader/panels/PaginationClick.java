/*
 * Click handler for one pagination choice in the pagination popup. A new choice is stored on the
 * popup, shown as the toolbar button's icon, and the popup is closed. The listener, which must be
 * a ReadiumReaderView, then receives the choice and passes it on to its page view.
 */
package app.reader.panels;

import android.view.View;

import app.reader.epub.ReadiumReaderView;

import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class PaginationClick implements View.OnClickListener {
    public final PaginationPopup presenter;
    public final Pagination pagination;
    public final ui.widget.popup.Popup callback;

    public PaginationClick(PaginationPopup presenter, Pagination pagination, ui.widget.popup.Popup callback) {
        this.presenter = presenter;
        this.pagination = pagination;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Picking the pagination already in use does nothing.
        if (presenter.pagination != pagination) {
            presenter.pagination = pagination;
            presenter.toolbar.setButtonDrawable(R.id.epub3_pagination, pagination.drawable);
            callback.dismiss();
            PaginationPopup.PaginationListener listener = presenter.paginationListener;
            if (listener != null) {
                Pagination current = presenter.pagination;
                // The listener is cast directly, so any other listener type throws
                // ClassCastException.
                ReadiumReaderView readerView = (ReadiumReaderView) listener;
                // This check stops an unchanged value from reaching the page view. When there is
                // no page view yet, only the field is updated.
                if (readerView.pagination != current) {
                    readerView.pagination = current;
                    ReadiumPageView pageView = readerView.pageView;
                    if (pageView != null) {
                        pageView.updatePagination(current);
                    }
                }
            }
        }
    }
}
