/*
 * Steps through the matches of a search query forward and backward, and caches each match so that
 * revisiting one does not search again. searchIndex points at the current entry of results.
 * lastQuery tells whether a start request continues the same query or begins over. Both directions
 * run as tasks through the parent's search.
 */
package app.reader.async

import app.reader.controller.AbstractBookPresenter
import app.reader.selection.SearchCriteria
import com.hw.cookie.ebookreader.model.SearchResult
import com.ixrovel.android.reader.presenters.DowngradedSearchPresenter
import org.apache.commons.lang3.StringUtils

class AsyncSearchPresenter(presenter: AbstractBookPresenter) : DowngradedSearchPresenter(presenter) {
    var searchIndex = 0
    var lastQuery: String? = null
    val results: MutableList<SearchResult> = mutableListOf()

    override fun cancel() {
        super.cancel()
        // Clearing lastQuery forces a mismatch on the next onSearchStarted, so that call empties
        // the cache and searches from the beginning.
        lastQuery = null
    }

    override fun onSearchStarted(toSearch: String) {
        synchronized(this) {
            cancelled = false
            searchPresenter.prepareSearch()
        }
        search(object : DowngradedSearchPresenter.SearchTask {
            override fun execute(): SearchResult? {
                var query = toSearch
                if (reader.reflowable) {
                    query = StringUtils.stripAccents(toSearch)
                }
                val start: String?
                if (lastQuery != query) {
                    lastQuery = query
                    results.clear()
                    highlight = null
                    searchIndex = -1
                    start = null
                } else if (searchIndex < results.size - 1) {
                    return results[++searchIndex]
                } else {
                    // At the end of the cache the search resumes from the end of the current
                    // match. An index of -1 means nothing has been found yet, so the search starts
                    // from null.
                    start = if (searchIndex >= 0) results[searchIndex].endLocation else null
                }
                val searchCriteria = SearchCriteria(lastQuery, start, null, false)
                val result = searchPresenter.findResult(searchCriteria)
                if (result != null) {
                    results.add(result)
                }
                // When nothing is found, the index stays on the last cached match.
                searchIndex = results.size - 1
                return result
            }
        })
    }

    override fun onSearchFinished(searchString: String) {
        search(object : DowngradedSearchPresenter.SearchTask {
            override fun execute(): SearchResult? {
                // Index 0 or -1 has no earlier match, so stepping back past the first match resets
                // the index and clears the highlight.
                if (searchIndex > 0) {
                    searchIndex--
                    return results[searchIndex]
                }
                searchIndex = -1
                highlight = null
                return null
            }
        })
    }
}
