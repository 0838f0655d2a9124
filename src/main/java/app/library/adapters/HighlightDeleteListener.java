/*
 * Menu action that passes the holder's note, as a Highlight, to the presenter's copyText and
 * reports the click as handled.
 */
package app.library.adapters;

import android.view.MenuItem;

import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.library.ui.adapters.ReaderNoteViewHolder;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

public final class HighlightDeleteListener implements MenuItem.OnMenuItemClickListener {

    public final ReaderNoteViewHolder holder;

    public final HighlightPresenter presenter;

    public HighlightDeleteListener(ReaderNoteViewHolder holder, HighlightPresenter presenter) {
        this.holder = holder;
        this.presenter = presenter;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // holder.note must be a Highlight or this cast throws ClassCastException.
        presenter.copyText((Highlight)holder.note);
        return true;
    }
}
