/*
 * Menu action that starts an AnnotationSearchTask for the holder's highlight through the
 * presenter's reader, then reports the click as handled.
 */
package app.library.adapters;

import android.view.MenuItem;

import app.reader.controller.AnnotationSearchTask;

import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.library.ui.adapters.ReaderNoteViewHolder;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

public final class HighlightMenuListener implements MenuItem.OnMenuItemClickListener {

    public final ReaderNoteViewHolder holder;

    public final HighlightPresenter presenter;

    public HighlightMenuListener(ReaderNoteViewHolder holder, HighlightPresenter presenter) {
        this.holder = holder;
        this.presenter = presenter;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // holder.note must be a Highlight or this cast throws ClassCastException.
        Highlight note = (Highlight) holder.note;
        // The task is registered with the reader under the name "AnnotationSearchTask", with the
        // presenter and the highlight it searches from.
        presenter.reader.executeTask("AnnotationSearchTask", new AnnotationSearchTask(presenter, note));
        return true;
    }
}
