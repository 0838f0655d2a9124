/*
 * A mutable, ordered list of TextItem entries that starts out empty.
 */
package app.text.model

class ChunkList {
    val chunks: MutableList<TextItem> = ArrayList<TextItem>()
}
