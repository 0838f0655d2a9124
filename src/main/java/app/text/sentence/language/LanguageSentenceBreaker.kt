package app.text.sentence.language

import app.text.sentence.SentenceBreaker
import java.text.BreakIterator
import java.util.Locale

/**
 * Breaks sentences by the rules of a language (the platform's sentence BreakIterator for that locale).
 * Sentences made only of blanks are skipped; the offsets given to the listener are those of the sentence
 * without its trailing blanks.
 */
class LanguageSentenceBreaker(language: String) : SentenceBreaker {

    private val locale: Locale = if (language.isEmpty()) Locale.getDefault() else Locale.forLanguageTag(language.replace('_', '-'))

    private var iterator: BreakIterator? = null

    override fun start() {
        iterator = BreakIterator.getSentenceInstance(locale)
    }

    override fun breakSentences(text: String, listener: SentenceBreaker.SentenceListener) {
        val breaker = iterator ?: BreakIterator.getSentenceInstance(locale).also { iterator = it }
        breaker.setText(text)
        var start = breaker.first()
        var end = breaker.next()
        while (end != BreakIterator.DONE) {
            var last = end
            while (last > start && Character.isWhitespace(text[last - 1])) {
                last--
            }
            if (last > start) {
                listener.onSentence(start, last, text.substring(start, last))
            }
            start = end
            end = breaker.next()
        }
    }

    override fun finish() {
        iterator = null
    }
}
