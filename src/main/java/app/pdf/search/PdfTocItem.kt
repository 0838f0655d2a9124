/*
 * Table of contents node for a PDF outline, where each item registers itself in its parent's child
 * list when it is created. Equality and hashing use only the trimmed title and page index. Depth
 * is counted by walking up the parent chain. The page number and location are derived from the
 * zero-based page index, and the location always points at position 0 of the page.
 */
package app.pdf.search

import app.model2.TocEntry
import app.tree.node.TreeNode
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

class PdfTocItem(title: String, val pageIndex: Long, private val parentItem: PdfTocItem?) : TocEntry {

    /**
     * Trimming makes " Intro " and "Intro" equal and lets exact-title matches elsewhere ignore
     * surrounding spaces.
     */
    private val trimmedTitle: String = StringUtils.trim(title)
    private val childItems = ArrayList<TocEntry>()
    private var expanded = false

    init {
        // Register this item with its parent.
        if (parentItem != null) {
            // The parent's list is changed as a side effect of construction, so each new child is
            // appended once per construction.
            parentItem.childItems.add(this)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || PdfTocItem::class.java != other.javaClass) {
            return false
        }

        val that = other as PdfTocItem

        // The parent, the children and the expanded flag are ignored, so items with the same title
        // and page under different parents compare equal.
        val builder = EqualsBuilder()
        builder.append(trimmedTitle, that.trimmedTitle)
        builder.append(pageIndex, that.pageIndex)
        return builder.isEquals
    }

    override fun hashCode(): Int {
        val builder = HashCodeBuilder(17, 37)
        builder.append(trimmedTitle)
        builder.append(pageIndex)
        return builder.toHashCode()
    }

    override fun hasPageNumber(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return trimmedTitle
    }

    override fun getChildren(): List<TocEntry> {
        return childItems
    }

    override fun getChildCount(): Int {
        return childItems.size
    }

    override fun getDepth(): Int {
        // A root has depth 0 and a child of a root has depth 1.
        var depth = 0
        var item: TocEntry? = parentItem
        while (item != null) {
            depth++
            item = item.parent
        }
        return depth
    }

    override fun getParent(): TocEntry? {
        return parentItem
    }

    override fun isRoot(): Boolean {
        return parentItem == null
    }

    override fun isExpanded(): Boolean {
        return expanded
    }

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun getPageNumber(): Double {
        // Page index 0 gives page number 1.0.
        return pageIndex.toDouble() + 1
    }

    override fun compareToPageNumber(page: Int): Int {
        // Returns 0 for every page, whatever the argument.
        return 0
    }

    override fun getLocation(): String {
        val page: Number = pageIndex
        // Points at position 0 of this item's page.
        val defaultNavigationPoint = """{"page": ${page.toInt()}, "position": 0, "format": "pdf", version: 1}"""
        val defaultNavigationLocation = PdfLocation(1, page.toInt(), 0, "pdf", true, defaultNavigationPoint)
        return defaultNavigationLocation.locationJson
    }

    override fun hasLocation(): Boolean {
        // True only if the JSON built by getLocation is not blank.
        return StringUtils.isNotBlank(getLocation())
    }

    override fun toString(): String {
        return "PdfiumTocItem(pageIndex=${pageIndex}, childCount=${childItems.size}, title='$trimmedTitle', expanded=$expanded)"
    }
}
