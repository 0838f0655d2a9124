/*
 * Pairs a LinkInfo with a character range; valid only when both ends are non-negative and start
 * precedes end.
 */
package app.pdf.search

import com.hw.cookie.ebookreader.model.LinkInfo

data class LinkBoundary(
    val start: Int,
    val end: Int,
    val linkInfo: LinkInfo
) {
    val isValid = start > -1 && end > -1 && start < end
}
