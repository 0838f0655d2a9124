/*
 * A TextItem carrying a text span with its section, page, start and end indexes, and links.
 */
package app.text.model

import app.pdf.search.LinkBoundary
import com.hw.cookie.ebookreader.model.TextSectionType

data class TextChunk(
    val text: String,
    val textSectionType: TextSectionType,
    val sectionId: String,
    val pageNumber: Int,
    val startIndex: Int,
    val endIndex: Int,
    val linkBoundaries: MutableList<LinkBoundary?>
) : TextItem()
