/*
 * Orders link boundaries by start index, with equal starts tied and a null start sorted first.
 */
package app.pdf.search

internal class LinkBoundaryComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val start1 = (o1 as LinkBoundary).start
        val start2 = (o2 as LinkBoundary).start
        return if (start1 == start2) 0 else if (start1 == null) -1 else if (start2 == null) 1 else start1.compareTo(start2)
    }

}
