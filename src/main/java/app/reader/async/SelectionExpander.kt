package app.reader.async

import app.bookinfos.util.BookInfosUtil
import app.common.StringUtils
import app.eula.getBestPage
import app.eula.getWordBox
import app.eula.getWorstPage
import app.model2.TextRange
import app.reader.search.AbstractBookReader as BitmapBookReader
import com.hw.cookie.ebookreader.engine.bitmap.BitmapContentIterator
class SelectionExpander(
    val presenter: AsyncBookReaderPresenter,
    val highlightPresenter: AsyncHighlightPresenter,
    val adobeSelectionEditorStrategy: SelectionController
) {
    val reader: BitmapBookReader
        get() = highlightPresenter.getBitmapReader()

    fun findExpandedStart(selection: TextRange): String {
        val selectMoveStart = selection.beginning
        val startPage = adobeSelectionEditorStrategy.startPageIndex
        val endPage = adobeSelectionEditorStrategy.endPageIndex
        val allBoxes = highlightPresenter.collectBoxes(selection, startPage, endPage)
        val bestPageKey = allBoxes.keys().getBestPage()
        val wordBox = allBoxes.valuesFor(bestPageKey).getWordBox()
        // Move back by up to 19 characters, then check whether the selection still starts on the same line
        val nextPosition = seekPosition(selectMoveStart, selection, BitmapContentIterator.Direction.PREVIOUS, 19, true)
        var resultSelection = TextRange(nextPosition, selection.end)
        val startPage2 = adobeSelectionEditorStrategy.startPageIndex
        val endPage2 = adobeSelectionEditorStrategy.endPageIndex
        val boxes1 = highlightPresenter.collectBoxes(resultSelection, startPage2, endPage2).valuesFor(bestPageKey)
        val box2 = boxes1.getWordBox() ?: return selection.beginning
        if (wordBox != null && box2.left < wordBox.left) {
            // The jump left the line: step back one position at a time while staying on it
            var lastPosition = selection.beginning
            lateinit var range2: TextRange
            while (true) {
                val pos = seekPosition(lastPosition, selection, BitmapContentIterator.Direction.PREVIOUS, 0, false)
                range2 = TextRange(pos, selection.beginning)
                val boxes2 = highlightPresenter.collectBoxes(
                    range2,
                    adobeSelectionEditorStrategy.startPageIndex,
                    adobeSelectionEditorStrategy.endPageIndex
                ).valuesFor(bestPageKey)
                val box3 = boxes2.getWordBox()
                val from2 = range2.beginning
                if (box3 == null || box3.left != wordBox.left || BookInfosUtil.equalsNullSafe(lastPosition, from2)) break
                lastPosition = from2
            }
            resultSelection = TextRange(lastPosition, range2.end)
        }
        return resultSelection.beginning
    }

    fun seekPosition(
        initialPosition: String,
        selection: TextRange,
        direction: BitmapContentIterator.Direction,
        n: Int,
        stopIfPreviousIsSpace: Boolean
    ): String {
        val iterator = reader.createContentIterator(initialPosition)
        var nextPosition = initialPosition
        if (stopIfPreviousIsSpace) {
            val prevChar = iterator.iter(direction.other(), n)
            val previousPosition = iterator.currentPosition
            if (previousPosition != null) {
                if (prevChar != null && org.apache.commons.lang3.StringUtils.isBlank(prevChar)) return previousPosition
                nextPosition = previousPosition
            }
        }
        val curChar = iterator.iter(direction, n)
        val curPos = iterator.getCurrentPosition()
        iterator.release()
        if (curPos != null && curPos.isNotEmpty()) {
            // Accept the new position for a whole word, or when the selected text already spans several words
            val isWord = curChar != null && !org.apache.commons.lang3.StringUtils.isBlank(curChar) && (StringUtils.isNotEmpty(curChar) && curChar.all { it.isLetterOrDigit() } || reader.fetchTextBetween(selection.beginning, selection.end).let { text -> StringUtils.isNotEmpty(text) && text.any { it.isWhitespace() } })
            if (isWord) nextPosition = curPos
        }
        return nextPosition
    }

    fun findExpandedEnd(selection: TextRange): String {
        val startPage = adobeSelectionEditorStrategy.startPageIndex
        val endPage = adobeSelectionEditorStrategy.endPageIndex
        val bestPageKey = highlightPresenter.collectBoxes(selection, startPage, endPage).keys().getWorstPage()
        val startPage1 = adobeSelectionEditorStrategy.startPageIndex
        val endPage1 = adobeSelectionEditorStrategy.endPageIndex
        val wordBox1 = highlightPresenter.collectBoxes(selection, startPage1, endPage1).valuesFor(bestPageKey).getWordBox()
        val beginning = selection.beginning
        // Move forward by up to 19 characters, then check whether the selection still ends on the same line
        val nextPosition = seekPosition(selection.end, selection, BitmapContentIterator.Direction.NEXT, 19, false)
        var resultSelection = TextRange(beginning, nextPosition)
        val startPage2 = adobeSelectionEditorStrategy.startPageIndex
        val endPage2 = adobeSelectionEditorStrategy.endPageIndex
        val boxes2 = highlightPresenter.collectBoxes(resultSelection, startPage2, endPage2).valuesFor(bestPageKey)
        val box2 = boxes2.getWordBox() ?: return selection.end
        if (wordBox1 != null && box2.right() > wordBox1.right()) {
            // The jump left the line: step forward one position at a time while staying on it
            var lastPosition = selection.end
            lateinit var range: TextRange
            while (true) {
                val from = selection.end
                val pos = seekPosition(lastPosition, selection, BitmapContentIterator.Direction.NEXT, 0, false)
                range = TextRange(from, pos)
                val boxes = highlightPresenter.collectBoxes(
                    range,
                    adobeSelectionEditorStrategy.startPageIndex,
                    adobeSelectionEditorStrategy.endPageIndex
                ).valuesFor(bestPageKey)
                val box = boxes.getWordBox()
                val to = range.end
                if (box == null || box.right() != wordBox1.right() || BookInfosUtil.equalsNullSafe(lastPosition, range.end)) break
                lastPosition = to
            }
            resultSelection = TextRange(range.beginning, lastPosition)
        }
        return resultSelection.end
    }

    fun expandSelection(sel: TextRange): TextRange {
        var selection = sel
        val reversedSelection = hasSelectedText(selection)
        if (reversedSelection) selection = TextRange(selection.end, selection.beginning)
        val characters = if (selection.beginning == selection.end) null else reader.fetchTextBetween(selection.beginning, selection.end)
        if (characters == null || !characters.contains(" ")) {
            val start = findExpandedStart(selection)
            selection = TextRange(start, selection.end)
            val end = findExpandedEnd(selection)
            return TextRange(start, end)
        }
        if (reversedSelection) {
            val start = selection.beginning
            val end = findExpandedEnd(selection)
            return TextRange(start, end)
        }
        return selection
    }

    fun isHighlightAllowed(): Boolean {
        val book = highlightPresenter.bookInfos
        return !book.isRightToLeft && !presenter.isReflowed() && (!presenter.reflowable || !presenter.isRmsdk)
    }

    fun hasSelectedText(range: TextRange): Boolean = reader.comparePositions(range.beginning, range.end) > 0
}
