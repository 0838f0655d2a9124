/*
 * A TextItem marking where a page begins, carrying only its number.
 */
package app.text.model

data class PageStartRef(val pageNumber: Int) : TextItem()
