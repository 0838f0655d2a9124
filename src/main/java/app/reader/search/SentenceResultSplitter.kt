/*
 * Breaks a search result longer than 3000 characters into sentence pieces of at most 256
 * characters. Every piece keeps the original start and end locations, section type and section id.
 * Shorter results come back as a single-item list.
 */
package app.reader.search

import app.model2.TocEntry
import org.apache.commons.lang3.StringUtils
import com.hw.cookie.ebookreader.model.SearchResult

class SentenceResultSplitter : ResultSplitter<SearchResult> {

    fun createChunk(text: String, cutStartIndex: Int, searchResult: SearchResult): SearchResult {
        val maxChunkCharacters = 256
        // StringUtils.substring clamps the end index, so a 100-character sentence is returned
        // whole.
        val truncatedText = StringUtils.substring(text, cutStartIndex, cutStartIndex + maxChunkCharacters)
        return SearchResult(truncatedText, 0, searchResult.startLocation, searchResult.endLocation, searchResult.textSectionType, searchResult.sectionId)
    }

    override fun split(searchResult: SearchResult, tocItems: List<TocEntry>): List<SearchResult> {
        val maxInputSize = 3000
        if (searchResult.text.length > maxInputSize) {
            val result = ArrayList<SearchResult>()

            // The delimiters . ? ! ; : are removed from the resulting text.
            val sentences = searchResult.text.split("[.?!;:]".toRegex())
                    // sentence has a stopCharacter as last character, so the last one is empty.
                    .dropLastWhile { it.isEmpty() }
            for (sentence in sentences) {
                if (sentence.length > maxInputSize) {
                    var index = 0
                    // Starts 0, 256, …, 2816 give 12 chunks covering the first 3072 characters.
                    while (index < maxInputSize) {
                        result.add(createChunk(sentence, index, searchResult))
                        index += 256
                    }
                } else {
                    // A shorter sentence becomes one chunk, cut to 256 characters.
                    result.add(createChunk(sentence, 0, searchResult))
                }
            }
            return result
        }
        return listOf(searchResult)
    }

}
