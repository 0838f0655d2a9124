/*
 * Brings the reader's current page in line with the async state, sets each search result's
 * highlighted flag from the presenter's highlighter, and then runs the callback on the UI thread.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.android.reader.presenters.SearchPresenter;

public class SearchResultsTask implements Runnable
{
    public final SearchPresenter presenter;

    public final Iterable<SearchResult> results;

    public final Runnable callback;

    public SearchResultsTask(SearchPresenter presenter, Iterable<SearchResult> results, Runnable callback)
    {
        this.presenter = presenter;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        presenter.reader.ensureCurrentPageFromAsync();
        for (SearchResult result : results)
        {
            // Every result's flag is overwritten, so results the highlighter no longer accepts are
            // cleared.
            result.highlighted = presenter.highlighter.accept(result);
        }
        // The callback runs only after all results have been marked.
        presenter.reader.readerHost.runOnUi(callback);
    }
}
