/*
 * Read-only holder pairing a multimap of rectangles, keyed by integer, with an offset range and
 * two optional position strings. Every field is set once by one of two constructors.
 */
package app.reader.async

import app.multimap.ListMultiValueMap
import app.multimap.MultiValueMap
import com.hw.jpaper.util.PRectangle

class LastValidBoxState {

    val lastValidBoxes: MultiValueMap<Int, PRectangle>
    val startOffset: Int
    val endOffset: Int
    val lastValidStartPosition: String?
    val lastValidEndPosition: String?

    constructor() {
        lastValidBoxes = ListMultiValueMap.createHashed()
        // The empty state has an inverted range, with startOffset at Int.MAX_VALUE above endOffset
        // at Int.MIN_VALUE. Both positions are null only here, since the other constructor takes
        // non-null Strings.
        startOffset = Integer.MAX_VALUE
        endOffset = Integer.MIN_VALUE
        lastValidStartPosition = null
        lastValidEndPosition = null
    }

    constructor(lastValidBoxes: MultiValueMap<Int, PRectangle>,
                startOffset: Int,
                endOffset: Int,
                lastValidStartPosition: String,
                lastValidEndPosition: String) {
        this.lastValidBoxes = lastValidBoxes
        this.startOffset = startOffset
        this.endOffset = endOffset
        this.lastValidStartPosition = lastValidStartPosition
        this.lastValidEndPosition = lastValidEndPosition
    }
}
