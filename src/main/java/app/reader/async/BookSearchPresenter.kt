/*
 * Adapts the search presenter to a bitmap book reader and shares one cancelled flag across search
 * calls. Cancelling sets that flag and posts a task that reinitialises the document on the
 * reader's task queue. Clearing results resets the flag and shows annotations again. Each result
 * found is given its table-of-contents section and a page number clamped to the page count.
 */
package app.reader.async

import app.reader.controller.AbstractBookPresenter
import app.reader.search.AbstractBookReader
import app.reader.selection.SearchCriteria
import com.hw.cookie.ebookreader.model.SearchResult
import com.ixrovel.android.reader.presenters.SearchPresenter

class BookSearchPresenter(presenter: AbstractBookPresenter) : SearchPresenter(presenter) {

    @Synchronized
    override fun prepareSearch() {
        searchRequest = null
        // Only the first call after clearResults posts the cancel task; later calls just drop the
        // pending request until the flag is reset.
        if (cancelled.not()) {
            cancelled = true
            val task = Runnable {
                val reader = bookReader
                // The task runs later, so the reader may have closed by then; in that case the
                // document is left alone.
                if (reader.isClosed().not()) {
                    bitmapBookReader.initDocument()
                }
            }
            reader.postTask("CANCEL SEARCH", task)
        }
    }

    val bitmapBookReader: AbstractBookReader
        get() = bookReader as AbstractBookReader

    @Synchronized
    override fun clearResults() {
        cancelled = false
        bitmapBookReader.setAnnotationsVisible(true)
    }

    override fun findResult(searchCriteria: SearchCriteria): SearchResult? = bitmapBookReader.createSearchResult(
        searchCriteria.word,
        searchCriteria.beginning,
        searchCriteria.end,
        searchCriteria.wholeWord,
    )?.takeIf { !isCancelled() }?.apply {
        val section = reader.tocPresenter.findItem(startLocation)
        this.section = section
        // The fractional position is rounded to the nearest page, so 3.4 gives 3 and 3.5 gives 4.
        // A value past the end is clamped: with 10 pages, 10 becomes 9.
        val pageNumber = (bitmapBookReader.getPositionPageNumber(startLocation) + 0.5).toInt()
        val lastPage = reader.pageController.pageCount - 1
        this.pageNumber = if (pageNumber > lastPage) lastPage else pageNumber
    }
}
