/*
 * Splits one search result into sentence-level PdfSearchResults with a sentence breaker for the
 * given language. SentenceSearchCallback receives each sentence and builds the results. The
 * callback is given the TOC entries for the result's page so that heading titles can be split off.
 */
package app.pdf.search

import app.model2.TocEntry
import app.reader.search.ResultSplitter
import app.text.sentence.SentenceBreaker
import app.text.sentence.language.LanguageSentenceBreaker
import com.hw.cookie.ebookreader.model.SearchResult

class PdfSearchStrategy(language: String) : ResultSplitter<PdfSearchResult> {

    private val sentenceBreaker: SentenceBreaker = LanguageSentenceBreaker(language)

    override fun split(searchResult: SearchResult, tocItems: List<TocEntry>): List<PdfSearchResult> {
        val results = ArrayList<PdfSearchResult>()
        val text = searchResult.text
        // A PdfSearchResult supplies its own location object and links, while any other result has
        // its start location JSON parsed and gets no links.
        val linkBoundaries = if (searchResult is PdfSearchResult) searchResult.linkBoundaries else ArrayList<LinkBoundary>()
        val pdfLocation = if (searchResult is PdfSearchResult) searchResult.startLocation2 else PdfLocation.factory.parse(searchResult.startLocation)
        val page = pdfLocation.page
        // TOC page numbers are one-based, so page index 0 matches entries with a page number of
        // 1.0.
        val pageTocItems = tocItems.filter { it.title != null && it.pageNumber == (page + 1).toDouble() }
        // start and finish bracket each breakSentences call on the breaker this instance shares
        // across calls.
        sentenceBreaker.start()
        sentenceBreaker.breakSentences(text, SentenceSearchCallback(page, pdfLocation, pageTocItems, results, searchResult, linkBoundaries))
        sentenceBreaker.finish()
        return if (results.isEmpty()) ArrayList() else results
    }
}
