package app.reader.async

import android.util.SparseIntArray
import app.eula.MathUtils
import app.model2.TextRange
import app.reader.controller.BaseHighlightController
import app.reader.open.PrioritizedTask
import app.reader.render.PageHighlightBoxesFixedLayout
import app.reader.render.TouchInfo
import app.reader.search.AbstractBookReader
import com.hw.cookie.ebookreader.model.Highlight
import com.hw.cookie.ebookreader.model.SearchResult
import com.ixrovel.android.reader.presenters.HighlightPresenter
import kotlin.math.max
import kotlin.math.min
import logging.core.AppLogger

internal class SelectionController(
    presenter: AsyncBookReaderPresenter,
    highlightPresenter: AsyncHighlightPresenter,
    colorMap: SparseIntArray
) : BaseHighlightController<AsyncBookReaderPresenter, AsyncHighlightPresenter>(presenter, highlightPresenter, colorMap) {
    var lastRange: TextRange? = null
    var pageSelection = LastValidBoxState()
    var selectionRange: TextRange? = null
    var usesSearchRange = false
    val selectionHelper = SelectionExpander(presenter, highlightPresenter, this)
    var endPageIndex = 0
    var lastSelectedText: String? = null
    var moveTask: MoveHighlightTask? = null
    var searchResults: List<SearchResult> = emptyList()
    var startPageIndex = 0
    override fun cancelMoveTask() {
        synchronized(SelectionController.Companion.lock) {
            moveTask?.task?.cancel()
            moveTask = null
        }
    }

    inner class MoveHighlightTask(var touchInfo: TouchInfo?) : Runnable {
        var task: PrioritizedTask? = null
        override fun run() {
            val passageLock = SelectionController.Companion.lock
            synchronized(passageLock) {
                this@SelectionController.moveTask = null
            }
            val touchInfo = this.touchInfo ?: return
            val highlight = editingHighlight
            if (highlight == null) {
                AppLogger.log.debug("MRA-751 >>> moveHighlightFromAsync, HIGHLIGHT IS NULL !")
                return
            }
            var currentPosition: String? = highlightPresenter.getPositionFromTouch(touchInfo, false)
            val previousText = lastSelectedText
            if (currentPosition == null) {
                currentPosition = previousText
            } else {
                if (previousText != null && !getReader().containsText(previousText, currentPosition)) {
                    return
                }
                lastSelectedText = currentPosition
            }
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
            val selectionStart = currentStart ?: currentPosition.also { currentStart = it }
            val textRange = TextRange(selectionStart, currentPosition)
            if (textRange != selectionRange) {
                selectionRange = textRange
                val pageStart = this@SelectionController.startPageIndex
                val pageEnd = this@SelectionController.endPageIndex
                if (textRange.beginning != null && textRange.end != null) {
                    val backwardSelection = selectionHelper.hasSelectedText(textRange)
                    val expandedRange = if (selectionHelper.isHighlightAllowed()) {
                        selectionHelper.expandSelection(textRange)
                    } else {
                        textRange
                    }
                    val columnRange = if (backwardSelection) {
                        expandedRange.reverse()
                    } else {
                        expandedRange
                    }
                    if (this@SelectionController.searchResults.isNotEmpty() && !this@SelectionController.usesSearchRange) {
                        val tempBoxes = highlightPresenter.collectBoxes(textRange, pageStart, pageEnd)
                        if (!tempBoxes.isEmpty()) {
                            var totalWidth = 0.0
                            var maxHeight = 0.0
                            for (i in pageStart..pageEnd) {
                                for (rect in tempBoxes.valuesFor(i)) {
                                    totalWidth += rect.d.toDouble()
                                    maxHeight = max(maxHeight, rect.e.toDouble())
                                }
                            }
                            // Boxes much wider than tall: snap the selection to search results
                            this@SelectionController.usesSearchRange = totalWidth > 1.5 * maxHeight
                        }
                    }
                    if (this@SelectionController.usesSearchRange || columnRange != lastRange) {
                        var boxes = highlightPresenter.collectBoxes(columnRange, pageStart, pageEnd)
                        if (boxes.isEmpty()) {
                            val state = pageSelection
                            boxes = state.lastValidBoxes
                            highlight.startPage = state.startOffset
                            highlight.endPage = state.endOffset
                            highlight.startPosition = state.lastValidStartPosition
                            highlight.endPosition = state.lastValidEndPosition
                        } else {
                            pageSelection = LastValidBoxState(boxes, pageStart, pageEnd, columnRange.beginning, columnRange.end)
                        }
                        lastRange = columnRange
                        if (this@SelectionController.usesSearchRange) {
                            val searchRange = toSearchRange(columnRange)
                            if (searchRange != null) {
                                val highlightRects = highlightPresenter.collectBoxes(searchRange, pageStart, pageEnd)
                                if (!highlightRects.isEmpty()) {
                                    highlight.startPosition = searchRange.beginning
                                    highlight.endPosition = searchRange.end
                                    val backward = selectionHelper.hasSelectedText(searchRange)
                                    highlightPresenter.updateSelection(highlight, highlightRects, highlightPresenter.currentColor, highlightPresenter.currentStyle, backward)
                                }
                            }
                        } else {
                            highlight.startPosition = columnRange.beginning
                            highlight.endPosition = columnRange.end
                            highlightPresenter.updateSelection(highlight, boxes, highlightPresenter.currentColor, highlightPresenter.currentStyle, backwardSelection)
                        }
                    }
                }
            }
        }
    }

    override fun reset() {
        super.reset()
        selectionRange = null
        lastRange = null
        lastSelectedText = null
        pageSelection = LastValidBoxState()
    }

    override fun clearSelection() {
        currentStart = null
        currentTouch = false
        selectionRange = null
        lastRange = null
    }

    override fun startEditing(highlight: Highlight, positionToEdit: HighlightPresenter.HighlightPosition, touchInfo: TouchInfo) {
        searchResults = emptyList()
        super.startEditing(highlight, positionToEdit, touchInfo)
        presenter.scheduleTask("EditHighlightTask") {
            val textRange = if (positionToEdit === HighlightPresenter.HighlightPosition.Beginning) TextRange(highlight.endPosition, highlight.startPosition) else TextRange(highlight.startPosition, highlight.endPosition)
            selectionRange = textRange
            editingHighlight = highlight
            currentStart = textRange.beginning
            lastRange = TextRange(highlight.startPosition, highlight.endPosition)
            highlightPresenter.applyHighlightStyle(highlight)
            AppLogger.log.debug("Selection: $selectionRange")
            highlightPresenter.bookReaderPresenter.readerHost.post(Runnable {
                selectionListener?.onSelectionStarted()
            })
        }
    }

    override fun endSelection(touchInfo: TouchInfo) {
        val currentTimeMillis = System.currentTimeMillis()
        presenter.scheduleTask("EndSelectionTask") {
            val highlight = editingHighlight
            val range = lastRange
            if (highlight == null) {
                return@scheduleTask
            }
            if (range != null && range.isDifferent()) {
                highlightStore.highlights.remove(highlight)
                val selection2 = (if (usesSearchRange) {
                    toSearchRange(range)
                } else {
                    null
                }) ?: run {
                    var expanded: TextRange = range
                    if (selectionHelper.isHighlightAllowed()) {
                        val touchTime = lastTouchTime
                        if (touchTime != 0L && currentTimeMillis - touchTime < 200L) {
                            if (selectionHelper.hasSelectedText(expanded)) {
                                expanded = expanded.reverse()
                            }
                            expanded = TextRange(selectionHelper.findExpandedStart(expanded), selectionHelper.findExpandedEnd(expanded))
                        } else {
                            expanded = selectionHelper.expandSelection(expanded)
                        }
                    } else if (selectionHelper.hasSelectedText(expanded)) {
                        expanded = expanded.reverse()
                    }
                    expanded
                }
                val selectedText = if (selection2.isDifferent()) {
                    getReader().fetchTextBetween(selection2.beginning, selection2.end)
                } else {
                    null
                }
                if (selectedText != null && !selectedText.isBlank()) {
                    highlight.sectionId = selectedText
                    highlight.startPosition = selection2.beginning
                    highlight.endPosition = selection2.end
                    highlight.pageNumber = getReader().getPositionPageNumber(highlight.startPosition)
                    scrollToRange(TextRange(highlight.startPosition, highlight.endPosition))
                    highlight.startPage = startPageIndex
                    highlight.endPage = endPageIndex
                    val highlightRects = selectionHelper.highlightPresenter.getBoxes(highlight)
                    for (currentPageModel in presenter.getPageModelsForHighlight(highlight)) {
                        if (isDualPageMode) {
                            (currentPageModel.highlightRects as PageHighlightBoxesFixedLayout).loadHighlights(getReader(), MathUtils.rendererFiltersFor(highlight))
                            val pageRects = currentPageModel.highlightRects
                            presenter.moveToInnerPageFromAsync(highlight.pageIndex().toInt())
                            pageRects.setQuads(highlight, getReader().getHighlightSegments(highlight))
                        } else {
                            currentPageModel.highlightRects.setRects(highlight, highlightRects.valuesFor(currentPageModel.pageNumber))
                        }
                    }
                    highlightPresenter.refreshHighlight(highlight)
                    highlightPresenter.bookReaderPresenter.readerHost.post(Runnable { onSelectionEnded(highlight, highlightRects) })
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

    fun findSearchResult(list: List<SearchResult>, textSelection: String): SearchResult? {
        for (result in list) {
            if (getReader().comparePositions(result.startLocation, textSelection) <= 0 && getReader().comparePositions(result.endLocation, textSelection) >= 0) {
                return result
            }
        }
        return null
    }

    override fun moveHighlight(touchInfo: TouchInfo, finished: Boolean) {
        val touchInfo2 = lastTouchInfo
        if (lastTouchTime == 0L || touchInfo2 == null || MathUtils.distance(
                touchInfo2.displayX - touchInfo.displayX,
                touchInfo2.displayY - touchInfo.displayY
            ) > 2.0f) {
            lastTouchTime = System.currentTimeMillis()
            lastTouchInfo = touchInfo
        }
        synchronized(SelectionController.Companion.lock) {
            val currentTask = moveTask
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

    override fun beginSelection(touchInfo: TouchInfo) {
        startTouch = touchInfo
        pageSelection = LastValidBoxState()
        currentTouch = false
        cancelMoveTask()
        val highlight = editingHighlight
        editingHighlight = null
        if (isDualPageMode) {
            endPageIndex = touchInfo.pageNumber
            startPageIndex = touchInfo.pageNumber
        } else {
            endPageIndex = touchInfo.viewPageIndex
            startPageIndex = touchInfo.viewPageIndex
        }
        if (highlight != null) {
            if (highlight.style == null) {
                AppLogger.log.warning("Plain selection, remove...")
                selectionListener!!.onSelectionCancelled()
            } else {
                val currentPageModel = presenter.getPageModel(if (isDualPageMode) touchInfo.pageNumber else touchInfo.viewPageIndex)
                if (currentPageModel == null) {
                    return
                }
                highlightPresenter.drawHighlight(currentPageModel, highlight, false)
            }
        }
        presenter.scheduleTask("StartSelectionTask") {
            val pos = highlightPresenter.getPositionFromTouch(touchInfo, true)
            currentStart = pos
            if (pos == null) {
                AppLogger.log.warning("getPositionFromAsync returned null. Cancelling selection")
            } else {
                searchResults = getReader().createContentIterator(pos).parseSentences()
                usesSearchRange = false
                editingHighlight = createHighlight(touchInfo)
                selectionRange = null
                lastRange = null
                highlightPresenter.bookReaderPresenter.readerHost.post(SelectionStartedTask(this@SelectionController))
            }
        }
    }

    fun scrollToRange(range: TextRange) {
        val bookReader: AbstractBookReader = getReader()
        if (!isDualPageMode) {
            val pageController = presenter.bookNavigator
            val currentPageIndex = pageController.currentPage()
            val currentTimeMillis = System.currentTimeMillis()
            var endFound = false
            var startFound = false
            var lastJumpSign = 0
            while (!startFound) {
                if (bookReader.isLocationValid(range.beginning) || System.currentTimeMillis() - currentTimeMillis >= 4000L) {
                    break
                }
                val currentPageText = bookReader.currentPageText
                val compareCurrent = bookReader.comparePositions(range.beginning, currentPageText)
                when {
                    compareCurrent < 0 -> {
                        bookReader.previousPage()
                        pageController.goToPage(highlightPresenter.bookReaderPresenter.pageCount() - 1)
                    }
                    compareCurrent > 0 -> {
                        highlightPresenter.advanceToNextPage(bookReader, pageController)
                        startFound = compareCurrent != lastJumpSign
                    }
                    else -> startFound = true
                }
                lastJumpSign = compareCurrent
            }
            startPageIndex = pageController.currentPage()
            while (!endFound) {
                if (bookReader.isLocationValid(range.end) || System.currentTimeMillis() - currentTimeMillis >= 4000L) {
                    break
                }
                when {
                    bookReader.comparePositions(bookReader.currentPositionId, range.end) < 0 -> {
                        highlightPresenter.advanceToNextPage(bookReader, pageController)
                    }
                    else -> endFound = true
                }
            }
            endPageIndex = pageController.currentPage()
            pageController.setCurrentPage(currentPageIndex)
        } else {
            bookReader.parsePosition(range.beginning).toInt().let {
                startPageIndex = it
                endPageIndex = it
            }
        }
    }

    fun toSearchRange(currentSelectionRange: TextRange): TextRange? {
        if (searchResults.isNotEmpty() && currentSelectionRange.beginning != null && currentSelectionRange.end != null) {
            val findSearchResult = findSearchResult(searchResults, currentSelectionRange.beginning)
            val findSearchResult2 = findSearchResult(searchResults, currentSelectionRange.end)
            if (findSearchResult != null && findSearchResult2 != null) {
                return TextRange(findSearchResult.startLocation, findSearchResult2.endLocation)
            }
        }
        return null
    }

    fun getReader(): AbstractBookReader { return highlightPresenter.bitmapReader }
    companion object {
        val lock = Any()
    }
}
