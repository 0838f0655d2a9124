/*
 * Runnable that passes one search result to the presenter's reader view for display when it is
 * run.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.android.reader.presenters.SearchPresenter;
import org.apache.commons.lang3.StringUtils;

public final class SearchResultTask implements java.lang.Runnable {

    public final SearchPresenter presenter;
    public final SearchResult result;

    public SearchResultTask(SearchPresenter searchPresenter, SearchResult searchResult) {
        this.presenter = searchPresenter;
        this.result = searchResult;
    }

    @Override
    public final void run() {
        // isNotEmpty is false for both null and "" text, so such results are dropped and the view
        // is never called.
        if (StringUtils.isNotEmpty(this.result.text)) {
            this.presenter.readerView.showResult(this.result);
        }
    }
}
