/*
 * Loads one PDF page's full text once and then moves a character position forward or backward over
 * it, returning the text each step crosses. A step keeps going while characters pass matchesFlags
 * for the given options. The shared location is advanced by every step. Positions are reported as
 * the location's JSON, and parseSentences hands the search to the reader with a tile the size of
 * the page.
 */
package app.pdf.search

import app.model2.PageTile
import com.hw.cookie.ebookreader.engine.bitmap.BitmapContentIterator
import com.hw.cookie.ebookreader.model.SearchResult
import kotlin.math.max
import kotlin.math.min

/**
 * Reads the content of a PDF page into chunks of text, block by block.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PdfTextIterator(private val pdfiumReader: PdfiumEvtaTra, start: PdfLocation): BitmapContentIterator() {

    internal var location: PdfLocation = start

    private val text: String

    init {
        // Construction must happen on the reader thread, otherwise enforceReaderThread throws.
        pdfiumReader.enforceReaderThread()
        text = pdfiumReader.loadTextPage(start.page).use { page ->
            val numChars = pdfiumReader.pdfiumCore.getTextCountChars(page)
            pdfiumReader.pdfiumCore.getTextGetText(page, 0, numChars)
        }
    }

    /**
     * Repeats single steps amount times and discards the text each one returns.
     */
    override fun next(options: Int, amount: Int) {
        for (i in 0 until amount) {
            next(options)
        }
    }

    override fun previous(options: Int, amount: Int) {
        for (i in 0 until amount) {
            previous(options)
        }
    }

    override fun next(options: Int): String {
        // the first non-matching character is counted as well
        var offset = 0
        do {
            // Example: text "ab c", position 0, alphabetic flag: index 1 'b' matches; index 2 ' '
            // fails with offset 2, so "ab" is returned and the position becomes 2.
            val index = location.position + offset + 1
            if (index >= text.length) break
            offset++
        } while (matchesFlags(options, text[index]))
        // Clamps the new position to the last index of the page text.
        val position = min(text.length - 1, location.position + offset)
        val nextLocation = PdfLocation.create(location.page, position)
        val fetchText = text.substring(location.position, nextLocation.position)
        location = nextLocation
        return fetchText
    }

    override fun previous(options: Int): String {
        var offset = 0
        while (true) {
            // Example: text "ab c", position 2, alphabetic flag: 'b' and 'a' both match, index -1
            // ends the loop, and the step returns "ab" with the position at 0.
            val index = location.position - offset - 1
            if (index < 0) break
            offset++
            if (!matchesFlags(options, text[index])) {
                // Backs off the failing character but still moves at least one character.
                offset = max(1, offset - 1)
                break
            }
        }
        val position = max(0, location.position - offset)
        val nextLocation = PdfLocation.create(location.page, position)
        val fetchText = text.substring(nextLocation.position, location.position)
        location = nextLocation
        return fetchText
    }

    override fun release() {
    }

    override val currentPosition: String
        get() = location.locationJson

    override val currentPageSentences: List<SearchResult>
        get() = ArrayList()

    override val currentPositionAsCfi: String
        get() = location.locationJson

    override fun parseSentences(): List<SearchResult> {
        val size = pdfiumReader.getPageSize(location.page)
        val pageTile = PageTile(size.width, size.height)
        return pdfiumReader.searchPage(location.locationJson, pageTile)
    }

    companion object {
        /**
         * Verifies if a character matches certain flags.
         */
        fun matchesFlags(flags: Int, c: Char): Boolean {
            // Bits combine: letters, digits, currency symbols, closing punctuation, and format
            // characters or U+FFF0 to U+FFFF.
            val flagAlphabetic = (flags and 0x01) != 0
            val flagNumerical = (flags and 0x02) != 0
            val flagSymbols = (flags and 0x04) != 0
            val flagPunctuation = (flags and 0x08) != 0
            val flagSpecial = (flags and 0x10) != 0
            return when {
                flagAlphabetic && c.isLetter() -> return true
                flagNumerical && c.isDigit() -> true
                flagSymbols && c.category == CharCategory.CURRENCY_SYMBOL -> true
                flagPunctuation && c.category == CharCategory.END_PUNCTUATION -> true
                flagSpecial && (c.category == CharCategory.FORMAT || c in '\ufff0'..'\uffff') -> true
                else -> false
            }
        }
    }
}
