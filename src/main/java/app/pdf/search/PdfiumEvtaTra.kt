/*
 * Opens a PDF file through PdfiumCore and serves it as a paged book reader. It tracks a zero-based
 * current page, renders tiles of that page into pooled bitmaps, and maps rectangles and points
 * between PDF page space and tile pixels. It also extracts text, text rectangles, links and a
 * lazily built bookmark tree. Positions travel as location JSON strings that PdfLocation.factory
 * parses into a page and a character index. search scans pages forward with a regex that tolerates
 * SPLIT_JOINER characters, while computeBookData runs every page through searchPage and
 * sentenceSplitter to build chapter and chunk data; initSentenceSplitter must run before either,
 * and close releases the native document.
 */
package app.pdf.search

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.os.ParcelFileDescriptor
import app.metadata.model.FormatMetadata
import app.metadata.model.MetadataItem
import app.model2.NormalizedBox
import app.model2.PageTile
import app.model2.TocEntry
import app.reader.render.BitmapPool
import app.reader.search.AbstractBookReader
import app.reader.search.ResultSplitter
import app.text.model.ChapterList
import app.text.model.ChunkList
import app.text.model.PageSection
import app.text.model.PageStartRef
import app.text.model.TextChunk
import com.hw.cookie.document.RmsdkErrorType
import com.hw.cookie.document.metadata.TypeMetadata
import com.hw.cookie.document.model.Permissions
import com.hw.cookie.ebookreader.engine.BookReader
import com.hw.cookie.ebookreader.engine.bitmap.BitmapContentIterator
import com.hw.cookie.ebookreader.model.Annotation
import com.hw.cookie.ebookreader.model.BookInfos
import com.hw.cookie.ebookreader.model.Bookmark
import com.hw.cookie.ebookreader.model.DisplayElement
import com.hw.cookie.ebookreader.model.Highlight
import com.hw.cookie.ebookreader.model.LinkInfo
import com.hw.cookie.ebookreader.model.RenderMode
import com.hw.cookie.ebookreader.model.SearchResult
import com.hw.cookie.ebookreader.model.TextSectionType
import com.hw.jpaper.util.PPoint
import com.hw.jpaper.util.PRectangle
import com.ixrovel.library.services.readerengines.ReaderSDK
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfPasswordException
import com.shockwave.pdfium.PdfiumCore
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class PdfiumEvtaTra(context: Context) : AbstractBookReader() {
    /**
     * Set by openDocument when opening fails; consumeError hands it out once and then resets it to
     * ERROR_NONE.
     */
    private var errorType = RmsdkErrorType.ERROR_NONE

    /**
     * The constructor blocks until PdfiumCoreFactory has built the core on a single worker thread;
     * an exception thrown in the factory comes out of get() wrapped in an ExecutionException.
     */
    internal val pdfiumCore: PdfiumCore = Executors.newFixedThreadPool(1).submit(PdfiumCoreFactory(context)).get()
    /**
     * Null until openDocument succeeds and again after close; isClosed reports exactly this, and
     * several page calls return null, 0 or nothing while it is null.
     */
    private var pdfDocument: PdfDocument? = null
    private val bitmapPool = BitmapPool()

    /**
     * Assigned only by initSentenceSplitter; searchPage and computeBookData throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var sentenceSplitter: ResultSplitter<PdfSearchResult>
    /**
     * Root of the cached bookmark tree, filled on the first TOC request; searchPage and
     * getCurrentSectionPageNumbers see no children until loadNavigationTable has run.
     */
    private var bookmarkRoot: PdfTocItem? = null

    /**
     * Zero-based page index, while goToPage and the page-start chunks in computeBookData use
     * one-based numbers.
     */
    private var currentPage = 0
    /**
     * Used by the next openDocument call, and decides whether a password failure is reported as
     * invalid or as required.
     */
    private var password: String? = null
    private val screenDensity: Float = context.resources.displayMetrics.density

    companion object {
        /**
         * Character that search accepts between any two searched characters and that the snippet
         * text strips out.
         */
        const val SPLIT_JOINER = "\uFFFE"
    }

    /**
     * Only the TOC type yields a tree; any other type returns null. The root is a synthetic item
     * with an empty title and page 0, built once per document and reused afterwards.
     */
    fun loadNavigationTable(type: BookReader.NavigationTableType): TocEntry? {
        var root: PdfTocItem? = null
        if (type == BookReader.NavigationTableType.TOC) {
            enforceReaderThread()
            if (bookmarkRoot == null) {
                pdfDocument?.let {
                    val bookmarks = pdfiumCore.getTableOfContents(it)
                    bookmarkRoot = PdfTocItem("", 0L, null)
                    // Items are linked under bookmarkRoot through the parent argument given to
                    // each PdfTocItem.
                    buildBookmarks(bookmarks, ArrayList(), bookmarkRoot)
                }
            }
            root = bookmarkRoot
        }
        return root
    }

    /**
     * Depth-first walk: each bookmark is added to list before its children are visited, and a null
     * or empty list ends that branch.
     */
    private fun buildBookmarks(bookmarks: MutableList<PdfDocument.Bookmark>?, list: MutableList<TocEntry>, parent: PdfTocItem?) {
        bookmarks
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                val tocItem = PdfTocItem(it.title, it.pageIdx, parent)
                list.add(tocItem)
                buildBookmarks(it.children, list, tocItem)
            }
    }


    /**
     * The screenDensity argument is ignored; tiles are rendered exactly as renderPage draws them.
     */
    override fun renderBitmap(pageTile: PageTile, screenDensity: Float?, renderMode: RenderMode): Bitmap? =
        renderPage(pageTile, renderMode)

    /**
     * Draws currentPage rather than a page taken from the tile, and returns null without a
     * document. The tile's left and top are negated so its region lands at the bitmap origin: for
     * a tile at left 512 on a 2048-pixel-wide page, the page is drawn from x = -512, so bitmap
     * column 0 shows page column 512.
     */
    override fun renderPage(pageTile: PageTile, renderMode: RenderMode): Bitmap? {
        Timber.d("renderPageTile: $pageTile, $renderMode")
        return pdfDocument
            ?.let {
                enforceReaderThread()
                // The bitmap comes from the pool at the tile's size, not the page's size.
                val bitmap = bitmapPool.obtain(pageTile.width, pageTile.height, Bitmap.Config.ARGB_8888)
                openPage(currentPage)
                pdfiumCore.renderPageBitmap(it, bitmap, currentPage,
                        -pageTile.left, -pageTile.top,
                        pageTile.pageWidth, pageTile.pageHeight
                )
                bitmap
            }
    }

    private fun convertRectToTile(rect: RectF, pageTile: PageTile): PRectangle {
        return convertRectToPage(rect, pageTile.pageWidth, pageTile.pageHeight)
    }

    /**
     * Maps a PDF page-space rectangle of currentPage onto a page drawn at the origin with size
     * pageWidth by pageHeight and no rotation.
     */
    private fun convertRectToPage(rect: RectF, pageWidth: Int, pageHeight: Int): PRectangle {
        openPage(currentPage)
        val rectF: RectF = pdfiumCore.mapRectToDevice(pdfDocument, currentPage, 0, 0, pageWidth, pageHeight, 0, rect)
        return rectF.toPRectangle()
    }

    /**
     * Coordinates are truncated to ints, and abs keeps width and height non-negative when the
     * mapped edges come out reversed.
     */
    private fun RectF.toPRectangle(): PRectangle {
        return PRectangle(left.toInt(), top.toInt(), abs(width()).toInt(), abs(height()).toInt())
    }

    // Index of the character under the given screen point, searched within a radius scaled by the screen density
    internal fun charIndexAtPoint(pageTile: PageTile, pos: PPoint, textPage: PdfDocument.TextPage, radius: Double = 20.0): Int {
        // The same tolerance applies on both axes; for example, a radius of 20 at density 3.0
        // gives 60. A negative result means no character was found, which callers check with >= 0.
        val tolerance = radius * screenDensity
        // This inverts the page box that convertRectToPage uses, so the screen point is expressed
        // in page coordinates of currentPage.
        val pagePoint: PointF = pdfiumCore.mapDeviceCoordsToPage(pdfDocument, currentPage, 0, 0,
                pageTile.pageWidth, pageTile.pageHeight, 0, pos.x, pos.y)
        return pdfiumCore.getTextGetCharIndexAtPos(textPage, pagePoint.x.toDouble(), pagePoint.y.toDouble(), tolerance, tolerance)
    }

    /**
     * Takes a one-based page number: 3.7 becomes index 2, and anything below 2 becomes 0. No upper
     * bound is applied.
     */
    override fun goToPage(targetPage: Double) {
        enforceReaderThread()
        currentPage = max(0, targetPage.toInt() - 1)
    }

    /**
     * Moves currentPage to the start location's page, searches its whole text from character 0 to
     * the character count, and splits every hit into sentences against the top-level bookmarks.
     * The text page is closed by use when done.
     */
    override fun searchPage(startLocation: String, pageTile: PageTile): List<PdfSearchResult> {
        applyPosition(startLocation)
        return loadTextPage(currentPage).use {
            val sections = bookmarkRoot?.children ?: ArrayList()
            // Each link is reduced to its first box, mapped into tile pixels, before the searcher
            // receives it.
            val linkInfos: MutableList<LinkInfo> = getLinksForTile(pageTile)
            val count = pdfiumCore.getTextCountChars(it)
            val start = PdfLocation.factory.create(currentPage, 0)
            val end = PdfLocation.factory.create(currentPage, count)
            PdfPageSearcher(this, pdfiumCore, pageTile, it, sections, linkInfos, screenDensity)
                .searchPageRange(start, end)
                .flatMap { sentenceSplitter.split(it, sections) }

        }
    }

    /**
     * Ignores endPosition and backward and always scans forward. It starts on the start location's
     * page at its character position, moves page by page, and returns the first match or null
     * after the last page; a null start means page 0.
     */
    override fun search(stringToSearch: String, startPosition: String?, endPosition: String?, backward: Boolean): SearchResult? {
        var location = startPosition?.let { PdfLocation.factory.parse(it) } ?: PdfLocation.fromPageNumber(0)
        while (true) {
            val result = loadTextPage(location.page).use {
                val textCountChars = pdfiumCore.getTextCountChars(it)
                val wholePage = pdfiumCore.getTextGetText(it, 0, textCountChars - 1)
                // Allow a split joiner between any two characters of the searched text
                val pattern = Regex("(?s).").findAll(stringToSearch).joinToString("(\\uFFFE)?") { Regex.escape(it.value) }
                Regex(pattern, RegexOption.IGNORE_CASE)
                    .find(wholePage, location.position)
                    ?.let { match -> createSearchResult(it, location.page, match.range.first, match.value.length, textCountChars) }
            }
            if (result != null) {
                return result
            }
            if (location.page >= getPageCount2() - 1) {
                return null
            }
            // Later pages are searched from the position that fromPageNumber assigns to the page.
            location = PdfLocation.fromPageNumber(location.page + 1)
        }
    }

    /** The next match of the text from startPosition on (the book search); null when there is none. */
    override fun createSearchResult(text: String, startPosition: String?, endPosition: String?, truncated: Boolean): SearchResult? =
        search(text, startPosition, endPosition, false)

    /**
     * Builds the snippet shown for a hit on one page, plus the hit's start and end locations as
     * character positions on that page.
     */
    private fun createSearchResult(textPage: PdfDocument.TextPage, pageIndex: Int, position: Int, length: Int, textCountChars: Int): SearchResult {
        // Up to 50 characters of context on each side of the match
        val snippetStart = max(position - 50, 0)
        // This is the number of context characters before the hit: position 30 gives offset 30,
        // while position 120 gives snippetStart 70 and offset 50.
        val offset = position - snippetStart
        val end = length + position
        // Clamped to the last character index. For position 120, length 5 and 1000 characters: end
        // is 125, snippetEnd is 175, and 105 characters are read from index 70.
        val snippetEnd = min(end + 50, textCountChars - 1)
        val text = pdfiumCore.getTextGetText(textPage, position - offset, snippetEnd - snippetStart)
        // Line breaks become spaces and joiner characters are dropped, so the summary reads as one
        // line.
        val summary = StringBuilder("...")
            .append(Regex("[\r\n]").replace(text, " ").replace(SPLIT_JOINER, ""))
            .append("...")
            .toString()
        // Adding 3 skips the leading "..." so that the offset points at the hit inside the
        // summary.
        return SearchResult(summary, offset + 3,
                PdfLocation.factory.create(pageIndex, position).locationJson,
                PdfLocation.factory.create(pageIndex, end).locationJson)
    }

    /** The smallest rectangle holding all the rectangles (an empty one when there are none). */
    private fun List<PRectangle>.concatRects(): PRectangle {
        if (isEmpty()) {
            return PRectangle()
        }
        // Seeded with the first rectangle; the loop then widens the bounds to cover every
        // rectangle, including the first again.
        var left = first().x
        var top = first().y
        var right = first().right
        var bottom = first().bottom
        for (rect in this) {
            left = min(left, rect.x)
            top = min(top, rect.y)
            right = max(right, rect.right)
            bottom = max(bottom, rect.bottom)
        }
        return PRectangle(left, top, right - left, bottom - top)
    }

    /**
     * The returned links are the same objects with their box lists rewritten in place, each
     * holding only its first box mapped to tile pixels.
     */
    private fun getLinksForTile(pageTile: PageTile): MutableList<LinkInfo> {
        return this.getPageLinks(pageTile, 0, 0, RenderMode.DAY_COLOR)
            .onEach { link -> link.boxes.apply {
                val rectangle = adjustRectangle(this.first(), pageTile)
                clear()
                add(rectangle)
            } }
    }

    /**
     * Loads the page before its text. The caller owns the returned text page and must close it;
     * every caller here does so with use.
     */
    internal fun loadTextPage(pageIndex: Int): PdfDocument.TextPage {
        openPage(pageIndex)
        return pdfiumCore.loadTextPage(pdfDocument, pageIndex)
    }

    /**
     * True only when the TOC has at least one top-level bookmark.
     */
    override fun hasNavigationTable(type: BookReader.NavigationTableType): Boolean {
        return loadNavigationTable(type)
            ?.let { (it as PdfTocItem).children.isNotEmpty() }
            ?: false
    }

    /**
     * Does nothing without a document, for pages already loaded, or for indexes outside 0 until
     * the page count.
     */
    private fun openPage(pageIndex: Int) {
        pdfDocument?.let {
            if (!it.hasPage(pageIndex) && pageIndex >= 0 && pageIndex < getPageCount2()) {
                pdfiumCore.openPage(it, pageIndex)
            }
        }
    }

    /**
     * Returns only the top-level bookmarks; deeper entries are reached through their children.
     */
    override fun getNavigationEntries(type: BookReader.NavigationTableType): List<TocEntry> {
        val toc = loadNavigationTable(type) as PdfTocItem?
        return toc?.children ?: ArrayList()
    }

    /**
     * Despite the name, this returns the location JSON of the current page's start, not its text.
     */
    override fun getCurrentPageText() =
        PdfLocation.fromPageNumber(currentPage).locationJson

    override fun getPageNumber() = currentPage.toDouble()

    override fun setPassword(password: String) {
        this.password = password
    }

    /**
     * Clamps to the first page and always returns false.
     */
    override fun goToPrevPage(): Boolean {
        enforceReaderThread()
        currentPage = (currentPage - 1).coerceIn(0, getPageCount2() - 1)
        return false
    }

    /**
     * Moves currentPage to the parsed page without a range check, even when the result is false.
     * The result is true only for a non-null position whose detected SDK is PDFIUM.
     */
    override fun applyPosition(position: String?): Boolean {
        position?.let {
            val location = PdfLocation.factory.parse(it)
            currentPage = location.page
        }
        return position != null && Annotation.detectReaderSdk(position) == ReaderSDK.PDFIUM
    }

    /**
     * Returns the box of the text line under the screen point, where a line is the text between
     * newlines. For "ab\ncd\nef" with index 4 ('d'), start is 2 + 1 = 3 and end is 5, so the
     * rectangles of characters 3 and 4 are merged.
     */
    override fun getTextBounds(pageTile: PageTile, screenX: Int, screenY: Int): PRectangle? {
        enforceReaderThread()

        return loadTextPage(currentPage).use {
            // A page without text gives null.
            val count = pdfiumCore.getTextCountChars(it)
                .takeIf { size -> size > 0 }
                ?: return null

            // No character near the point gives null.
            val index = charIndexAtPoint(pageTile, toPoint(pageTile, screenX, screenY), it)
                .takeIf { index -> index >= 0 }
                ?: return null

            val textChunk = pdfiumCore.getTextGetText(it, 0, count)

            val start = textChunk.lastIndexOf("\n", index - 1) + 1

            val end = min(count, textChunk.indexOf("\n", index).takeIf { i -> i >= 0 } ?: count)

            val textRects = pdfiumCore.getTextGetRects(it, start, end - start)
            textRects.map { rect -> convertRectToTile(rect, pageTile) }
                .concatRects()
        }
    }

    override fun getSearchRects(pageTile: PageTile, startPos: String, endPos: String): MutableList<PRectangle> {
        enforceReaderThread()
        val pdfiumStartLocation = PdfLocation.factory.parse(startPos)
        val pdfiumEndLocation = PdfLocation.factory.parse(endPos)
        return getTextRects(pageTile, pdfiumStartLocation, pdfiumEndLocation)
    }

    /**
     * Returns the box around all text on the current page, measured at the page's native size and
     * padded by 10 dp on each side; a page without text gives the whole page rectangle. At density
     * 2, a box at 100,100 of size 300x400 becomes 80,80 of size 340x440.
     */
    override fun getPageTextBounds(): PRectangle {
        val page = currentPage
        enforceReaderThread()
        val rectangle = getPageSize(page)

        return loadTextPage(page).use {
            val count = pdfiumCore.getTextCountChars(it)
                .takeIf { count -> count > 0 }
                ?: return rectangle
            pdfiumCore.getTextGetRects(it, 0, count - 1)
                .map { rect ->
                    convertRectToPage(rect, rectangle.width, rectangle.height)
                }
                .concatRects()
                .apply {
                    val paddingInPixels = (10 * screenDensity).toInt()
                    x -= paddingInPixels
                    y -= paddingInPixels
                    width += 2 * paddingInPixels
                    height += 2 * paddingInPixels
                }
        }
    }

    /**
     * Reads only the start location's page; using min and abs makes the order of the two positions
     * irrelevant, so positions 40 and 25 give the rectangles of 15 characters from index 25.
     */
    internal fun getTextRects(pageTile: PageTile, pdfiumStartLocation: PdfLocation, pdfiumEndLocation: PdfLocation): MutableList<PRectangle> {
        return loadTextPage(pdfiumStartLocation.page).use {
            val pageTextRects = pdfiumCore.getTextGetRects(it,
                    min(pdfiumStartLocation.position, pdfiumEndLocation.position),
                    abs(pdfiumEndLocation.position - pdfiumStartLocation.position))
            pageTextRects.map { rectF -> convertRectToTile(rectF, pageTile) }.toMutableList()
        }
    }

    override fun isTextSelectable(): Boolean {
        return true
    }

    override fun setTextSelectable(textSelectable: Boolean) {
    }

    override fun isTextAvailable(): Boolean {
        return true
    }

    override fun isSearchSupported(): Boolean {
        return true
    }

    override fun isClosed(): Boolean {
        return pdfDocument == null
    }

    /**
     * Counts links on the current page only.
     */
    override fun getLinkCount(): Int {
        enforceReaderThread()
        return pdfiumCore.getPageLinks(pdfDocument, currentPage).size
    }

    override fun getAnnotationCount(): Int {
        return 0
    }

    override fun isAnnotationEditable(): Boolean {
        return false
    }

    override fun setAnnotationsVisible(visible: Boolean) {
    }

    override fun initDocument() {

    }

    override fun releaseDocument() {

    }

    override fun getTextOffset(pageTile: PageTile, screenX: Int, screenY: Int): Int {
        return 0
    }

    override fun setPageTextSize(textSize: Int) {

    }

    override fun getNavigationDepth(): Int {
        return 0
    }

    override fun renderTileContentForPage(): Int {
        return 0
    }

    /**
     * Compares only the page numbers of the two positions; character positions are ignored.
     */
    override fun containsText(p1: String, p2: String): Boolean {
        return PdfLocation.factory.parse(p1).page == PdfLocation.factory.parse(p2).page
    }

    override fun getPageCount(): Int = getPageCount2()

    /**
     * Zero when no document is open.
     */
    override fun getPageCount2(): Int {
        return pdfDocument?.let { pdfiumCore.getPageCount(it) } ?: 0
    }

    /**
     * Ignores every argument and uses currentPage. Each box is the link's bounds converted
     * straight to ints, without mapping to the tile; getLinksForTile does that mapping. A link
     * with a destination page targets that page's location JSON, and any other link targets its
     * URI.
     */
    override fun getPageLinks(pageTile: PageTile, pageIndex: Int, pageWidth: Int, renderMode: RenderMode): MutableList<LinkInfo> {
        enforceReaderThread()
        return pdfiumCore.getPageLinks(pdfDocument, currentPage)
            .map {
                val boxes = mutableListOf(it.bounds.toPRectangle())
                val target = if (it.destPageIdx != null) PdfLocation.fromPageNumber(it.destPageIdx.toInt()).locationJson else it.uri
                LinkInfo(target, boxes)
            }
            .toMutableList()
    }

    /**
     * An invalid position falls back to the current page.
     */
    override fun parsePosition(position: String): Double {
        val pdfiumLocation = PdfLocation.factory.parse(position)
        return if (pdfiumLocation.isValid) pdfiumLocation.page.toDouble() else currentPage.toDouble()
    }

    /**
     * Clamps to the last page and always returns false.
     */
    override fun nextPage(): Boolean {
        enforceReaderThread()
        currentPage = (currentPage + 1).coerceIn(0, getPageCount2() - 1)
        return false
    }

    override fun getDisplayElements(pageTile: PageTile): List<DisplayElement> {
        return emptyList()
    }

    /**
     * Valid here means only that the location lies on the current page.
     */
    override fun isLocationValid(location: String): Boolean {
        return PdfLocation.factory.parse(location).page == currentPage
    }

    /**
     * Treats rect as PDF page space and maps it to pixels of the tile's full page size.
     */
    override fun adjustRectangle(rect: PRectangle, pageTile: PageTile): PRectangle {
        enforceReaderThread()
        return convertRectToTile(RectF(rect.x.toFloat(), rect.y.toFloat(), rect.right.toFloat(), rect.bottom.toFloat()), pageTile)
    }

    /**
     * Returns the location JSON of the character under pos on the current page, or null when no
     * character is there; selecting is ignored.
     */
    override fun renderTileContent(pageTile: PageTile, pos: PPoint, selecting: Boolean): String? {
        enforceReaderThread()
        return loadTextPage(currentPage).use {
            charIndexAtPoint(pageTile, pos, it)
                .takeIf { index -> index >= 0 }
                ?.let { index -> PdfLocation.fromCharIndex(currentPage, index).locationJson }
        }
    }

    /**
     * Uses only the character positions of the highlight, always on the current page. The
     * rectangles are mapped to pixels at the native page size and then normalized by that same
     * size.
     */
    override fun getHighlightSegments(highlight: Highlight): List<NormalizedBox> {
        enforceReaderThread()
        val result = mutableListOf<NormalizedBox>()
        loadTextPage(currentPage).use {
            val startLocation = PdfLocation.factory.parse(highlight.startPosition)
            val endLocation = PdfLocation.factory.parse(highlight.endPosition)
            val length = abs(endLocation.position - startLocation.position)
            val rectangle = getPageSize(currentPage)
            val textRects = pdfiumCore.getTextGetRects(it, min(startLocation.position, endLocation.position), length)
            for (rect in textRects) {
                val box = NormalizedBox()
                box.normalize(rectangle.width, rectangle.height, convertRectToPage(rect, rectangle.width, rectangle.height))
                result += box
            }
        }
        return result
    }

    override fun createContentIterator(startLocation: String): BitmapContentIterator {
        return PdfTextIterator(this, PdfLocation.factory.parse(startLocation))
    }

    /**
     * The bookInfos argument is ignored; the language comes from getBookInfos inside
     * createSearchIterator.
     */
    override fun initSentenceSplitter(bookInfos: BookInfos?) {
        sentenceSplitter = createSearchIterator()
    }

    override fun createSearchIterator(): ResultSplitter<PdfSearchResult> {
        // Uses "en_US" when the book has no language code or an empty one.
        return PdfSearchStrategy(getBookInfos()?.languageCode?.takeIf { it.isNotEmpty() } ?: Locale.US.toString())
    }

    override fun getCurrentPosition(): String {
        return getCurrentPageText()
    }

    /**
     * Location of the last character on the current page: a page with 812 characters gives
     * position 811, and an empty page gives 0.
     */
    override fun getCurrentPositionId(): String {
        val page = currentPage
        enforceReaderThread()
        return loadTextPage(page).use {
            PdfLocation.fromPageNumber(page, max(0, pdfiumCore.getTextCountChars(it) - 1))
                .locationJson
        }
    }

    /**
     * The text runs from the iterator's location to the last character of the current page; the
     * result starts at the current page and ends at endLocation.
     */
    override fun findSearchResult(iterator: BitmapContentIterator, endLocation: String): SearchResult {
        val pdfiumTextIterator = iterator as PdfTextIterator
        val startPosition = pdfiumTextIterator.location.locationJson
        val actualEndPosition = getCurrentPositionId()
        return SearchResult(fetchTextBetween(startPosition, actualEndPosition), 0, getCurrentPageText(), endLocation)
    }

    /**
     * Reuses the open document when the file is the same. Otherwise the file is opened partially
     * and then closed, which releases pdfDocument, so no document stays open afterwards.
     */
    override fun readBookInfos(fileName: String): BookInfos? {
        if (fileName == currentFileName) {
            return getBookInfos()
        }
        return this.let {
            it.open(fileName, BookReader.OpenMode.PARTIAL)
            val bookInfos = getBookInfos()
            it.close()
            bookInfos
        }
    }

    override fun getEngineType(): ReaderSDK {
        return ReaderSDK.PDFIUM
    }

    override fun prepareOpen(): BookReader.OpenMode {
        // One slot per page, all null.
        pageRectangles = arrayOfNulls(getPageCount2())
        return BookReader.OpenMode.COMPLETE
    }

    override fun getSupportedOpenMode(): BookReader.OpenMode {
        return BookReader.OpenMode.COMPLETE
    }

    override fun isReflowable() = false

    override fun onAnnotation(annotation: Annotation) {
        enforceReaderThread()
    }

    override fun isAnnotationOnPage(annotation: Annotation): Boolean {
        return PdfLocation.factory.fromAnnotation(annotation).page == currentPage
    }

    /**
     * Only ranges within one page are read, starting at the start position for the distance
     * between the two positions; ranges spanning pages give an empty string.
     */
    override fun fetchTextBetween(startPosition: String, endPosition: String): String {
        val startLocation = PdfLocation.factory.parse(startPosition)
        val endLocation = PdfLocation.factory.parse(endPosition)
        if (startLocation.page == endLocation.page) {
            enforceReaderThread()
            return loadTextPage(startLocation.page).use {
                val length = abs(endLocation.position - startLocation.position)
                pdfiumCore.getTextGetText(it, startLocation.position, length)
            }
        }
        return ""
    }

    override fun setScreenSize(width: Int, height: Int) {
        // Widths below 40 are replaced by 100 before the base class sees them.
        super.setScreenSize(if (width < 40) 100 else width, height)
    }

    override fun getPageSize(pageIndex: Int): PRectangle {
        enforceReaderThread()
        val pageSize = pdfiumCore.getPageSize(pdfDocument, pageIndex)
        return PRectangle(0, 0, pageSize.width, pageSize.height)
    }

    override fun resetPage() {
        enforceReaderThread()
        currentPage = 0
    }

    /**
     * Start and end are both the current page's start location, and there is no section id.
     */
    override fun getBookmark() = Bookmark().also {
        it.sectionId = null
        it.pageNumber = getCurrentPageNumber()
        it.startPosition = getCurrentPosition()
        it.endPosition = it.startPosition
    }

    /**
     * Page 1 comes first, followed by each top-level bookmark's page number in TOC order with
     * duplicates dropped; bookmarks on 5, 5 and 12 give [1, 5, 12].
     */
    fun getCurrentSectionPageNumbers(): MutableList<Int> {
        return mutableListOf(1).also { list ->
            bookmarkRoot
                ?.children?.forEach {
                    it.pageNumber.toInt().let { value ->
                        if (!list.contains(value)) {
                            list.add(value)
                        }
                    }
                }
        }
    }

    /**
     * Builds chapter data for every page. Each page is assigned the last section number not beyond
     * its one-based page number, and a new PageSection starts whenever that number changes. Each
     * page contributes one ChunkList that holds a PageStartRef followed by one TextChunk per
     * sentence result.
     */
    override fun computeBookData(pageTile: PageTile): ChapterList {
        var totalTime = System.currentTimeMillis()
        val sectionPageNumbers = getCurrentSectionPageNumbers()
        val chapterList = ChapterList(sectionPageNumbers)
        Timber.d("sectionPageNumbers: $sectionPageNumbers")

        var lastSection = PageSection(-1)
        // With [1, 5, 12], index 6 (page 7) maps to section 5 and index 11 (page 12) maps to 12.
        // findLast follows list order, which is TOC order.
        repeat(getPageCount2()) { pageIndex: Int ->
            var startTime = System.currentTimeMillis()

            // sectionPageNumbers doesn't contain duplicates
            val sectionIndex = sectionPageNumbers.findLast { it <= pageIndex + 1 } ?: 1

            // A new PageSection must be created if the section number changes, even if the current or next section is empty
            if (lastSection.pageNumber != sectionIndex) {
                lastSection = PageSection(sectionIndex)
                chapterList.sections.add(lastSection)
            }

            val location = PdfLocation.fromPageNumber(pageIndex).locationJson
            // searchPage moves currentPage to each page in turn, so after the loop currentPage is
            // the last page.
            val result = searchPage(location, pageTile)
            val chunks = ChunkList()
            chunks.chunks.add(PageStartRef(pageIndex + 1))

            for (searchResult in result) {
                val text = searchResult.text
                val type: TextSectionType? = searchResult.textSectionType
                val id = searchResult.sectionId

                val startTextPosition = searchResult.startLocation2.position
                val endTextPosition = searchResult.endLocation2.position

                // A link is kept when it overlaps the chunk, ends included, and kept links are
                // sorted by start; a missing section type becomes PARAGRAPH.
                chunks.chunks.add(TextChunk(text, type ?: TextSectionType.PARAGRAPH, id,
                        pageIndex + 1, startTextPosition, endTextPosition,
                        searchResult.linkBoundaries.filter { l: LinkBoundary -> searchResult.startLocation2.position <= l.end && l.start <= searchResult.endLocation2.position }.sortedBy { it.start }.toMutableList<LinkBoundary?>()))
            }

            lastSection.chunks.add(chunks)

            Timber.d("append page: $pageIndex, sectionIndex: $sectionIndex, duration: ${System.currentTimeMillis() - startTime}ms")
        }
        Timber.d("computeBookData: ${System.currentTimeMillis() - totalTime}ms, mean: ${(System.currentTimeMillis() - totalTime) / getPageCount2()}ms")
        return chapterList
    }

    /**
     * A null position counts as page 0. Pages are compared first, and character positions only
     * when the pages are equal.
     */
    override fun comparePositions(position1: String?, position2: String?): Int {
        val loc1 = position1?.let { PdfLocation.factory.parse(it) } ?: PdfLocation.fromPageNumber(0)
        val loc2 = position2?.let { PdfLocation.factory.parse(it) } ?: PdfLocation.fromPageNumber(0)
        return if (loc1.page == loc2.page) compareValues(loc1.position, loc2.position) else compareValues(loc1.page, loc2.page)
    }

    /**
     * Copies the title, author, subject (as TAG) and the PDF format into bookInfos. A field whose
     * item creation throws IllegalArgumentException is skipped, and the remaining fields continue.
     * Without a document only the page count is set, to 1.
     */
    override fun loadMetadata(bookInfos: BookInfos) {
        pdfDocument
            ?.let {
                val meta = pdfiumCore.getDocumentMeta(it)
                bookInfos.setTitle(meta.title)
                bookInfos.sourceName = ""
                TypeMetadata.values().forEach { field ->
                    try {
                        val entries = when (field) {
                            TypeMetadata.AUTHOR -> listOf(MetadataItem.create(field, meta.author))
                            TypeMetadata.TAG -> listOf(MetadataItem.create(field, meta.subject))
                            TypeMetadata.FORMAT -> listOf(FormatMetadata.findByMime(FormatMetadata.PDF_MIME))
                            else -> emptyList()
                        }
                        entries.forEach { bookInfos.addMetadataEntry(it) }
                    } catch (_: IllegalArgumentException) {
                    }
                }
                bookInfos.sourceName = ""
                // The expiry comes from the default display permission.
                bookInfos.expirationDate = Permissions.DEFAULT.getUntilDate(Permissions.Type.DISPLAY)
                bookInfos.pageCount = getPageCount2()
            }
            ?: run {
                bookInfos.pageCount = 1
            }
    }

/**
 * currentFileName is set before the attempt, so it names the file even when opening fails. Success
 * returns COMPLETE with pageRectangles resized. A password failure closes the descriptor and
 * returns PARTIAL, and an IO failure closes it and returns FAILED.
 */
override fun openDocument(fileName: String, mode: BookReader.OpenMode): BookReader.OpenMode {
    currentFileName = fileName
    var fd: ParcelFileDescriptor? = null
    return try {
        fd = ParcelFileDescriptor.open(File(fileName), ParcelFileDescriptor.MODE_READ_ONLY)
        pdfDocument = pdfiumCore.newDocument(fd, password)
        pageRectangles = arrayOfNulls(getPageCount2())
        BookReader.OpenMode.COMPLETE
    } catch (e: PdfPasswordException) {
        Timber.d(e)
        if (fd != null) {
            try {
                fd.close()
            } catch (closeError: IOException) {
                Timber.d(closeError)
            }
        }
        // A password that was already set means it was wrong; no password means one is required.
        errorType = if (password != null) RmsdkErrorType.ERROR_INVALID_PASSWORD else RmsdkErrorType.ERROR_REQ_PASSWORD
        BookReader.OpenMode.PARTIAL
    } catch (e: IOException) {
        Timber.d(e)
        if (fd != null) {
            try {
                fd.close()
            } catch (closeError: IOException) {
                Timber.d(closeError)
            }
        }
        errorType = RmsdkErrorType.ERROR_OPEN_FAIL
        BookReader.OpenMode.FAILED
    }
}

    override fun consumeError(): RmsdkErrorType {
        return errorType.also {
            errorType = RmsdkErrorType.ERROR_NONE
        }
    }

    /**
     * The base class closes first; the native document is then released and cleared, so isClosed
     * becomes true.
     */
    override fun close() {
        super.close()
        pdfDocument?.let {
            pdfiumCore.closeDocument(it)
            pdfDocument = null
        }
    }
}
