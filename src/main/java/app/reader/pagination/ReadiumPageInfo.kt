/*
 * Groups a Readium package, spine item and page range, and exposes a one-based page number and the
 * package's total page count.
 */
package app.reader.pagination

import org.readium.sdk.android.launcher.model.Page as PageRange
import org.readium.sdk.android.Package
import org.readium.sdk.android.SpineItem

class ReadiumPageInfo(val pckg: Package, val spineItem: SpineItem, val page: PageRange) {

    /**
     * This is computed on each read as page.a_4 plus one, so a value of 0 gives page 1.
     */
    val pageNumber: Int
        get() = page.a_4 + 1

    /**
     * This is read from the package each time, so it counts pages across the whole package, not
     * the spine item.
     */
    val pageCount: Int
        get() = pckg.pagesCount

    override fun toString(): String {
        return "ReadiumPageInfo{" +
                "page=" + page +
                ", pckg=" + pckg +
                ", spineItem=" + spineItem +
                '}'
    }
}
