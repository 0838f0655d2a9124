/*
 * An abstract iterator over page content that subclasses implement. Paired next and previous steps
 * either move by a y position and index offset or return a string. Subclasses also supply the
 * current position, its CFI form and the current page's sentences. Direction and iter choose
 * between the paired calls.
 */
package com.hw.cookie.ebookreader.engine.bitmap

import com.hw.cookie.ebookreader.model.SearchResult

abstract class BitmapContentIterator {
    abstract fun release()

    abstract fun next(y: Int, indexOffset: Int)
    abstract fun previous(y: Int, indexOffset: Int)

    abstract fun next(indexOffset: Int): String
    abstract fun previous(indexOffset: Int): String
    /**
     * Returns an empty list unless a subclass overrides it.
     */
    open fun parseSentences(): List<SearchResult> {
        return emptyList()
    }

    abstract val currentPageSentences: List<SearchResult>

    abstract val currentPosition: String

    abstract val currentPositionAsCfi: String?

    enum class Direction {
        PREVIOUS, NEXT;

        fun other(): Direction {
            // Flips the direction, so NEXT gives PREVIOUS and PREVIOUS gives NEXT.
            return if (this == PREVIOUS) NEXT else PREVIOUS
        }
    }

    fun iter(direction: Direction, y: Int): String {
        // Passes y to the single-argument overloads, so the result is the string those return.
        return if (direction == Direction.PREVIOUS) previous(y) else next(y)
    }

    companion object {
        // Content iterator option flags
        const val CI_IGNORE_SHY = 16
        const val CI_IGNORE_TRAILING_PUNC = 8
        const val CI_IGNORE_TRAILING_SPACE = 4
        const val CI_JOIN_ALPHA = 1
        const val CI_JOIN_ALPHANUMERIC = 19
        const val CI_JOIN_NUMERIC = 2
    }
}
