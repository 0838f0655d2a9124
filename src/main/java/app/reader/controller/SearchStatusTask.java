/*
 * Clears the presenter's current searchRequest, then shows the final search status on the reader
 * view, both in one posted step.
 */
package app.reader.controller;

import com.ixrovel.android.reader.presenters.SearchPresenter;

public final class SearchStatusTask implements java.lang.Runnable {

    public final SearchPresenter presenter;
    public final SearchPresenter.SearchReaderView.SearchStatus status;

    public SearchStatusTask(SearchPresenter searchPresenter, SearchPresenter.SearchReaderView.SearchStatus searchStatus) {
        this.presenter = searchPresenter;
        this.status = searchStatus;
    }

    @Override
    public final void run() {
        this.presenter.searchRequest = null;
        this.presenter.readerView.showStatus(this.status);
    }
}
