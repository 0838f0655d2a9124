/*
 * Applies a picked colour to highlighting. It sets the colour for the presenter's current style;
 * if the popup has a current highlight, it also recolours that highlight and posts a redraw task
 * for it.
 */
package app.reader.panels;

import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import app.collections.ui.ColorPickerDialog;

public class HighlightColorListener implements ColorPickerDialog.ColorPickerListener {
    public final BaseReaderView readerView;

    public HighlightColorListener(BaseReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onColorSelected(int color, boolean confirmed) {
        HighlightPresenter presenter = this.readerView.bookPresenter.getHighlightPresenter();
        Highlight highlight = presenter.popupState.currentHighlight;
        presenter.setStyleColor(color, presenter.getCurrentStyle());
        if (highlight != null) {
            highlight.color = color;
            // The redraw is queued on the reader as a named task instead of running inline.
            presenter.reader.postTask("RefreshHighlightViewForTask", new app.reader.controller.HighlightRedrawTask(presenter, highlight));
        }
    }

    /**
     * Cancelling leaves in place any colour already applied by earlier selections.
     */
    @Override
    public void onCancel() {

    }
}
