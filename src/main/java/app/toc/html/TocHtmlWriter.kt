/*
 * Writes a table-of-contents tree as nested HTML list items into any Appendable. Each entry
 * becomes an li holding a link built from a template. Its children go into a nested ol, one level
 * for each tree level. Only titles are HTML-escaped; the link target is built from the file index
 * and page number.
 */
package app.toc.html

import app.model2.TocEntry
import java.io.IOException

class TocHtmlWriter {
    @Throws(IOException::class)
    fun appendTocEntry(entry: TocEntry, index: Int, out: Appendable) {
        out.append("<li>").append('\n')
        out.append(
            (TOC_ELEMENT_TEMPLATE
                .replace("{{REF}}", "book" + index + ".xhtml#page-" + entry.getPageNumber().toInt())
                .replace("{{TITLE}}", escapeHtml(entry.getTitle())))
        ).append('\n')
        val children: MutableList<TocEntry> = entry.getChildren()
        if (!children.isEmpty()) {
            out.append("<ol>").append('\n')
            for (childTocEntry in children) {
                appendTocEntry(childTocEntry, index, out)
            }
            out.append("</ol>").append('\n')
        }
        out.append("</li>").append('\n')
    }

    /**
     * Escapes the five characters that are special in HTML text and attributes; for example, "A<B"
     * becomes "A&lt;B", and an empty title stays empty.
     */
    private fun escapeHtml(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    companion object {
        private val TOC_ELEMENT_TEMPLATE: String = "<a href=\"{{REF}}\">{{TITLE}}</a>"
    }
}
