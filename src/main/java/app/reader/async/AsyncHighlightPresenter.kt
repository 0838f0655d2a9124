/*
 * Computes highlight and selection rectangles and touch positions for bitmap engines by moving the
 * shared reader to other inner pages and back. collectBoxes and getPositionFromTouch record the
 * current page text, navigate, query the reader, return to the saved inner page, and log an error
 * if the text then differs. Selection state lives in popupState, a SelectionController built by
 * createPopupState. getSelectionBoxes scrolls it to a range and reads its start and end page
 * indexes. drawHighlight and applyHighlightToView write rects into the page model's
 * highlightRects.
 */
package app.reader.async

import app.page.model.PageModel
import app.model2.PageTile
import app.model2.TextRange
import app.multimap.ListMultiValueMap
import app.multimap.MultiValueMap
import app.reader.controller.AbstractAnnotationController
import app.reader.controller.BaseHighlightController
import app.reader.navigation.BookNavigator
import app.reader.render.TouchInfo
import app.reader.search.AbstractBookReader as BitmapBookReader
import com.hw.cookie.ebookreader.model.Highlight
import com.hw.jpaper.util.PRectangle
import com.ixrovel.android.reader.presenters.HighlightPresenter
import com.ixrovel.android.reader.views.SelectionEditorView
import timber.log.Timber

class AsyncHighlightPresenter(presenter: AsyncBookReaderPresenter, annotationPresenter: AbstractAnnotationController) : HighlightPresenter(presenter, annotationPresenter) {
    val bookReaderPresenter: AsyncBookReaderPresenter
        get() = reader as AsyncBookReaderPresenter

    override fun applyHighlightToView(pageModel: PageModel, highlight: Highlight) {
        // Only a highlight that already has rects is changed. Its rects are read before
        // removeHighlight and set again after it.
        val rects = pageModel.highlightRects.getRects(highlight)
        if (rects != null) {
            pageModel.removeHighlight(highlight)
            pageModel.highlightRects.setRects(highlight, rects)
        }
    }

    fun getBitmapReader(): BitmapBookReader = bookReader as BitmapBookReader

    fun getSelectionBoxes(range: TextRange): MultiValueMap<Int, PRectangle> {
        getSelectionStrategy().scrollToRange(range)
        return collectBoxes(range, getSelectionStrategy().startPageIndex, getSelectionStrategy().endPageIndex)
    }

    /**
     * Example: startPage 3 and endPage 4 move to inner page 3 and store rects under key 3. The
     * loop then steps to the next inner page and stores rects under key 4. It steps once more, and
     * the reader then returns to the saved page. When startPage is greater than endPage, no page
     * is read and the map comes back empty.
     */
    fun collectBoxes(selection: TextRange, startPage: Int, endPage: Int): MultiValueMap<Int, PRectangle> {
        val bitmapReader = getBitmapReader()
        bookReaderPresenter.ensureCurrentPageFromAsync()
        // This page text is compared after the final move back to check that the reader ended
        // where it started.
        val fromText = bitmapReader.getCurrentPageText()
        val initialInnerPage = bookReaderPresenter.innerPageIndex
        val allBoxes = ListMultiValueMap.createHashed<Int, PRectangle>()
        bookReaderPresenter.moveToInnerPageFromAsync(startPage)
        var internalPageNumber = bookReaderPresenter.innerPageIndex
        var i = startPage
        if (i <= endPage) {
            while (true) {
                val editor = selectionEditor
                // With a selection editor open, its layout provider's page layout replaces the
                // presenter's view tile.
                val pageTile = if (editor != null) (editor as SelectionEditorView).layoutProvider.getPageLayout(-1)
                               else bookReaderPresenter.viewTile
                val boxes = bitmapReader.getSearchRects(pageTile, selection.from, selection.to)
                // In reflowed mode each rect is shifted right and down by the theme's left and top
                // padding.
                if (bookReaderPresenter.isReflowed()) {
                    for (rect in boxes) {
                        val margins = bookReaderPresenter.themePresenter.getPadding()
                        rect.x = rect.x + margins.left
                        rect.y = rect.y + margins.top
                    }
                }
                allBoxes.putAll(i, boxes)
                internalPageNumber++
                bookReaderPresenter.moveToInnerPageFromAsync(internalPageNumber)
                if (i == endPage) break
                i++
            }
        }
        bookReaderPresenter.moveToInnerPageFromAsync(initialInnerPage)
        val toText = bitmapReader.getCurrentPageText()
        // A mismatch is only logged; the collected boxes are still returned.
        if (fromText != toText) {
            val exception = Exception("READER IS IN INCONSISTENT STATE")
            Timber.e(exception, "MRA-791 >>> getBoxesFromAsync, FATAL ERROR: getBoxesFromAsync has achieved a navigation side-effect from " + fromText + " --> " + toText + " ! The behavior will now be unpredictable.")
        }
        return allBoxes
    }

    fun getPositionFromTouch(touchInfo: TouchInfo, isWord: Boolean): String? {
        // The tile is copied into touchPoint only when it differs from the cached one.
        if (touchInfo.pageTile != touchPoint) {
            val tile = touchInfo.pageTile
            touchPoint = PageTile(tile.pageWidth, tile.pageHeight, tile.left, tile.top, tile.right, tile.bottom)
        }
        val fromText = getBitmapReader().getCurrentPageText()
        val initialInnerPage = bookReaderPresenter.innerPageIndex
        // Paged layout navigates by touchInfo.pageNumber with moveToInnerPage. Other layouts use
        // the async move with viewPageIndex.
        if (bookReaderPresenter.isPagedLayout()) {
            bookReaderPresenter.moveToInnerPage(touchInfo.pageNumber)
        } else {
            bookReaderPresenter.moveToInnerPageFromAsync(touchInfo.viewPageIndex)
        }
        val bitmapReader = getBitmapReader()
        val position = bitmapReader.getTileContent(touchInfo.pageTile, touchInfo.pageX, touchInfo.pageY, isWord)

        bookReaderPresenter.moveToInnerPageFromAsync(initialInnerPage)
        val toText = getBitmapReader().getCurrentPageText()
        // The position is returned whether or not the reader came back to the same page text; a
        // mismatch is only logged.
        if (fromText == toText) return position
        val exception = Exception("READER IS IN INCONSISTENT STATE")
        Timber.e(exception, "MRA-751 >>> getPositionFromAsyncFATAL ERROR: getBoxesFromAsync has achieved a navigation side-effect from " + fromText + " --> " + toText + " ! The behavior will now be unpredictable.")
        return position
    }

    fun getSelectionStrategy(): SelectionController {
        // This cast holds because createPopupState always builds a SelectionController.
        return popupState as SelectionController
    }

    fun advanceToNextPage(bookReader: BitmapBookReader, bookNavigator: BookNavigator) {
        bookReader.nextPage()
        // currentPage is set to the inner page index after nextPage plus one, for example index 4
        // gives 5.
        bookNavigator.currentPage = bookReaderPresenter.getInnerPageIndex() + 1
    }

    override fun drawHighlight(pageModel: PageModel, highlight: Highlight, isSelection: Boolean) {
        var allBoxes = pageModel.highlightRects.getRects(highlight)
        // Boxes are computed on demand only for a selection without cached rects, and only this
        // page's boxes are kept. When neither source yields boxes, the page model is left
        // unchanged.
        if (allBoxes == null && isSelection) {
            val selectionBoxes = getSelectionBoxes(TextRange(highlight.startPosition, highlight.endPosition))
            allBoxes = selectionBoxes.valuesFor(pageModel.internalPageNumber)
        }
        if (allBoxes == null) return
        pageModel.removeHighlight(highlight)
        pageModel.highlightRects.setRects(highlight, allBoxes)
    }

    // the bitmap engines let the reader move a highlight's ends (moveHandle)
    override fun isEditable(): Boolean = true

    override fun createPopupState(): BaseHighlightController<*, *> = SelectionController(bookReaderPresenter, this, colors)


    override fun moveHandle(highlight: Highlight, positionToEdit: HighlightPresenter.HighlightPosition, touchInfo: TouchInfo) {
        val selectionStrategy1 = getSelectionStrategy()
        // In dual page mode both indexes are pinned to the highlight's page number. Otherwise they
        // take the highlight's stored start and end pages. The indexes are set before editing
        // starts, and then the pages are redrawn.
        if (selectionStrategy1.isDualPageMode) {
            selectionStrategy1.startPageIndex = highlight.pageNumber.toInt()
            selectionStrategy1.endPageIndex = highlight.pageNumber.toInt()
        } else {
            selectionStrategy1.startPageIndex = highlight.startPage
            selectionStrategy1.endPageIndex = highlight.endPage
        }
        popupState.startEditing(highlight, positionToEdit, touchInfo)
        bookReaderPresenter.onPagesChanged();
    }

    /**
     * Besides returning boxes, this call writes the selection's page indexes back onto the
     * highlight.
     */
    override fun getBoxes(highlight: Highlight): MultiValueMap<Int, PRectangle> {
        val range = TextRange(highlight.startPosition, highlight.endPosition)
        val boxes = getSelectionBoxes(range);
        highlight.startPage = getSelectionStrategy().startPageIndex
        highlight.endPage = getSelectionStrategy().endPageIndex
        return boxes
    }

    /**
     * Returns the reader's page number for the position string.
     */
    override fun measureText(position: String): Double {
        return getBitmapReader().getPositionPageNumber(position)
    }

    /**
     * Only even values pass, so 4 is valid and 5 is not.
     */
    override fun isValidPosition(position: Int): Boolean {
        return position % 2 == 0
    }
}
