/*
 * Runs an incremental text search on the reader's low-priority queue, finding one result per task
 * and queuing the next step from the end of each hit until nothing more is found or the search is
 * cancelled. Each result is marked as highlighted when an equal annotation is visible, and then it
 * and a final status are posted to the reader host for the view. Subclasses supply the search
 * itself, the clearing of results and the preparation step, while cancellation is read from the
 * shared volatile flag.
 */
package com.ixrovel.android.reader.presenters;

import app.library.adapters.BaseItemAdapter;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ReaderComponent;
import app.reader.controller.SearchResultTask;
import app.reader.controller.SearchStatusTask;
import app.reader.selection.SearchCriteria;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.SearchResult;

public abstract class SearchPresenter extends ReaderComponent {

  public class ResultHighlighter implements BaseItemAdapter.ItemFilter<SearchResult> {
    @Override
    public boolean accepts(SearchResult result) {
      // Whether the result counts as highlighted depends on Highlight's equality, built here from
      // the result's range, text and page.
      Highlight highlight = new Highlight(result.startLocation, result.endLocation, result.text, result.pageNumber);
      boolean exists = reader.annotationManager.getVisibleAnnotations().contains(highlight);
      return exists;
    }

    public boolean accept(SearchResult result) {
      return accepts(result);
    }
  }

  public static class EmptySearchReaderView implements SearchReaderView {

    @Override
    public void showStatus(SearchStatus status) {
    }

    @Override
    public void showResult(SearchResult result) {
    }

    @Override
    public void clear() {
    }
  }

  public interface SearchReaderView {
    enum SearchStatus {
      SUCCEEDED, FAILED, CANCELED;
    }

    void showStatus(SearchStatus status);

    void showResult(SearchResult result);

    void clear();
  }

  /**
   * A do-nothing view, so that posted updates have a target before a real view is assigned.
   */
  public SearchReaderView readerView = new EmptySearchReaderView();
  public final ResultHighlighter highlighter = new ResultHighlighter();

  public volatile boolean cancelled;

  public SearchCriteria searchRequest;

  public SearchPresenter(AbstractBookPresenter controller) {
    super(controller);
  }

  /**
   * A fresh search (clear true) calls prepareSearch and ignores the cancelled flag. A continuation
   * (clear false) stops here once cancelled is set.
   */
  public final synchronized void startSearch(SearchCriteria request, boolean clear) {
    if (clear) {
      prepareSearch();
    } else {
      if (cancelled) {
        return;
      }
    }
    searchRequest = request;

    reader.postLowPriorityTask("AddSearchTask", new Runnable() {
      @Override
      public void run() {
        if (clear) {
          clearResults();
          reader.readerHost.post(readerView::clear);
        }
        // The request is read once here, so this step searches with one request even if the field
        // changes meanwhile.
        SearchCriteria current = cancelled ? null : searchRequest;
        if (current == null) {
          reader.readerHost.post(new SearchStatusTask(SearchPresenter.this, SearchReaderView.SearchStatus.CANCELED));
          return;
        }

        SearchResult result = findResult(current);

        // A null result ends the chain with SUCCEEDED. A cancellation during findResult reports
        // CANCELED and drops the result.
        if (result == null || isCancelled()) {
          reader.readerHost.post(new SearchStatusTask(SearchPresenter.this, isCancelled() ? SearchReaderView.SearchStatus.CANCELED : SearchReaderView.SearchStatus.SUCCEEDED));
          return;
        }

        result.highlighted = highlighter.accepts(result);

        final SearchResultTask task = new SearchResultTask(SearchPresenter.this, result);
        reader.readerHost.post(task);

        // Continue searching from the end of this result
        SearchCriteria next = searchRequest;
        // The continuation keeps the word, the end bound and wholeWord, and moves only the start
        // to this result's end. It runs as a new queued task.
        if (next != null) {
          startSearch(new SearchCriteria(next.word, result.endLocation, next.end, next.wholeWord), false);
        }
      }
    });
  }

  public abstract SearchResult findResult(SearchCriteria request);

  public abstract void clearResults();

  public abstract void prepareSearch();

  public synchronized boolean isCancelled() {
    return cancelled;
  }
}
