/*
 * Serves table-of-contents lookups by casting the presenter's reader to BitmapBookReader, which
 * compares positions, parses locations and collects matching entries into a fresh list. Labels
 * show each entry's page number through a string resource, and precomputation is turned off.
 */
package app.reader.async

import app.model2.TocEntry
import app.reader.controller.AbstractBookPresenter
import com.hw.cookie.ebookreader.engine.NativeTocItem
import app.reader.search.AbstractBookReader as BitmapBookReader
import com.ixrovel.android.reader.presenters.TocPresenter
import com.ixrovel.android.library.BookariApplication
import com.ixrovel.assimil.ru.en_uk.russian.R

internal class TocListPresenter(presenter: AbstractBookPresenter) : TocPresenter<NativeTocItem>(presenter) {
    override fun compareLocations(loc1: String, loc2: String): Int = (bookReader as BitmapBookReader).comparePositions(loc1, loc2)

    override fun findItems(location: String): List<TocEntry> {
        // Without a table, or before initialization, an empty list is returned rather than null.
        if (!hasToc() || !isInitialized()) return ArrayList()
        val toc = tocTable

        val reader = bookReader as BitmapBookReader
        val parsePosition = reader.parsePosition(location)
        val items = ArrayList<TocEntry>()

        // The reader fills items in place, so the list's order is the order collectTocEntries adds
        // them.
        reader.collectTocEntries(parsePosition, toc, items)

        return items
    }

    override fun getLabel(tocItem: TocEntry): String = BookariApplication.instance.getString(R.string.page_number_abr, tocItem.pageNumber.toInt())

    override fun isPrecomputeEnabled(): Boolean = false
}
