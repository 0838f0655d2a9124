package app.text.sentence

/**
 * Cuts a text into sentences and hands each one, with its offsets in the text, to a [SentenceListener].
 * A breaking is framed by [start] and [finish].
 */
interface SentenceBreaker {

    /** Receives the sentences of a text, in order. */
    interface SentenceListener {
        /** [sentence] is the text between [startIndex] (inclusive) and [endIndex] (exclusive). */
        fun onSentence(startIndex: Int, endIndex: Int, sentence: String)
    }

    fun start()

    fun breakSentences(text: String, listener: SentenceListener)

    fun finish()
}
