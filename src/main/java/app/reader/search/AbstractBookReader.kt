package app.reader.search

import android.graphics.Bitmap
import app.model2.NormalizedBox
import app.model2.PageTile
import app.model2.TocEntry
import logging.core.AppLogger
import com.hw.cookie.ebookreader.engine.BookReader
import com.hw.cookie.ebookreader.engine.bitmap.BitmapContentIterator
import com.hw.cookie.ebookreader.model.DisplayElement
import com.hw.cookie.ebookreader.model.Highlight
import com.hw.cookie.ebookreader.model.LinkInfo
import com.hw.cookie.ebookreader.model.RenderMode
import com.hw.cookie.ebookreader.model.SearchResult
import com.hw.jpaper.util.PPoint
import com.hw.jpaper.util.PRectangle

abstract class AbstractBookReader : BookReader() {

    open fun createSearchIterator(): ResultSplitter<SearchResult> {
        return SentenceResultSplitter()
    }

    /**
     * Page sizes by page index, filled lazily by getNaturalSize
     * so the size of a page only has to be computed once.
     */
    @JvmField var pageRectangles: Array<PRectangle?>? = null

    fun collectTocEntries(targetPagePosition: Double, tocItems: List<TocEntry>?, toc: MutableList<TocEntry>) {
        if (tocItems == null || tocItems.isEmpty()) return
        for (entry in tocItems) {
            if (entry.hasPageNumber() && entry.pageNumber == targetPagePosition) {
                toc.add(entry)
            }
            collectTocEntries(targetPagePosition, entry.children, toc)
        }
    }

    override fun isReflowEnabled(): Boolean {
        return displayOptions?.reflow ?: false
    }

    override fun setReflowEnabled(reflow: Boolean) {
        enforceReaderThread()

        val options = displayOptions
        if (options != null) {
            options.reflow = reflow
        }
    }

    fun getPositionPageNumber(position: String): Double {
        return parsePosition(position) + 1.0
    }

    open fun onPageAccessed(tile: PageTile) {
        // no-op
    }

    // When false, enforceReaderThread skips the thread check
    var enforceThreadCheck = true

    fun enforceReaderThread() {
        val currThread = Thread.currentThread()
        if (enforceThreadCheck && !currThread.name.contains("BookReaderThread")) {
            throw IllegalThreadStateException("This method MUST be called on the BookReaderThread thread, instead of: $currThread")
        }
    }

    fun toPoint(tile: PageTile, pageX: Int, pageY: Int): PPoint {
        enforceReaderThread()
        onPageAccessed(tile)
        return PPoint(pageX, pageY)
    }

    fun getTileContent(tile: PageTile, pageX: Int, pageY: Int, minify: Boolean): String? {
        enforceReaderThread()
        return renderTileContent(tile, toPoint(tile, pageX, pageY), minify)
    }

    override fun getNaturalSize(): PRectangle {
        val pageIndex = getCurrentPagePosition().toInt()
        if (pageRectangles == null) {
            AppLogger.instance.warn("return 10x10 rectangle")
            return PRectangle(0, 0, 10, 10)
        }
        val rect = pageRectangles!![pageIndex] ?: getPageSize(pageIndex).also {
            pageRectangles!![pageIndex] = it
        }
        AppLogger.instance.debug("#### getNaturalSize --> ${rect.width}x${rect.height}")
        return rect
    }

    /** The bounds of the page the reader is on (the part of a double page that this page covers). */
    fun getCurrentPageBounds(): PRectangle = getPageBounds()

    override fun getCurrentPageNumber(): Double {
        return getCurrentPagePosition() + 1
    }

    abstract fun isTextAvailable(): Boolean

    /**
     * Search for the [searchText] using the provided [iterator].
     */
    abstract fun findSearchResult(iterator: BitmapContentIterator, searchText: String) : SearchResult?

    /**
     * Parse a position string.
     */
    abstract fun parsePosition(position: String): Double

    abstract override fun getPageCount(): Int

    abstract fun initDocument()

    abstract fun releaseDocument()

    abstract fun getPageSize(page: Int): PRectangle

    abstract fun getCurrentPageText(): String

    abstract fun createSearchResult(text: String, startPosition: String?, endPosition: String?, truncated: Boolean): SearchResult?

    abstract fun getSearchRects(searchResult: PageTile, text: String, highlightedText: String): List<PRectangle>

    abstract fun renderBitmap(
        pageTile: PageTile,
        scaleRatio: Float?,
        mode: RenderMode
    ): Bitmap?

    abstract fun getDisplayElements(tile: PageTile): List<DisplayElement>

    open fun adjustRectangle(rect: PRectangle, forTile: PageTile): PRectangle {
        return rect
    }

    /**
     * Get the text between [startPosition] and [endPosition], if available.
     */
    abstract fun fetchTextBetween(startPosition: String, endPosition: String): String?

    abstract fun containsText(content: String, filter: String): Boolean

    abstract fun renderTileContent(tile: PageTile, pagePoint: PPoint, minify: Boolean): String?

    abstract fun getCurrentPositionId(): String?

    abstract fun setTextSelectable(selectable: Boolean)

    abstract fun setAnnotationsVisible(visible: Boolean)

    abstract fun getPageLinks(tile: PageTile, pagePxX: Int, pagePxY: Int, mode: RenderMode): List<LinkInfo>?

    /**
     * Compare two EBook positions against each other. Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.
     */
    abstract fun comparePositions(positionA: String?, positionB: String?): Int

    /**
     * Check if the given location is valid.
     * @return true if the location exists, false otherwise.
     */
    abstract fun isLocationValid(location: String): Boolean

    /**
     * Get a list of rectangles that represent the selected text identified by [highlight].
     */
    abstract fun getHighlightSegments(highlight: Highlight): List<NormalizedBox>

    abstract fun createContentIterator(position: String): BitmapContentIterator

    abstract fun searchPage(position: String, tile: PageTile): List<SearchResult>
}
