/*
 * Handles a tap on a highlight color swatch. The tag's color becomes the color of the current
 * style. If a highlight is being edited, that highlight is also recolored and a redraw task is
 * posted to the reader.
 */
package app.reader.panels;

import android.view.View;

import app.collections.ui.ColorPickerDialog;

import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

public final class HighlightColorClick implements View.OnClickListener {
    public final HighlightPresenter presenter;

    public HighlightColorClick(HighlightPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        // force an opaque color
        int color = ColorPickerDialog.colorOf(v.getTag()) | 0xff000000;
        Highlight highlight = presenter.popupState.currentHighlight;
        // Stores the opaque value as the current style's color; for example, 0x00336699 becomes
        // 0xff336699.
        presenter.setStyleColor(color, presenter.getCurrentStyle());
        // With no highlight in the popup state, only the style color changes.
        if (highlight != null) {
            highlight.color = color;
            presenter.reader.postTask("RefreshHighlightViewForTask", new app.reader.controller.HighlightRedrawTask(presenter, highlight));
        }
    }
}
