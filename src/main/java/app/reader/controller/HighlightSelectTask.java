/*
 * Turns off the selection handles, then applies a highlight's selection, color and style by
 * running a SelectionUpdateTask directly with fromUser false.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import app.multimap.MultiValueMap;

public final class HighlightSelectTask implements Runnable {
    public final HighlightPresenter presenter;
    public final Highlight highlight;
    public final MultiValueMap selection;
    public final int color;
    public final HighlightStyle style;

    public HighlightSelectTask(HighlightPresenter highlightPresenter, Highlight highlight, MultiValueMap multiValueMap, int i, HighlightStyle highlightStyle) {
        this.presenter = highlightPresenter;
        this.highlight = highlight;
        this.selection = multiValueMap;
        this.color = i;
        this.style = highlightStyle;
    }

    @Override
    public final void run() {
        this.presenter.selectionEditor.setHandlesActive(false);
        // run is called directly rather than posted, so the update happens in this same step,
        // right after the handles are disabled. The false flag marks the update as not
        // user-initiated.
        new SelectionUpdateTask(this.presenter, this.highlight, this.selection, this.color, this.style, false).run();
    }
}
