/*
 * Receives sentences from a sentence breaker and turns each one into one or two PdfSearchResults
 * appended to the shared results list. Sentence offsets are added to the parent result's start
 * position on the page. The section type and section id are copied from the parent result. When a
 * sentence begins with a TOC title, the title and the rest become separate results.
 */
package app.pdf.search

import app.model2.TocEntry
import app.text.sentence.SentenceBreaker
import com.hw.cookie.ebookreader.model.SearchResult

internal class SentenceSearchCallback(
        private val pageNumber: Int,
        private val pageLocation: PdfLocation,
        private val tocItems: List<TocEntry>,
        private val results: ArrayList<PdfSearchResult>,
        private val searchResult: SearchResult,
        private val linkBoundaries: List<LinkBoundary>
) : SentenceBreaker.SentenceListener {

    override fun onSentence(startIndex: Int, endIndex: Int, sentence: String) {
        // Offsets are relative to the parent's start. For example, a start position of 200 with a
        // sentence at 5 to 30 gives positions 205 and 230.
        val sentenceStartLocation = PdfLocation.factory.create(pageNumber, pageLocation.position + startIndex)
        val sentenceEndLocation = PdfLocation.factory.create(pageNumber, pageLocation.position + endIndex)
        // The first entry whose title starts the sentence is used, even if a longer title would
        // also match.
        val tocItem = tocItems.firstOrNull { sentence.startsWith(it.title) }
        if (tocItem == null || tocItem.title == null || !sentence.startsWith(tocItem.title)) {
            results.add(PdfSearchResult(sentence, 0, sentenceStartLocation, sentenceEndLocation, searchResult.textSectionType, searchResult.sectionId, linkBoundaries))
        } else {
            // Split the sentence so that the leading table of contents title becomes its own result.
            val page: Number = pageNumber
            // A start of 205 with the title "Intro" gives an end position of 210.
            val tocItemEndPosition = sentenceStartLocation.position + tocItem.title.length
            val tocItemEndPoint = "{\"page\": " + page.toInt() + ", \"position\": " + tocItemEndPosition + ", \"format\": \"pdf\", version: 1}"
            val tocItemEndLocation = PdfLocation(1, page.toInt(), tocItemEndPosition, "pdf", true, tocItemEndPoint)
            // The heading result and the remainder share tocItemEndLocation as their common
            // boundary. The remainder may start with whitespace, or be empty when the sentence is
            // exactly the title.
            results.add(PdfSearchResult(sentence.substring(0, tocItem.title.length), 0, sentenceStartLocation, tocItemEndLocation, searchResult.textSectionType, searchResult.sectionId, linkBoundaries))
            results.add(PdfSearchResult(sentence.substring(tocItem.title.length), 0, tocItemEndLocation, sentenceEndLocation, searchResult.textSectionType, searchResult.sectionId, linkBoundaries))
        }
    }
}
