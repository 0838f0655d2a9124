/*
 * Widens a text selection so it covers whole words without spilling past the edge of the original
 * word box. expandSelection puts the range in order, then calls findExpandedStart and
 * findExpandedEnd. Each of these jumps with seekPosition and asks highlightPresenter for the
 * highlight boxes on one page, comparing the word box's left or right edge before and after the
 * jump. Every box request takes its page bounds from adobeSelectionEditorStrategy, and text access
 * goes through the reader fetched from highlightPresenter.
 */
package app.reader.async

import app.bookinfos.util.BookInfosUtil
import org.apache.commons.lang3.StringUtils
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

    /**
     * Returns the new start position. The page key chosen by getBestPage for the original
     * selection is reused for every later box lookup, so the before and after word boxes come from
     * the same page. If the jumped range has no word box on that page, the original start is
     * returned unchanged.
     */
    fun findExpandedStart(selection: TextRange): String {
        val selectMoveStart = selection.from
        val startPage = adobeSelectionEditorStrategy.startPageIndex
        val endPage = adobeSelectionEditorStrategy.endPageIndex
        val allBoxes = highlightPresenter.collectBoxes(selection, startPage, endPage)
        val bestPageKey = allBoxes.keys().getBestPage()
        val wordBox = allBoxes.valuesFor(bestPageKey).getWordBox()
        // Move back by up to 19 characters, then check whether the selection still starts on the same line
        val nextPosition = seekPosition(selectMoveStart, selection, BitmapContentIterator.Direction.PREVIOUS, 19, true)
        var resultSelection = TextRange(nextPosition, selection.to)
        val startPage2 = adobeSelectionEditorStrategy.startPageIndex
        val endPage2 = adobeSelectionEditorStrategy.endPageIndex
        val boxes1 = highlightPresenter.collectBoxes(resultSelection, startPage2, endPage2).valuesFor(bestPageKey)
        val box2 = boxes1.getWordBox() ?: return selection.from
        // A smaller left edge than before, for example 40 against an original 120, means the jump
        // reached text left of the original word box.
        if (wordBox != null && box2.x < wordBox.x) {
            // The jump left the line: step back one position at a time while staying on it
            var lastPosition = selection.from
            lateinit var range2: TextRange
            while (true) {
                val pos = seekPosition(lastPosition, selection, BitmapContentIterator.Direction.PREVIOUS, 0, false)
                range2 = TextRange(pos, selection.from)
                val boxes2 = highlightPresenter.collectBoxes(
                    range2,
                    adobeSelectionEditorStrategy.startPageIndex,
                    adobeSelectionEditorStrategy.endPageIndex
                ).valuesFor(bestPageKey)
                val box3 = boxes2.getWordBox()
                val from2 = range2.from
                // The walk stops when the box disappears, when its left edge no longer equals the
                // original x, or when seekPosition returns the same position. The last check keeps
                // the loop from spinning at a boundary, and lastPosition holds the last step that
                // kept the original left edge.
                if (box3 == null || box3.x != wordBox.x || BookInfosUtil.equalsNullSafe(lastPosition, from2)) break
                lastPosition = from2
            }
            resultSelection = TextRange(lastPosition, range2.to)
        }
        return resultSelection.from
    }

    /**
     * Moves a content iterator from initialPosition and returns where it lands, or a fallback.
     * With stopIfPreviousIsSpace, it first moves n steps against direction. If that read is blank,
     * the reached position is returned at once; otherwise it becomes the fallback, and the main
     * move starts from there. The iterator is released on both return paths.
     */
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
                if (prevChar != null && org.apache.commons.lang3.StringUtils.isBlank(prevChar)) {
                    iterator.release()
                    return previousPosition
                }
                nextPosition = previousPosition
            }
        }
        val curChar = iterator.iter(direction, n)
        val curPos = iterator.currentPosition
        iterator.release()
        // A missing or empty position keeps the fallback.
        if (curPos != null && curPos.isNotEmpty()) {
            // Accept the new position for a whole word, or when the selected text already spans several words
            val isWord = curChar != null && !org.apache.commons.lang3.StringUtils.isBlank(curChar) && (StringUtils.isNotEmpty(curChar) && curChar.all { it.isLetterOrDigit() } || reader.fetchTextBetween(selection.from, selection.to).let { text -> text != null && text.isNotEmpty() && text.any { it.isWhitespace() } })
            // For example, a read of "cat" is accepted, while "cat," is accepted only if the
            // selected text contains whitespace.
            if (isWord) nextPosition = curPos
        }
        return nextPosition
    }

    /**
     * Mirrors findExpandedStart for the end. The page key comes from getWorstPage, the jump runs
     * forward from selection.to without the space check, and right edges are compared instead of
     * left edges. With no word box after the jump, the original end is returned.
     */
    fun findExpandedEnd(selection: TextRange): String {
        val startPage = adobeSelectionEditorStrategy.startPageIndex
        val endPage = adobeSelectionEditorStrategy.endPageIndex
        val bestPageKey = highlightPresenter.collectBoxes(selection, startPage, endPage).keys().getWorstPage()
        val startPage1 = adobeSelectionEditorStrategy.startPageIndex
        val endPage1 = adobeSelectionEditorStrategy.endPageIndex
        val wordBox1 = highlightPresenter.collectBoxes(selection, startPage1, endPage1).valuesFor(bestPageKey).getWordBox()
        val beginning = selection.from
        // Move forward by up to 19 characters, then check whether the selection still ends on the same line
        val nextPosition = seekPosition(selection.to, selection, BitmapContentIterator.Direction.NEXT, 19, false)
        var resultSelection = TextRange(beginning, nextPosition)
        val startPage2 = adobeSelectionEditorStrategy.startPageIndex
        val endPage2 = adobeSelectionEditorStrategy.endPageIndex
        val boxes2 = highlightPresenter.collectBoxes(resultSelection, startPage2, endPage2).valuesFor(bestPageKey)
        val box2 = boxes2.getWordBox() ?: return selection.to
        if (wordBox1 != null && box2.right > wordBox1.right) {
            // The jump left the line: step forward one position at a time while staying on it
            var lastPosition = selection.to
            lateinit var range: TextRange
            while (true) {
                val from = selection.to
                val pos = seekPosition(lastPosition, selection, BitmapContentIterator.Direction.NEXT, 0, false)
                range = TextRange(from, pos)
                val boxes = highlightPresenter.collectBoxes(
                    range,
                    adobeSelectionEditorStrategy.startPageIndex,
                    adobeSelectionEditorStrategy.endPageIndex
                ).valuesFor(bestPageKey)
                val box = boxes.getWordBox()
                // The walk ends when the box is gone, its right edge differs from the original, or
                // the position stops advancing. lastPosition then holds the last accepted step and
                // becomes the returned end.
                val to = range.to
                if (box == null || box.right != wordBox1.right || BookInfosUtil.equalsNullSafe(lastPosition, range.to)) break
                lastPosition = to
            }
            resultSelection = TextRange(range.from, lastPosition)
        }
        return resultSelection.to
    }

    /**
     * A range whose from is ordered after to is swapped first. An empty range, or one whose text
     * has no space, is expanded at both ends, and the end search uses the already moved start. A
     * range containing a space comes back unchanged, unless it arrived reversed, in which case
     * only its end is expanded.
     */
    fun expandSelection(sel: TextRange): TextRange {
        var selection = sel
        val reversedSelection = hasSelectedText(selection)
        if (reversedSelection) selection = TextRange(selection.to, selection.from)
        val characters = if (selection.from == selection.to) null else reader.fetchTextBetween(selection.from, selection.to)
        if (characters == null || !characters.contains(" ")) {
            val start = findExpandedStart(selection)
            selection = TextRange(start, selection.to)
            val end = findExpandedEnd(selection)
            return TextRange(start, end)
        }
        if (reversedSelection) {
            val start = selection.from
            val end = findExpandedEnd(selection)
            return TextRange(start, end)
        }
        return selection
    }

    /**
     * True only for left-to-right books that are not reflowed and not both reflowable and rmsdk; a
     * reflowable rmsdk book is refused.
     */
    fun isHighlightAllowed(): Boolean {
        val book = presenter.bookInfos
        return !book.isRightToLeft && !presenter.isReflowed() && (!presenter.reflowable || !presenter.isRmsdk)
    }

    /**
     * A positive comparePositions means from lies after to, which expandSelection treats as a
     * reversed range.
     */
    fun hasSelectedText(range: TextRange): Boolean = reader.comparePositions(range.from, range.to) > 0
}
