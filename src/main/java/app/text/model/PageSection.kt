/*
 * Groups ChunkList entries under one page number; starts with none.
 */
package app.text.model

class PageSection(val pageNumber: Int) {
    val chunks: MutableList<ChunkList> = ArrayList<ChunkList>()
}
