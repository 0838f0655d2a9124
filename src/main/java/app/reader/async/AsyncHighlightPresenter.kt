package app.reader.async

import app.common.ObjectUtils
import app.page.model.PageModel
import app.model2.PageTile
import app.model2.TextRange
import app.multimap.MultiMapWithList
import app.multimap.MultiValueMap
import app.reader.controller.AbstractAnnotationController
import app.reader.controller.BaseHighlightController
import app.reader.navigation.BookNavigator
import app.reader.render.TouchInfo
import app.reader.search.AbstractBookReader as BitmapBookReader
import app.settings.ReaderSettings
import com.hw.cookie.ebookreader.model.Highlight
import com.hw.jpaper.util.PRectangle
import com.ixrovel.android.reader.presenters.HighlightPresenter
import com.ixrovel.android.reader.views.SelectionEditorView
import timber.log.Timber

class AsyncHighlightPresenter(presenter: BitmapAsyncBookReaderPresenter, annotationPresenter: AbstractAnnotationController) : HighlightPresenter(presenter, annotationPresenter) {
    override fun applyHighlightToView(pageModel: PageModel, highlight: Highlight) {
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

    fun collectBoxes(selection: TextRange, startPage: Int, endPage: Int): MultiValueMap<Int, PRectangle> {
        val bitmapReader = getBitmapReader()
        bookReaderPresenter.ensureCurrentPageFromAsync()
        val fromText = bitmapReader.getCurrentPageText()
        val initialInnerPage = bookReaderPresenter.innerPageIndex
        val allBoxes = MultiMapWithList.createWithList<Int, PRectangle>()
        bookReaderPresenter.moveToInnerPageFromAsync(startPage)
        var internalPageNumber = bookReaderPresenter.innerPageIndex
        var i = startPage
        if (i <= endPage) {
            while (true) {
                val editor = selectionEditor
                val pageTile = if (editor != null) (editor as SelectionEditorView).layoutProvider.getPageTile(-1)
                               else bookReaderPresenter.getPageSize()
                val boxes = bitmapReader.getSearchRects(pageTile, selection.beginning, selection.end)
                if (bookReaderPresenter.isReflowed()) {
                    for (rect in boxes) {
                        rect.b = rect.b + bookReaderPresenter.themePresenter.getMarginOffset()
                        rect.c = rect.c + bookReaderPresenter.themePresenter.getMarginOffset()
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
        if (fromText != toText) {
            val exception = Exception("READER IS IN INCONSISTENT STATE")
            Timber.e(exception, "MRA-791 >>> getBoxesFromAsync, FATAL ERROR: getBoxesFromAsync has achieved a navigation side-effect from " + fromText + " --> " + toText + " ! The behavior will now be unpredictable.")
        }
        return allBoxes
    }

    fun getPositionFromTouch(touchInfo: TouchInfo, isWord: Boolean): String? {
        if (!ObjectUtils.areEqual(touchInfo.pageTile, touchPoint)) {
            val tile = touchInfo.pageTile
            touchPoint = PageTile(tile.pageWidth, tile.pageHeight, tile.left, tile.top, tile.right, tile.bottom)
        }
        val fromText = getBitmapReader().getCurrentPageText()
        val initialInnerPage = bookReaderPresenter.innerPageIndex
        if (bookReaderPresenter.isPagedLayout()) {
            bookReaderPresenter.moveToInnerPage(touchInfo.pageNumber)
        } else {
            bookReaderPresenter.moveToInnerPageFromAsync(touchInfo.viewPageIndex)
        }
        val bitmapReader = getBitmapReader()
        val position = bitmapReader.getTileContent(touchInfo.pageTile, touchInfo.pageX, touchInfo.pageY, isWord)

        bookReaderPresenter.moveToInnerPageFromAsync(initialInnerPage)
        val toText = getBitmapReader().getCurrentPageText()
        if (fromText == toText) return position
        val exception = Exception("READER IS IN INCONSISTENT STATE")
        Timber.e(exception, "MRA-751 >>> getPositionFromAsyncFATAL ERROR: getBoxesFromAsync has achieved a navigation side-effect from " + fromText + " --> " + toText + " ! The behavior will now be unpredictable.")
        return position
    }

    fun getSelectionStrategy(): BitmapSelectionEditorStrategy {
        return popupState as BitmapSelectionEditorStrategy
    }

    fun advanceToNextPage(bookReader: BitmapBookReader, bookNavigator: BookNavigator) {
        bookReader.nextPage()
        bookNavigator.navigateTo(bookReaderPresenter.getInnerPageIndex() + 1)
    }

    override fun drawHighlight(pageModel: PageModel, highlight: Highlight, isSelection: Boolean) {
        var allBoxes = pageModel.highlightRects.getRects(highlight)
        if (allBoxes == null && isSelection) {
            val selectionBoxes = getSelectionBoxes(TextRange(highlight.startPosition, highlight.endPosition))
            allBoxes = selectionBoxes.valuesFor(pageModel.getInternalPageNumber())
        }
        if (allBoxes == null) return
        pageModel.removeHighlight(highlight)
        pageModel.highlightRects.setRects(highlight, allBoxes)
    }

    override fun isEditable(): Boolean = ReaderSettings.isEditingEnabled()

    override fun createPopupState(): BaseHighlightController<*, *> = BitmapSelectionEditorStrategy(bookReaderPresenter as BitmapAsyncBookReaderPresenter, this, colorMap)


    override fun moveHandle(highlight: Highlight, positionToEdit: HighlightPresenter.HighlightPosition, touchInfo: TouchInfo) {
        val selectionStrategy1 = getSelectionStrategy()
        if (selectionStrategy1.isSingleRect) {
            selectionStrategy1.startPageIndex = highlight.getPageNumber().toInt()
            selectionStrategy1.endPageIndex = highlight.getPageNumber().toInt()
        } else {
            selectionStrategy1.startPageIndex = highlight.startPage
            selectionStrategy1.endPageIndex = highlight.endPage
        }
        popupState.startEditing(highlight, positionToEdit, touchInfo)
        bookReaderPresenter.onPagesChanged();
    }

    override fun getBoxes(highlight: Highlight): MultiValueMap<Int, PRectangle> {
        val range = TextRange(highlight.startPosition, highlight.endPosition)
        val boxes = getSelectionBoxes(range);
        highlight.startPage = getSelectionStrategy().startPageIndex
        highlight.endPage = getSelectionStrategy().endPageIndex
        return boxes
    }

    override fun measureText(position: String): Double {
        return getBitmapReader().getPositionPageNumber(position)
    }

    override fun isValidPosition(position: Int): Boolean {
        return position % 2 == 0
    }
}
