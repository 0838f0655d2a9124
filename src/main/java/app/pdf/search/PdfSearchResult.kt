/*
 * Search result that keeps the PDF start and end locations as objects next to the JSON strings
 * handed to SearchResult, together with the page's link boundaries.
 */
package app.pdf.search

import com.hw.cookie.ebookreader.model.SearchResult
import com.hw.cookie.ebookreader.model.TextSectionType

class PdfSearchResult(text: String?, wordIndex: Int, pdfiumStartLocation: PdfLocation, val pdfiumEndLocation: PdfLocation, type: TextSectionType?, elementId: String?, val linkBoundaries: List<LinkBoundary>) : SearchResult(
        text, wordIndex, pdfiumStartLocation.locationJson, pdfiumEndLocation.locationJson, type, elementId) {
    /**
     * The start location constructor parameter is not a property, so this field is its only
     * handle.
     */
    val startLocation2: PdfLocation = pdfiumStartLocation
    val endLocation2: PdfLocation = pdfiumEndLocation
}
