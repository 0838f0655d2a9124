/*
 * Looks up the page rectangles that a highlight covers and hands them to the highlight presenter
 * as the current selection, drawn with the highlight's own resolved color and style.
 */
package app.reader.controller;

import app.multimap.MultiValueMap;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

public class HighlightLoadTask implements Runnable
{
    public final HighlightPresenter presenter;
    public final Highlight highlight;

    public HighlightLoadTask(HighlightPresenter presenter, Highlight highlight)
    {
        this.presenter = presenter;
        this.highlight = highlight;
    }

    @Override
	public void run()
    {
        MultiValueMap<Integer, PRectangle> boxes = presenter.getBoxes(highlight);

        // A null box map means no rectangles were found, so the current selection is left as it
        // was.
        if (boxes != null)
        {
            presenter.updateSelection(highlight, boxes, highlight.resolveColor(), highlight.getHighlightStyle(), false);
        }
    }
}
