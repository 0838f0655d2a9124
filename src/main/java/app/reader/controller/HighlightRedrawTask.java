/*
 * Wraps a single highlight refresh in a Runnable so that it can be queued and run later instead of
 * being called directly.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

public class HighlightRedrawTask implements Runnable
{
    public final HighlightPresenter presenter;
    public final Highlight highlight;

    public HighlightRedrawTask(HighlightPresenter presenter, Highlight highlight)
    {
        this.presenter = presenter;
        this.highlight = highlight;
    }

    @Override
	public void run()
    {
        presenter.refreshHighlight(highlight);
    }
}
