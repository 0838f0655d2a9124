/*
 * Holds a chapter's section page numbers and its sections, which start empty.
 */
package app.text.model

class ChapterList(val sectionPageNumbers: MutableList<Int>) {
    val sections: MutableList<PageSection> = ArrayList<PageSection>()
}
