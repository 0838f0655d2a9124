/*
 * Splits the text on one rendered PDF page into blocks and turns each block into a PdfSearchResult
 * tagged as a paragraph or a heading. The constructor keeps the table of contents entries for the
 * current page. It also finds the first and last character index of every link on the page.
 * searchPageRange walks the visible text rectangles in order and extends the current block until
 * it sees a gap in character indices, a finished sentence on the same line, or a layout break. At
 * that point it flushes the block through addSearchResult. resultCount is shared across calls and
 * numbers the element ids.
 */
package app.pdf.search

import app.eula.MathUtils
import app.model2.PageTile
import app.model2.TocEntry
import com.hw.cookie.ebookreader.model.LinkInfo
import com.hw.cookie.ebookreader.model.TextSectionType
import com.hw.jpaper.util.PPoint
import com.hw.jpaper.util.PRectangle
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore

internal class PdfPageSearcher(val pdfiumReader: PdfiumEvtaTra, val pdfiumCore: PdfiumCore, val pageTile: PageTile, val textPage: PdfDocument.TextPage, tocItems: List<TocEntry>, links: List<LinkInfo>, density: Float) {
    /**
     * Read once when the searcher is built, so the searcher stays on that page even if the reader
     * moves on later.
     */
    val pageIndex = pdfiumReader.currentPage
    /**
     * Never reset, so element ids stay distinct across several searchPageRange calls on the same
     * instance.
     */
    var resultCount = 0
    /**
     * The call gets the one-based page number, so page index 0 becomes 1.0, and the new list is
     * handed in for it to fill.
     */
    val tocItems = ArrayList<TocEntry>().also { pdfiumReader.collectTocEntries(pageIndex + 1.0, tocItems, it) }
    val linkBoundaries = run {
        val linkItems = ArrayList<LinkBoundary>()
        for (linkInfo in links) {
            // Only the first box of each link is probed, and a link with no boxes makes first()
            // throw.
            val bounds = linkInfo.boxes.first()
            // The probes sit a third of the box height inside the top-left and bottom-right
            // corners, and -1 means no character was hit.
            var start = pdfiumReader.charIndexAtPoint(pageTile, PPoint(bounds.x, bounds.y + bounds.height / 3), textPage)
            var end = pdfiumReader.charIndexAtPoint(pageTile, PPoint(bounds.right, bounds.bottom - bounds.height / 3), textPage)
            if (start == -1 || end == -1) {
                // The corner probes hit no character, so scan the link box on a grid instead.
                val pixelsPerCharacter: Int = (5 * density).toInt()

                for (x in bounds.x..bounds.right step pixelsPerCharacter) {
                    for (y in bounds.y..bounds.bottom step pixelsPerCharacter) {
                        val index = pdfiumReader.charIndexAtPoint(pageTile, PPoint(x, y), textPage)
                        // start keeps the smallest index found and end the largest, and a -1 is
                        // replaced by the next probe's result. For example, probes of 12, -1 and 9
                        // give a start of 9 and an end of 12.
                        start = if (start == -1) {
                            index
                        } else if (index > -1) {
                            Math.min(start, index)
                        } else {
                            start
                        }
                        end = if (end == -1) {
                            index
                        } else if (index > -1) {
                            Math.max(end, index)
                        } else {
                            end
                        }
                    }
                }
            }
            // If no grid point hits text, the boundary is stored with -1 indices.
            linkItems.add(LinkBoundary(start, end, linkInfo))
        }
        linkItems
    }

    /**
     * Reads the characters from `from` to `to` inclusive, so from 10 to 14 reads 5 characters. An
     * exact match with a page TOC title selects a heading level: depths 1 to 5 map directly and
     * deeper entries map to HEADER_06. No match, or depth 0, gives PARAGRAPH. Each result gets
     * every link boundary on the page.
     */
    fun addSearchResult(page: PdfDocument.TextPage, from: Int, to: Int, processedResult: MutableList<PdfSearchResult>) {
        val remainingText = pdfiumCore.getTextGetText(page, from, to - from + 1)
        // If several entries share the title, the first one wins.
        val tocItem = tocItems.firstOrNull { it.title != null && it.title == remainingText }
        val tocDepth = tocItem?.depth ?: -1
        val tocLevel = when {
            tocDepth == 1 -> TextSectionType.HEADER_01
            tocDepth == 2 -> TextSectionType.HEADER_02
            tocDepth == 3 -> TextSectionType.HEADER_03
            tocDepth == 4 -> TextSectionType.HEADER_04
            tocDepth == 5 -> TextSectionType.HEADER_05
            tocDepth >= 6 -> TextSectionType.HEADER_06
            else -> TextSectionType.PARAGRAPH
        }
        val remainingStartLoc = PdfLocation.factory.create(pageIndex, from)
        val remainingEndLoc = PdfLocation.factory.create(pageIndex, to)
        // The element id joins the section type and the running counter, so results within this
        // searcher do not collide.
        processedResult.add(PdfSearchResult(remainingText, 0, remainingStartLoc, remainingEndLoc, tocLevel, "$tocLevel-${resultCount}", linkBoundaries))
        resultCount++
    }

    fun searchPageRange(pageStart: PdfLocation, pageEnd: PdfLocation): List<PdfSearchResult> {

        // Rectangles that fall wholly outside the page tile are dropped, while ones that are
        // partly visible are kept.
        val originalRectangles = pdfiumReader.getTextRects(pageTile, pageStart, pageEnd)
        val visibleRectangles = ArrayList<PRectangle>().also { visible ->
            val pageRectangle = pageTile.toRectangle()
            originalRectangles.filterTo(visible) { pageRectangle.contains(it) || pageRectangle.intersects(it) }
        }

        val processedResult = ArrayList<PdfSearchResult>()

        var remainingText: CharSequence
        // -1 means no block has started yet, and both values are set from the first visible
        // rectangle.
        var remainingStartIndex = -1
        var remainingEndIndex = -1

        var prevText: CharSequence = ""
        // The bounding box of the current block, reset when a new block begins and grown as
        // rectangles join.
        val mergedRectangle: PRectangle = PRectangle()
        var rectangles = ArrayList<PRectangle>()

        // These points are reused for every rectangle instead of being allocated each time.
        val tmpPLeftPoint = PPoint()
        val tmpPRightPoint = PPoint()

        // Loop of every rectangle found on the current page.
        for (rectangle in visibleRectangles) {

            tmpPLeftPoint.x = rectangle.x
            // Probes the middle of the rectangle's left edge.
            tmpPLeftPoint.y = rectangle.y + rectangle.height / 2
            val leftCharIndex = pdfiumReader.charIndexAtPoint(pageTile, tmpPLeftPoint, textPage)

            // Construct a point that is slightly right to the found element in order to know the ending boundary of a text.
            tmpPRightPoint.x = rectangle.right + 1
            tmpPRightPoint.y = rectangle.y + rectangle.height / 2
            val rightCharIndex = pdfiumReader.charIndexAtPoint(pageTile, tmpPRightPoint, textPage)

            // Always the left index should be smaller than the right index
            val leftIndex: Int = Math.min(leftCharIndex, rightCharIndex)
            val rightIndex: Int = Math.max(leftCharIndex, rightCharIndex)

            if (remainingStartIndex < 0) remainingStartIndex = leftIndex
            if (remainingEndIndex < 0) remainingEndIndex = rightIndex

            // Holds the text of this rectangle alone, which becomes prevText for the sentence-end
            // test on the next rectangle.
            remainingText = pdfiumCore.getTextGetText(textPage, leftIndex, rightIndex - leftIndex + 1)

            // True when this rectangle starts more than 4 characters after the block's current
            // end. For example, an end of 20 and a left index of 25 give a gap of 5, which starts
            // a new block.
            val jumpBackBy60 = (leftIndex - remainingEndIndex > 4)
            // The first rectangle of a block has no predecessor, so it never counts as being on
            // the same line.
            val onTheSameLine = if (rectangles.isEmpty()) false else isOnSameLine(rectangles.last(), rectangle)
            // Text ending in sentence punctuation splits the block only when the next rectangle
            // continues on the same line.
            val endsWithPunctuation = onTheSameLine && sentenceEndPattern.matches(prevText)
            // A rectangle that is neither merged nor on the same line starts a new block when it lies apart from the collected ones.
            val locationDiscrepancy = rectangles.isNotEmpty() && !mergedRectangle.contains(rectangle) && !isOnSameLine(rectangles.last(), rectangle) && rectangles.let { existingRectangles ->
                var insideParent = false
                var rectangleOverlap = true
                var hasIncompleteElements = false
                var maximumElementSizeRatio = Double.MAX_VALUE
                for (existingRectangle in existingRectangles) {
                    // insideParent is set when either vertical span contains the other, and it
                    // stops the search so that no split happens.
                    val rectangleIsInsideRectangle = existingRectangle.y <= rectangle.y && existingRectangle.bottom >= rectangle.bottom
                    val dataRectangleIsInsideCurrentRectangle = rectangle.y <= existingRectangle.y && rectangle.bottom >= existingRectangle.bottom
                    insideParent = rectangleIsInsideRectangle || dataRectangleIsInsideCurrentRectangle
                    if (insideParent) break
                    // rectangleOverlap starts true and turns false at the first collected
                    // rectangle that intersects or is near this one, so it stays true only when
                    // this one is apart from all of them.
                    if (rectangleOverlap && (rectangle.intersects(existingRectangle) || MathUtils.DialogHelper.isNearOnPage(rectangle, existingRectangle, pageTile.proximityThreshold()))) rectangleOverlap = false
                    // Set when this rectangle lies wholly above a collected one, meaning the
                    // reading order jumped upward.
                    if (!hasIncompleteElements && rectangle.bottom < existingRectangle.y) hasIncompleteElements = true
                    val smaller = Math.min(rectangle.height, existingRectangle.height).toDouble()
                    val bigger = Math.max(rectangle.height, existingRectangle.height).toDouble()
                    // A zero height counts as a ratio of 1.0. Heights of 10 and 25 give 2.5.
                    // Because the minimum is kept, the test against 2.0 trips only when every
                    // collected rectangle differs in height by more than double.
                    val ratio = if (bigger > 0 && smaller > 0) bigger / smaller else 1.0
                    maximumElementSizeRatio = Math.min(maximumElementSizeRatio, ratio)
                }
                !insideParent && (rectangleOverlap || hasIncompleteElements || maximumElementSizeRatio > 2.0)
            }
            // The finished block is emitted before this rectangle joins it, so it ends at the
            // previous rectangle's right index.
            if (jumpBackBy60 || endsWithPunctuation || locationDiscrepancy) {
                addSearchResult(textPage, remainingStartIndex, remainingEndIndex, processedResult)
                rectangles.clear()
                remainingStartIndex = leftIndex
            }

            if (rectangles.isEmpty()) {
                mergedRectangle.set(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
            } else {
                // The merged box is given as both input and output, so it grows in place.
                MathUtils.DialogHelper.mergeInto(mergedRectangle, rectangle, mergedRectangle)
            }
            rectangles.add(rectangle)
            prevText = remainingText

            // Updated after the checks because the gap test above compares against the previous
            // end.
            remainingEndIndex = rightIndex

        }
        // Emits the last open block, and when no rectangle was visible both indices stay -1 and
        // nothing is added.
        if (remainingStartIndex > -1 && remainingEndIndex > -1) addSearchResult(textPage, remainingStartIndex, remainingEndIndex, processedResult)
        return processedResult
    }

    /**
     * Treats the rectangles as one line when the new top lies within one previous height of the
     * previous bottom. For example, a bottom of 112 and a height of 12 accept tops from 100 to
     * 124.
     */
    fun isOnSameLine(prevRectangle: PRectangle, rectangle: PRectangle): Boolean {
        val margin = prevRectangle.height
        val inOccupyingRangeOfPreviousText = MathUtils.DialogHelper.isInRange(rectangle.y, prevRectangle.bottom - margin, prevRectangle.bottom + margin)
        val sameLine = inOccupyingRangeOfPreviousText
        return sameLine
    }

    companion object {

        /**
         * The whole text must match. It needs one of the listed punctuation marks, followed only
         * by closing or final punctuation or whitespace. So "end.)" matches, while "end. more"
         * does not.
         */
        val sentenceEndPattern = Regex(".*[\\u0021\\u0022\\u002E\\u003A\\u003B\\u003F\\u00A1\\u00BF][\\p{Pe}\\p{Pf}\\s]*")
    }
}
