/*
 * Tracks a text selection that the user drags across book pages and turns it into a stored
 * highlight. startSelection anchors the selection at the touched position on a background task,
 * updateSelection folds a stream of touches into at most one pending MoveHighlightTask, and that
 * task extends the range, widens the page span and redraws the selection boxes. endSelection
 * finalises the range, fetches its text, locates its pages with scrollToRange and either shows a
 * popup or cancels. The shared lock guards only moveTask, while the other fields are written by
 * the scheduled tasks and read across calls, so these steps rely on the presenter running them in
 * order.
 */
package app.reader.async

import android.util.SparseIntArray
import app.eula.MathUtils
import app.model2.TextRange
import app.reader.controller.BaseHighlightController
import app.reader.open.PrioritizedTask
import app.reader.render.ViewHighlightRects
import app.reader.render.TouchInfo
import app.reader.search.AbstractBookReader
import com.hw.cookie.ebookreader.model.Highlight
import com.hw.cookie.ebookreader.model.HighlightStyle
import com.hw.cookie.ebookreader.model.SearchResult
import com.ixrovel.android.reader.presenters.HighlightPresenter
import kotlin.math.max
import kotlin.math.min
import logging.core.AppLogger

/**
 * Keeps the selection's anchor in the inherited currentStart and the highlight being built in
 * currentHighlight; the fields below hold per-gesture state that reset and clearSelection clear in
 * different amounts.
 */
class SelectionController(
    presenter: AsyncBookReaderPresenter,
    highlightPresenter: AsyncHighlightPresenter,
    colorMap: SparseIntArray
) : BaseHighlightController<AsyncBookReaderPresenter, AsyncHighlightPresenter>(presenter, highlightPresenter, colorMap) {
    /**
     * Last range that was actually drawn, stored already expanded and in document order, so
     * repeated moves to the same spot skip recollecting boxes.
     */
    var lastRange: TextRange? = null
    /**
     * Boxes and positions from the most recent move that produced non-empty boxes, reused when a
     * later move yields none.
     */
    var pageSelection = LastValidBoxState()
    /**
     * Raw anchor-to-touch range of the latest move, compared first so identical touches return
     * early.
     */
    var selectionRange: TextRange? = null
    /**
     * Once set true during a gesture it stays true until startSelection clears it, because the
     * check that sets it only runs while it is false.
     */
    var usesSearchRange = false
    val selectionHelper = SelectionExpander(presenter, highlightPresenter, this)
    /**
     * Page span touched so far; moves only widen it with min and max, and scrollToRange recomputes
     * it when the selection ends.
     */
    var endPageIndex = 0
    /**
     * Position from the previous successful touch, used both as a fallback when a touch resolves
     * to nothing and as the reference for the containsText check.
     */
    var lastSelectedText: String? = null
    /**
     * At most one move task is pending; reads and writes happen under the companion lock.
     */
    var moveTask: MoveHighlightTask? = null
    /**
     * Results of parseSentences from the anchor onward; an empty list disables snapping the
     * selection to these results.
     */
    var searchResults: List<SearchResult> = emptyList()
    var startPageIndex = 0
    /**
     * Cancels the queued task and forgets it so the next updateSelection schedules a fresh one.
     */
    override fun cancelMoveTask() {
        synchronized(SelectionController.Companion.lock) {
            moveTask?.task?.cancel()
            moveTask = null
        }
    }

    inner class MoveHighlightTask(var touchInfo: TouchInfo?) : Runnable {
        var task: PrioritizedTask? = null
        /**
         * Works on whatever touchInfo holds when it finally runs, so touches that arrived while it
         * waited are collapsed into the latest one.
         */
        override fun run() {
            val passageLock = SelectionController.Companion.lock
            // Cleared first, before any early return, so that a touch arriving during this run
            // schedules a new task instead of only editing this finished one.
            synchronized(passageLock) {
                this@SelectionController.moveTask = null
            }
            val touchInfo = this.touchInfo ?: return
            val highlight = currentHighlight
            if (highlight == null) {
                AppLogger.log.debug("MRA-751 >>> moveHighlightFromAsync, HIGHLIGHT IS NULL !")
                return
            }
            var currentPosition: String? = highlightPresenter.getPositionFromTouch(touchInfo, false)
            val previousText = lastSelectedText
            // A touch that resolves to no position reuses the previous one, so the page span below
            // can still grow.
            if (currentPosition == null) {
                currentPosition = previousText
            } else {
                // When the reader says the previous position does not contain the new one, the
                // move is dropped and lastSelectedText stays unchanged.
                if (previousText != null && !getReader().containsText(previousText, currentPosition)) {
                    return
                }
                lastSelectedText = currentPosition
            }
            // Dual-page mode indexes pages by pageNumber, single mode by viewPageIndex; the same
            // choice appears in startSelection and createHighlight.
            if (isDualPageMode) {
                startPageIndex = min(touchInfo.pageNumber, startPageIndex)
                endPageIndex = max(touchInfo.pageNumber, endPageIndex)
            } else {
                AppLogger.log.debug("MRA-791 >>> touchInfo: $touchInfo")
                startPageIndex = min(touchInfo.viewPageIndex, startPageIndex)
                endPageIndex = max(touchInfo.viewPageIndex, endPageIndex)
                AppLogger.log.debug("MRA-791 >>> startPageIndex: $startPageIndex, endPageIndex: $endPageIndex")
            }
            if (currentPosition == null) {
                return
            }
            // If no anchor exists yet, the first resolved position becomes the anchor, giving a
            // range that starts and ends at the same place.
            val selectionStart = currentStart ?: currentPosition.also { currentStart = it }
            val textRange = TextRange(selectionStart, currentPosition)
            if (textRange != selectionRange) {
                selectionRange = textRange
                val pageStart = this@SelectionController.startPageIndex
                val pageEnd = this@SelectionController.endPageIndex
                if (textRange.from != null && textRange.to != null) {
                    // When hasSelectedText reports true for the raw range, the expanded range is
                    // reversed below and that flag is passed on to updateSelection.
                    val backwardSelection = selectionHelper.hasSelectedText(textRange)
                    val expandedRange = if (selectionHelper.isHighlightAllowed()) {
                        selectionHelper.expandSelection(textRange)
                    } else {
                        textRange
                    }
                    val columnRange = if (backwardSelection) {
                        expandedRange.reversed()
                    } else {
                        expandedRange
                    }
                    // Decides once per gesture whether to snap to search results, measuring the
                    // unexpanded range's boxes over the whole page span.
                    if (this@SelectionController.searchResults.isNotEmpty() && !this@SelectionController.usesSearchRange) {
                        val tempBoxes = highlightPresenter.collectBoxes(textRange, pageStart, pageEnd)
                        if (!tempBoxes.isEmpty()) {
                            // For example, two boxes 20 and 30 wide with heights 12 and 14 give
                            // totalWidth 50 against 1.5 × 14 = 21, so snapping is switched on.
                            var totalWidth = 0.0
                            var maxHeight = 0.0
                            for (i in pageStart..pageEnd) {
                                for (rect in tempBoxes.valuesFor(i)) {
                                    totalWidth += rect.width.toDouble()
                                    maxHeight = max(maxHeight, rect.height.toDouble())
                                }
                            }
                            // Boxes much wider than tall: snap the selection to search results
                            this@SelectionController.usesSearchRange = totalWidth > 1.5 * maxHeight
                        }
                    }
                    // In snapping mode every new raw range is redrawn; otherwise only a change in
                    // the expanded range triggers a redraw.
                    if (this@SelectionController.usesSearchRange || columnRange != lastRange) {
                        var boxes = highlightPresenter.collectBoxes(columnRange, pageStart, pageEnd)
                        // An empty box set, for instance while the touch is between lines, falls
                        // back to the last non-empty state so the drawn selection does not vanish.
                        if (boxes.isEmpty()) {
                            val state = pageSelection
                            boxes = state.lastValidBoxes
                            highlight.startPage = state.startOffset
                            highlight.endPage = state.endOffset
                            highlight.startPosition = state.lastValidStartPosition
                            highlight.endPosition = state.lastValidEndPosition
                        } else {
                            // Records this successful result, including page span and range ends,
                            // for the fallback above.
                            pageSelection = LastValidBoxState(boxes, pageStart, pageEnd, columnRange.from, columnRange.to)
                        }
                        // Updated even when the fallback boxes were used, so an unchanged range is
                        // not redrawn on the next move.
                        lastRange = columnRange
                        if (this@SelectionController.usesSearchRange) {
                            // When either end lies outside every search result, toSearchRange
                            // returns null and this move draws nothing new.
                            val searchRange = toSearchRange(columnRange)
                            if (searchRange != null) {
                                val highlightRects = highlightPresenter.collectBoxes(searchRange, pageStart, pageEnd)
                                if (!highlightRects.isEmpty()) {
                                    highlight.startPosition = searchRange.from
                                    highlight.endPosition = searchRange.to
                                    val backward = selectionHelper.hasSelectedText(searchRange)
                                    highlightPresenter.updateSelection(highlight, highlightRects, highlightPresenter.currentColor, highlightPresenter.currentStyle, backward)
                                }
                            }
                        } else {
                            highlight.startPosition = columnRange.from
                            highlight.endPosition = columnRange.to
                            highlightPresenter.updateSelection(highlight, boxes, highlightPresenter.currentColor, highlightPresenter.currentStyle, backwardSelection)
                        }
                    }
                }
            }
        }
    }

    /**
     * Full teardown after a selection is committed; unlike clearSelection it also drops
     * lastSelectedText and the fallback box state.
     */
    override fun reset() {
        super.reset()
        selectionRange = null
        lastRange = null
        lastSelectedText = null
        pageSelection = LastValidBoxState()
    }

    /**
     * Clears only the anchor, touch flag and ranges, leaving currentHighlight, lastSelectedText
     * and pageSelection in place.
     */
    override fun clearSelection() {
        currentStart = null
        currentTouch = false
        selectionRange = null
        lastRange = null
    }

    override fun startEditing(highlight: Highlight, positionToEdit: HighlightPresenter.HighlightPosition, touchInfo: TouchInfo) {
        // An empty list keeps the snapping check in MoveHighlightTask from ever running while an
        // existing highlight is edited.
        searchResults = emptyList()
        super.startEditing(highlight, positionToEdit, touchInfo)
        presenter.scheduleTask("EditHighlightTask") {
            // The end being dragged becomes range.to and the fixed end becomes the anchor:
            // dragging the Beginning anchors at endPosition, otherwise at startPosition.
            val textRange = if (positionToEdit === HighlightPresenter.HighlightPosition.Beginning) TextRange(highlight.endPosition, highlight.startPosition) else TextRange(highlight.startPosition, highlight.endPosition)
            selectionRange = textRange
            currentHighlight = highlight
            currentStart = textRange.from
            // Stored in document order so that a move back to the original bounds is seen as
            // unchanged.
            lastRange = TextRange(highlight.startPosition, highlight.endPosition)
            highlightPresenter.applyHighlightStyle(highlight)
            AppLogger.log.debug("Selection: $selectionRange")
            // Selection view callbacks are posted through readerHost rather than called from the
            // scheduled task.
            highlightPresenter.bookReaderPresenter.readerHost.post(Runnable {
                selectionView?.onSelectionStarted()
            })
        }
    }

    override fun endSelection(touchInfo: TouchInfo) {
        // Taken when endSelection is called, not when the task runs, so queueing delay does not
        // count toward the 200 ms window below.
        val currentTimeMillis = System.currentTimeMillis()
        presenter.scheduleTask("EndSelectionTask") {
            val highlight = currentHighlight
            val range = lastRange
            if (highlight == null) {
                return@scheduleTask
            }
            // A null range, or one where isDifferent is false, goes to the cancel path at the end.
            if (range != null && range.isDifferent()) {
                // The highlight is taken out of the annotation list before deciding; on the cancel
                // path it is not added back here.
                highlightPresenter.annotationManager.annotations.remove(highlight)
                // Snapping falls back to ordinary expansion when toSearchRange finds no result for
                // either end.
                val selection2 = (if (usesSearchRange) {
                    toSearchRange(range)
                } else {
                    null
                }) ?: run {
                    var expanded: TextRange = range
                    if (selectionHelper.isHighlightAllowed()) {
                        val touchTime = lastTouchTime
                        // A lift within 200 ms of the last recorded move, e.g. move logged at
                        // t=1000 and endSelection at t=1150, uses findExpandedStart and
                        // findExpandedEnd; lastTouchTime only changes on moves over 2 px, so a
                        // finger held still ages out of this window.
                        if (touchTime != 0L && currentTimeMillis - touchTime < 200L) {
                            if (selectionHelper.hasSelectedText(expanded)) {
                                expanded = expanded.reversed()
                            }
                            expanded = TextRange(selectionHelper.findExpandedStart(expanded), selectionHelper.findExpandedEnd(expanded))
                        } else {
                            expanded = selectionHelper.expandSelection(expanded)
                        }
                    } else if (selectionHelper.hasSelectedText(expanded)) {
                        expanded = expanded.reversed()
                    }
                    expanded
                }
                // No text is fetched for a range whose ends are not different.
                val selectedText = if (selection2.isDifferent()) {
                    getReader().fetchTextBetween(selection2.from, selection2.to)
                } else {
                    null
                }
                // Blank or missing text cancels the selection instead of committing a highlight.
                if (selectedText != null && !selectedText.isBlank()) {
                    highlight.sectionId = selectedText
                    highlight.startPosition = selection2.from
                    highlight.endPosition = selection2.to
                    highlight.pageNumber = getReader().getPositionPageNumber(highlight.startPosition)
                    // Recomputes startPageIndex and endPageIndex from the final positions; the two
                    // assignments below depend on it running first.
                    scrollToRange(TextRange(highlight.startPosition, highlight.endPosition))
                    highlight.startPage = startPageIndex
                    highlight.endPage = endPageIndex
                    val highlightRects = selectionHelper.highlightPresenter.getBoxes(highlight)
                    for (currentPageModel in presenter.getPageModelsForHighlight(highlight)) {
                        // Dual-page models need a ViewHighlightRects and get quads from the
                        // reader's highlight segments, while single-page models get the boxes
                        // filed under their own page number.
                        if (isDualPageMode) {
                            (currentPageModel.highlightRects as ViewHighlightRects).loadHighlights(getReader(), listOf(highlight))
                            val pageRects = currentPageModel.highlightRects
                            presenter.moveToInnerPageFromAsync(highlight.startPage)
                            pageRects.setQuads(highlight, getReader().getHighlightSegments(highlight))
                        } else {
                            currentPageModel.highlightRects.setRects(highlight, highlightRects.valuesFor(currentPageModel.pageNumber.toInt()))
                        }
                    }
                    highlightPresenter.refreshHighlight(highlight)
                    highlightPresenter.bookReaderPresenter.readerHost.post(Runnable { selectionView?.showSelectionPopupFor(highlight, highlightRects) })
                    // Clears per-gesture state only after the popup is posted, since the popup
                    // receives the highlight and boxes directly.
                    reset()
                    return@scheduleTask
                }
                highlightPresenter.bookReaderPresenter.readerHost.post(CancelSelectionTask(this@SelectionController))
                return@scheduleTask
            }
            AppLogger.log.debug("MRA-751 >>> Empty highlight-range: $range")
            highlightPresenter.bookReaderPresenter.readerHost.post(CancelSelectionTask(this@SelectionController))
        }
    }

    /**
     * Linear scan returning the first result whose start is at or before the position and whose
     * end is at or after it, or null when none encloses it.
     */
    fun findSearchResult(list: List<SearchResult>, textSelection: String): SearchResult? {
        for (result in list) {
            if (getReader().comparePositions(result.startLocation, textSelection) <= 0 && getReader().comparePositions(result.endLocation, textSelection) >= 0) {
                return result
            }
        }
        return null
    }

    /**
     * Movement of 2 px or less keeps the older lastTouchTime, which endSelection uses for its 200
     * ms check.
     */
    override fun updateSelection(touchInfo: TouchInfo, finished: Boolean) {
        val touchInfo2 = lastTouchInfo
        if (lastTouchTime == 0L || touchInfo2 == null || MathUtils.distance(
                (touchInfo2.displayX - touchInfo.displayX).toFloat(),
                (touchInfo2.displayY - touchInfo.displayY).toFloat()
            ) > 2.0f) {
            lastTouchTime = System.currentTimeMillis()
            lastTouchInfo = touchInfo
        }
        synchronized(SelectionController.Companion.lock) {
            val currentTask = moveTask
            // A pending task just receives the newer touch, so fast drags run one move per task.
            if (currentTask != null) {
                currentTask.touchInfo = touchInfo
            } else {
                MoveHighlightTask(touchInfo).apply {
                    task = presenter.scheduleTask("MoveHighlightTask", this)
                    moveTask = this
                }
            }
        }
    }

    /**
     * Work before scheduleTask runs on the caller's thread; resolving the position and building
     * the highlight are deferred to the scheduled task.
     */
    override fun startSelection(touchInfo: TouchInfo) {
        startTouch = touchInfo
        pageSelection = LastValidBoxState()
        currentTouch = false
        // Stops a move from the previous gesture from altering the new one.
        cancelMoveTask()
        val highlight = currentHighlight
        currentHighlight = null
        if (isDualPageMode) {
            endPageIndex = touchInfo.pageNumber
            startPageIndex = touchInfo.pageNumber
        } else {
            endPageIndex = touchInfo.viewPageIndex
            startPageIndex = touchInfo.viewPageIndex
        }
        // A leftover highlight without a style is a bare selection and is cancelled; a styled one
        // is redrawn on the touched page.
        if (highlight != null) {
            if (highlight.style == null) {
                AppLogger.log.warning("Plain selection, remove...")
                selectionView!!.onSelectionCancelled()
            } else {
                val currentPageModel = presenter.getPageModel(if (isDualPageMode) touchInfo.pageNumber else touchInfo.viewPageIndex)
                // With no page model for the touched page the method returns here, and no
                // StartSelectionTask is scheduled.
                if (currentPageModel == null) {
                    return
                }
                highlightPresenter.drawHighlight(currentPageModel, highlight, false)
            }
        }
        presenter.scheduleTask("StartSelectionTask") {
            // With a null position the task only logs, leaving currentHighlight null, so later
            // moves and endSelection return early.
            val pos = highlightPresenter.getPositionFromTouch(touchInfo, true)
            currentStart = pos
            if (pos == null) {
                AppLogger.log.warning("getPositionFromAsync returned null. Cancelling selection")
            } else {
                // Search results are rebuilt from the new anchor for every selection, and snapping
                // is reset with them.
                searchResults = getReader().createContentIterator(pos).parseSentences()
                usesSearchRange = false
                currentHighlight = createHighlight(touchInfo)
                selectionRange = null
                lastRange = null
                highlightPresenter.bookReaderPresenter.readerHost.post(SelectionStartedTask(this@SelectionController))
            }
        }
    }

    /** A new selection, anchored at the position found under the touch, on the touched page. */
    private fun createHighlight(touchInfo: TouchInfo): Highlight {
        val pageIndex = if (isDualPageMode) touchInfo.pageNumber else touchInfo.viewPageIndex
        return Highlight(currentStart, currentStart, null, pageIndex.toDouble()).apply {
            style = HighlightStyle.STYLE_SELECTION
            color = highlightPresenter.colors.get(HighlightStyle.STYLE_SELECTION.id)
            startPage = pageIndex
            endPage = pageIndex
        }
    }

    /**
     * In single-page mode it steps the reader page by page to find where each end lies, records
     * those indexes and then restores the navigator's page counter; dual mode takes one page index
     * from the start position.
     */
    fun scrollToRange(range: TextRange) {
        val bookReader: AbstractBookReader = getReader()
        if (!isDualPageMode) {
            val pageController = presenter.bookNavigator
            val currentPageIndex = pageController.currentPage
            val currentTimeMillis = System.currentTimeMillis()
            var endFound = false
            var startFound = false
            // Sign of the previous comparison; moving forward right after a step back means the
            // start lies between two pages, so the search stops instead of bouncing.
            var lastJumpSign = 0
            while (!startFound) {
                // Both loops share one start time, so together they give up after 4 seconds, and
                // either stops as soon as the reader reports its end location as valid.
                if (bookReader.isLocationValid(range.from) || System.currentTimeMillis() - currentTimeMillis >= 4000L) {
                    break
                }
                val currentPageText = bookReader.getCurrentPageText()
                val compareCurrent = bookReader.comparePositions(range.from, currentPageText)
                when {
                    compareCurrent < 0 -> {
                        bookReader.goToPreviousPage()
                        pageController.currentPage = pageController.currentPage - 1
                    }
                    compareCurrent > 0 -> {
                        if (lastJumpSign < 0) {
                            startFound = true
                        } else {
                            highlightPresenter.advanceToNextPage(bookReader, pageController)
                        }
                    }
                    else -> startFound = true
                }
                lastJumpSign = compareCurrent
            }
            // The start page is read after the first loop and before the second advances the
            // navigator.
            startPageIndex = pageController.currentPage
            // Advances while the current position is before range.to; the end page is at or after
            // the start page because this loop only moves forward.
            while (!endFound) {
                if (bookReader.isLocationValid(range.to) || System.currentTimeMillis() - currentTimeMillis >= 4000L) {
                    break
                }
                when {
                    bookReader.comparePositions(bookReader.getCurrentPositionId(), range.to) < 0 -> {
                        highlightPresenter.advanceToNextPage(bookReader, pageController)
                    }
                    else -> endFound = true
                }
            }
            endPageIndex = pageController.currentPage
            // Only the page counter is put back; the reader keeps the page it reached.
            pageController.currentPage = currentPageIndex
        } else {
            // Both indexes are set to the page parsed from the start position, so a dual-page
            // highlight spans one page index.
            bookReader.parsePosition(range.from).toInt().let {
                startPageIndex = it
                endPageIndex = it
            }
        }
    }

    /**
     * Widens a range to run from the start of the result holding its from end to the end of the
     * result holding its to end, returning null when results are empty, an end is null or either
     * end is in no result.
     */
    fun toSearchRange(currentSelectionRange: TextRange): TextRange? {
        if (searchResults.isNotEmpty() && currentSelectionRange.from != null && currentSelectionRange.to != null) {
            val findSearchResult = findSearchResult(searchResults, currentSelectionRange.from)
            val findSearchResult2 = findSearchResult(searchResults, currentSelectionRange.to)
            if (findSearchResult != null && findSearchResult2 != null) {
                return TextRange(findSearchResult.startLocation, findSearchResult2.endLocation)
            }
        }
        return null
    }

    /**
     * Looked up through highlightPresenter on every call instead of being cached.
     */
    fun getReader(): AbstractBookReader { return highlightPresenter.getBitmapReader() }
    companion object {
        /**
         * Shared by every SelectionController instance, not one per controller.
         */
        val lock = Any()
    }
}
