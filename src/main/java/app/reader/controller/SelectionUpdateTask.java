/*
 * Records a highlight as the presenter's current one and forwards it to the selection editor,
 * together with its selection map, color, style and fromUser flag.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import app.multimap.MultiValueMap;

public final class SelectionUpdateTask implements Runnable {
    public final HighlightPresenter presenter;
    public final Highlight highlight;
    public final MultiValueMap selection;
    public final int color;
    public final HighlightStyle style;
    /**
     * Passed through unchanged to the editor; HighlightSelectTask always sets it to false.
     */
    public final boolean fromUser;

    public SelectionUpdateTask(HighlightPresenter highlightPresenter, Highlight highlight, MultiValueMap multiValueMap, int i, HighlightStyle highlightStyle, boolean z) {
        this.presenter = highlightPresenter;
        this.highlight = highlight;
        this.selection = multiValueMap;
        this.color = i;
        this.style = highlightStyle;
        this.fromUser = z;
    }

    @Override
    public final void run() {
        HighlightPresenter highlightPresenter = this.presenter;
        Highlight highlight = this.highlight;
        MultiValueMap multiValueMap = this.selection;
        int i = this.color;
        HighlightStyle highlightStyle = this.style;
        boolean z = this.fromUser;
        // Without an editor, currentHighlight is left unchanged as well, not just the editor call
        // skipped.
        if (highlightPresenter.selectionEditor != null) {
            highlightPresenter.currentHighlight = highlight;
            highlightPresenter.selectionEditor.onSelectionUpdated(highlight, multiValueMap, i, highlightStyle, z);
        }
    }
}
