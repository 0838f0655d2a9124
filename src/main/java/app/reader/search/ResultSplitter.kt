package app.reader.search

import app.model2.TocEntry
import com.hw.cookie.ebookreader.model.SearchResult

/**
 * Splits a search result into smaller results.
 */
interface ResultSplitter<out T: SearchResult> {

    fun split(searchResult: SearchResult, tocItems: List<TocEntry>): List<T>
}
