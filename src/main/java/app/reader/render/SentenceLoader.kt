/*
 * Splits page text into results for text-to-speech and caches them by page number in
 * sentencesByPage, so each page is extracted once. loadSentencesForPageModel moves the presenter
 * to the page and collects results up to the page's position id. It does this by page search or by
 * a content iterator, depending on isTextAvailable, and then returns the reader to its starting
 * location. CurrentSentence holds a page and a sentence index, and its seek walks to neighbouring
 * pages, loading their sentences until one has any.
 */
package app.reader.render

import app.page.model.PageModel
import app.model2.TocEntry
import app.multimap.ListMultiValueMap
import app.multimap.MultiValueMap
import app.reader.async.AsyncBookReaderPresenter
import app.reader.search.AbstractBookReader as BitmapBookReader
import app.ui.speech.TextToSpeechManager
import app.files.Logger2
import com.hw.cookie.ebookreader.model.SearchResult
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.util.Locale

class SentenceLoader(bookReaderPresenter: AsyncBookReaderPresenter, bitmapBookReader: BitmapBookReader) {

    private val bookReaderPresenter = bookReaderPresenter
    private val bitmapReader = bitmapBookReader
    val sentencesByPage: MultiValueMap<Int, SearchResult> = ListMultiValueMap.createHashed()

    private val cropPresenter = bookReaderPresenter.cropPresenter

    var currentSentence: CurrentSentence? = null

    fun countSentencesForPage(pageModel: PageModel?): Int {
        // Returns 0 for a null page model as well as for a page with no loaded sentences.
        return if (pageModel != null) sentencesByPage.valuesFor(pageModel.pageNumber.toInt()).size else 0
    }

    fun loadSentencesForPageModel(pageModel: PageModel, locale: Locale) {
        if (bitmapReader.isTextAvailable()) {
            val pageNumber = pageModel.pageNumber.toInt()
            // Page numbers already present among the map's keys are skipped, so repeated calls for
            // a page do no work.
            if (!sentencesByPage.keys().contains(pageNumber)) {
                bookReaderPresenter.moveToInnerPageFromAsync(pageModel.internalPageNumber)
                val text = bitmapReader.getCurrentPageText()
                // positionId bounds the extraction: results are kept only while their start
                // compares below it.
                val positionId = bitmapReader.getCurrentPositionId()
                var startLocation = text
                val allSentences = mutableListOf<SearchResult>()
                val splitter = bitmapReader.createSearchIterator()

                do {
                    var segmentStart = startLocation
                    var findSentences: List<SearchResult>
                    var currentTextFragment: SearchResult
                    //Loop trapper
                    var cicles = 0
                    // Blank fragments are skipped by searching again from their end, but at most
                    // 30 times, so a page of whitespace cannot loop forever.
                    do {
                        findSentences = bitmapReader.searchPage(segmentStart, cropPresenter.getPageTile(bookReaderPresenter.innerPageIndex))
                        currentTextFragment = findSentences.last()
                        segmentStart = currentTextFragment.endLocation
                    } while (StringUtils.isBlank(currentTextFragment.text) && ++cicles < 30)

                    // For Pdfium books the first batch of results is taken whole, with no position
                    // check and no sentence splitting.
                    if (bookReaderPresenter.isPdfiumBook()) {
                        allSentences.addAll(findSentences)
                        break
                    }

                    for (searchResult in findSentences) {
                        val comparison = bitmapReader.comparePositions(searchResult.startLocation, positionId)
                        // The first result that starts at or after positionId ends both loops,
                        // because the outer condition then finds startLocation not below
                        // positionId.
                        if (comparison >= 0) {
                            startLocation = searchResult.startLocation
                            break
                        }
                        if (StringUtils.isNotBlank(searchResult.text)) {
                            // Each non-blank result is split into sentences together with the
                            // table-of-contents entries found at its start.
                            val chapterName = bookReaderPresenter.tocPresenter.findItems(searchResult.startLocation).filterIsInstance<TocEntry>()
                            allSentences.addAll(splitter.split(searchResult, chapterName))
                        }
                        // Advancing to each result's end makes the next outer pass continue after
                        // the last handled result.
                        startLocation = searchResult.endLocation
                    }
                } while (bitmapReader.comparePositions(startLocation, positionId) < 0)
                // Searching moved the reader, so it is sent back to the location the extraction
                // started from.
                bitmapReader.goToLocation(text)

                sentencesByPage.putAll(pageNumber, allSentences)
            }
        } else {
            Timber.d("--- loadSentencesForPageModel, locale: " + locale)
            val pageNumber = pageModel.pageNumber.toInt()

            if (!sentencesByPage.keys().contains(pageNumber)) {

                bookReaderPresenter.moveToInnerPageFromAsync(pageModel.internalPageNumber)
                bitmapReader.releaseDocument()
                val text = bitmapReader.getCurrentPageText()
                // Falls back to the page text value when the reader gives no position id.
                val positionId = bitmapReader.getCurrentPositionId() ?: text
                val t1 = Logger2("TtsSentences", "--- Break with ContentIterator")

                val allSentences = mutableListOf<SearchResult>()

                val t2 = Logger2("TtsSentences", "--- TIMINGS - extractSentencesWithContentIterator")
                val sentorator = bitmapReader.createContentIterator(text)
                val splitter = bitmapReader.createSearchIterator()

                var cicles = 0
                // The non-empty placeholder only lets the first check pass. After that, segment
                // holds the last found text, and a null or empty one ends the loop.
                var segment: String? = "GUARD_TO_ENTER_THE_LOOP"
                while (bitmapReader.comparePositions(sentorator.currentPosition, positionId) < 0 && StringUtils.isNotEmpty(segment)) {
                    //Loop trapper
                    cicles = 0
                    var searchResult: SearchResult?
                    do {
                        searchResult = bitmapReader.findSearchResult(sentorator, positionId)
                    } while (searchResult != null && StringUtils.isBlank(searchResult.text) && ++cicles < 30)
                    segment = searchResult?.text
                    if (searchResult != null && StringUtils.isNotBlank(segment)) {
                        // Segments over 3000 characters are broken up by the search iterator's
                        // splitter, with no chapter entries. Shorter ones are kept as one result.
                        if (searchResult.text.length > 3000) {
                            val chars = splitter.split(searchResult, emptyList())
                            allSentences.addAll(chars)
                        } else {
                            allSentences.add(searchResult)
                        }
                        Timber.d("--- # Added (CI): " + segment!!.length + " string: " + searchResult)

                    }
                }
                // The iterator is released before the reader returns to its start location.
                sentorator.release()
                t2.log("--- TIMINGS / extractSentencesWithContentIterator FINISHED")
                t2.end()
                bitmapReader.goToLocation(text)
                t1.log("--- TIMINGS / Break with ContentIterator FINISHED")
                t1.end()

                sentencesByPage.putAll(pageNumber, allSentences)
            }
        }
    }

    inner class CurrentSentence(val pageModel: PageModel, val sentenceIndex: Int) {
        val internalPageNumber = pageModel.internalPageNumber
        val pageNumber = pageModel.pageNumber.toInt()

        /**
         * Builds a new sentence at the given index, or returns null when there is no page model.
         */
        fun create(pageModel: PageModel?, sentenceIndex: Int = 0): CurrentSentence? {
            return if (pageModel != null) CurrentSentence(pageModel, sentenceIndex) else null
        }

        fun next(pageNumber: Int): PageModel? {
            return seek(pageNumber, +1)
        }

        /**
         * Moves page by page in the direction of vector, loading each page's sentences. For
         * example, seek(5, -1) tries page 4, then 3, and so on. It stops at the first page with at
         * least one sentence, or when the page model is null.
         */
        fun seek(pageNumber: Int, vector : Int): PageModel? {
            var number = pageNumber
            var pageModel: PageModel? = null
            do {
                number += vector
                pageModel = bookReaderPresenter.loadPageModel(number)
                val reader = bookReaderPresenter.bookReader

                // A missing model is built only while the reader reports a page in that direction.
                // Otherwise the null model ends the walk and seek returns null.
                if ((if (vector > 0) reader.isNextPagePossible() else reader.isPreviousPagePossible()) && pageModel == null) {
                    // The page model isn't loaded yet: build it here
                    with(bookReaderPresenter) {
                        moveToInnerPageFromAsync(number)
                        cropPresenter.preloadPages()
                        configureRenderSize()
                        // Paged layouts size the model from the inner page's dimensions, and other
                        // layouts from the whole view tile.
                        pageModel = createPageModel(null, if (isPagedLayout()) getPageDimensions(innerPageIndex) else viewTile)
                    }
                }
                Timber.d("findPageModel[$number]: $pageModel")
                if (pageModel != null) {
                    val locale = TextToSpeechManager.instance.locale
                    loadSentencesForPageModel(pageModel!!, locale)
                }
            } while (pageModel!=null && countSentencesForPage(pageModel) == 0)
            return pageModel
        }

        override fun toString(): String {
            return "CurrentSentence{" +
                    "pageModel=" + pageModel +
                    ", internalPageNumber=" + internalPageNumber +
                    ", sentenceIndex=" + sentenceIndex +
                    '}'
        }
    }

}
