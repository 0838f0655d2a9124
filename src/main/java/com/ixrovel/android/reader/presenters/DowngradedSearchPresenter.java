/*
 * Runs a text search as a reader task, shows a progress dialog after a short delay, and posts the
 * outcome to the UI thread. search() sets the searching flag under this object's monitor, so a
 * call made while the flag is set returns at once. The queued runnable runs the given SearchTask
 * and then posts Canceled, Failed or Succeeded through SearchFinishedTask. When a search succeeds
 * at a new location, it stores an underline highlight and queues a task that moves to the result.
 */
package com.ixrovel.android.reader.presenters;

import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.SearchHighlightTask2;
import app.reader.controller.ReaderComponent;
import app.reader.controller.ShowSearchDialogTask;
import app.reader.controller.SearchFinishedTask;
import app.reader.selection.SearchCriteria;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.ebookreader.model.SearchResult;

public abstract class DowngradedSearchPresenter extends ReaderComponent {
    /**
     * Reset at the start of each search and read after the task returns, so a cancelled search
     * reports Canceled even if it found something.
     */
    public boolean cancelled;
    public Highlight highlight;
    /**
     * Guards pendingTask, which holds the delayed progress task.
     */
    public final Object lock = new Object();
    public Runnable pendingTask;
    public boolean pending;
    public boolean searching;
    public SearchPresenter searchPresenter;
    public SearchReaderView view;

    public interface SearchReaderView {

        public enum SearchStatus {
            Succeeded,
            Failed,
            Canceled
        }
    }

    public interface SearchTask {
        SearchResult execute();
    }

    public DowngradedSearchPresenter(AbstractBookPresenter bookPresenter) {
        super(bookPresenter);
        this.searchPresenter = bookPresenter.getSearchPresenter();
    }

    public abstract void onSearchFinished(String text);

    public abstract void onSearchStarted(String text);

    /**
     * The search runnable does not run on the UI thread, so the status is wrapped in a task and
     * handed to the host's UI thread.
     */
    public final void postStatus(final SearchReaderView.SearchStatus searchStatus) {
        SearchFinishedTask statusTask = new SearchFinishedTask(this, searchStatus);
        this.reader.readerHost.runOnUiThread(statusTask);
    }

    public void search(final SearchTask searchTask) {
        boolean started = false;
        // Checking and setting the flag together lets only one caller start a search.
        synchronized (this) {
            if (!this.searching) {
                this.searching = true;
                this.cancelled = false;
                started = true;
            }
        }
        if (!started) {
            return;
        }
        this.reader.getHighlightPresenter().clearSelection();
        final ShowSearchDialogTask progressTask = new ShowSearchDialogTask(this);
        synchronized (this.lock) {
            this.pendingTask = progressTask;
        }
        // The progress dialog is posted 50 ms later, not at once.
        this.reader.readerHost.postDelayed(progressTask, 50L);

        Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                SearchResult searchResult = searchTask.execute();
                if (DowngradedSearchPresenter.this.cancelled) {
                    DowngradedSearchPresenter.this.postStatus(SearchReaderView.SearchStatus.Canceled);
                } else if (searchResult == null) {
                    DowngradedSearchPresenter.this.postStatus(SearchReaderView.SearchStatus.Failed);
                } else {
                    String start = searchResult.startLocation;
                    // Only move to the result when it differs from the one already highlighted
                    if (DowngradedSearchPresenter.this.highlight == null || !start.equals(DowngradedSearchPresenter.this.highlight.startPosition) || !searchResult.endLocation.equals(DowngradedSearchPresenter.this.highlight.endPosition)) {
                        DowngradedSearchPresenter.this.highlight = new Highlight(start, searchResult.endLocation, searchResult.text, searchResult.pageNumber);
                        DowngradedSearchPresenter.this.highlight.style = HighlightStyle.STYLE_UNDERLINE;
                        SearchPresenter searchPresenter = DowngradedSearchPresenter.this.searchPresenter;
                        // The current request is read before prepareSearch() and passed to the
                        // goto task.
                        SearchCriteria searchRequest = searchPresenter.searchRequest;
                        searchPresenter.prepareSearch();
                        AbstractBookPresenter bookPresenter = searchPresenter.reader;
                        if (bookPresenter != null) {
                            bookPresenter.runTask("GotoSearchResult", new SearchHighlightTask2(searchPresenter, searchResult, searchRequest));
                        }
                    }
                    DowngradedSearchPresenter.this.postStatus(SearchReaderView.SearchStatus.Succeeded);
                }
            }
        };
        this.reader.runTask("AddSearchTask", searchRunnable);
    }

    public void cancel() {
        // Clearing the stored highlight makes the next result count as new in the comparison made
        // in search().
        this.highlight = null;
        HighlightPresenter highlightPresenter = this.reader.getHighlightPresenter();
        if (this.highlight == highlightPresenter.currentHighlight) {
            highlightPresenter.clearSelection();
        }
    }
}
