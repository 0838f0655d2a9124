/*
 * Reads a book aloud sentence by sentence on top of BaseTtsPresenter, using a SentenceLoader as a
 * shared cursor. ttsCursor is assigned only in checkPermissions, so that must run before
 * speakCurrent's task dereferences it with !!. speakCurrent posts a task that picks the visible
 * page model, loads its sentences on first use and moves the cursor according to playState.action.
 * It then turns the view's pages on the UI thread until they match the new sentence, and schedules
 * a TtsHighlightTask. setPlayerMuted and onStart clear the cursor so the next read reloads from
 * the displayed page.
 */
package app.reader.async

import logging.core.AppLogger
import app.reader.controller.AbstractBookPresenter
import app.reader.controller.BaseTtsPresenter
import app.reader.panels.ReaderActivityInterface
import app.reader.render.SentenceLoader
import app.reader.search.AbstractBookReader
import app.ui.speech.TextToSpeechManager
import com.hw.cookie.document.model.Permissions
import com.hw.cookie.ebookreader.model.SearchResult

class TtsReadingPresenter(readerView: ReaderActivityInterface, presenter: AbstractBookPresenter) :
    BaseTtsPresenter(readerView, presenter) {

    /**
     * This is written by the posted task and re-read inside the UI-thread runnable. It is null
     * until checkPermissions runs.
     */
    var ttsCursor: SentenceLoader? = null

    /**
     * The cast is unchecked: if reader is not an AsyncBookReaderPresenter, this getter throws
     * ClassCastException.
     */
    val bookReaderPresenter: AsyncBookReaderPresenter
        get() = reader as AsyncBookReaderPresenter

    override fun checkPermissions() {
        canPlay = bookReader.hasPermission(Permissions.Type.PLAY)
        // A fresh loader is built on every call, which discards any loaded sentences and cursor
        // position.
        ttsCursor = SentenceLoader(bookReaderPresenter, bookReader as AbstractBookReader)
    }

    /**
     * Resets the player view and sets active synchronously. Sentence selection happens in a task
     * posted to reader, and page turns plus the highlight run through readerHost.runOnUiThread.
     */
    override fun speakCurrent() {

        AppLogger.Log2.debug("MRA-948 >>> read text")

        (ttsPlayer as app.reader.tts.AudioPlayerView).stopAndRelease()
        readerController.closeMenus()

        (ttsPlayer as app.reader.tts.AudioPlayerView).showPlayer()

        active = true

        reader.postTask("TTSReadTask", Runnable {

            bookReaderPresenter.ensureCurrentPageFromAsync()

            val sentenceLoader = ttsCursor!!

            val pc = reader.pageController
            val cp = pc.currentPage

            val currentPageModel =
                if (reader.dualPageEnabled)
                    // In dual-page mode the left page cp - 1 is tried first, falling back to cp
                    // when it has no model. For example, cp = 5 tries page 4 first.
                    bookReaderPresenter.getPageModel(cp - 1) ?: bookReaderPresenter.getPageModel(cp)
                else
                    bookReaderPresenter.getPageModel(cp)

            val locale = TextToSpeechManager.instance.locale
            // After a reset only, this loads the visible page's sentences and starts at sentence
            // 0.
            if (sentenceLoader.currentSentence == null) {
                sentenceLoader.loadSentencesForPageModel(currentPageModel, locale)
                sentenceLoader.currentSentence = sentenceLoader.CurrentSentence(currentPageModel, 0)
            }

            val mediaType = playState.action

            // This is the position before the move, used later to count how many pages to turn.
            val previousSentence = ttsCursor!!.currentSentence

            val sentenceLoader2 = ttsCursor!!

            val cs = sentenceLoader2.currentSentence!!

            val newSentence = run {

                // branches follow the ordinals of TtsAction
                when (mediaType.ordinal) {
                    // Actions 0 and 1 repeat the current sentence, unless its index has run past
                    // the page's count; then the next page is taken.
                    0, 1 ->

                        if (cs.sentenceIndex >= sentenceLoader2.countSentencesForPage(cs.pageModel)) {
                            cs.create(cs.next(cs.pageNumber))
                        } else {
                            cs
                        }

                    // Actions 2 and 4 advance one sentence. For example, index 4 on a 5-sentence
                    // page gives 5, which is not below 5, so the cursor moves to the next page.
                    2, 4 -> {
                        val nextIndex = cs.sentenceIndex + 1
                        if (nextIndex < sentenceLoader2.countSentencesForPage(cs.pageModel)) {
                            sentenceLoader2.CurrentSentence(cs.pageModel, nextIndex)
                        } else {
                            cs.create(cs.next(cs.pageNumber))
                        }
                    }

                    // Action 3 steps back one sentence. From index 0 it seeks the previous page
                    // and lands on its last sentence, count - 1, or yields null when there is no
                    // previous page.
                    3 -> {
                        val sentenceIndex = cs.sentenceIndex - 1
                        if (sentenceIndex >= 0) {
                            sentenceLoader2.CurrentSentence(cs.pageModel, sentenceIndex)
                        } else {

                            val pageModel = cs.seek(cs.pageNumber, -1)
                            val newIndex = sentenceLoader2.countSentencesForPage(pageModel) - 1

                            if (pageModel != null)
                                sentenceLoader2.CurrentSentence(pageModel, newIndex)
                            else
                                null
                        }
                    }

                    // Action 5 jumps to the previous page, and action 6 to the next.
                    5 -> cs.create(cs.seek(cs.pageNumber, -1))

                    6 -> cs.create(cs.next(cs.pageNumber))

                    else ->

                        if (cs.sentenceIndex >= sentenceLoader2.countSentencesForPage(cs.pageModel)) {
                            cs.create(cs.next(cs.pageNumber))
                        } else {
                            cs
                        }
                }
            }.also {
                // A null cursor is stored as well, so the next speakCurrent falls into the reload
                // branch and restarts at sentence 0 of the visible page.
                sentenceLoader2.currentSentence = it
            }

            var sentence: SearchResult? = null
            if (newSentence != null) {
                val pageNumber = newSentence.pageNumber
                if (sentenceLoader2.sentencesByPage.keys().contains(pageNumber)) {
                    val sentences = sentenceLoader2.sentencesByPage.valuesFor(pageNumber)
                    if (!sentences.isEmpty()) {
                        // The index is clamped to the page's list, so 7 on a 5-sentence page reads
                        // sentence 4. If no sentence is found, the player is stopped below.
                        val index = newSentence.sentenceIndex.coerceIn(0, sentences.size - 1)
                        sentence = (sentences as List<SearchResult>)[index]
                    }
                }
            }


            if (sentence != null) {
                val s: SearchResult = sentence
                reader.readerHost.runOnUiThread(Runnable {

                    val nextSentence = ttsCursor!!.currentSentence

                    // Pages turn only when both the old and the new cursor exist. nextSentence is
                    // read again here, so it reflects ttsCursor when the runnable runs.
                    val canMove = if (nextSentence == null || previousSentence == null) {
                        false
                    } else {
                        val readerView = reader.readerView
                        val dualPageEnabled = reader.dualPageEnabled
                        val bookReader = bookReader as AbstractBookReader
                        val prevPage = previousSentence.pageNumber
                        val nextPage = nextSentence.pageNumber

                        synchronized(bookReader) {

                            // The view turns once per page crossed, while holding the bookReader
                            // monitor. In dual-page mode it turns only on even indices going
                            // forward and odd going back. For example, 3→7 turns at 4 and 6, and
                            // 7→3 turns at 7 and 5.
                            if (nextPage > prevPage)
                                for (i in prevPage until nextPage) {
                                    if (!dualPageEnabled || i % 2 == 0) {
                                        readerView.gotoNextPage()
                                    }
                                }
                            if (nextPage < prevPage)
                                for (i in prevPage downTo nextPage + 1) {
                                    if (!dualPageEnabled || i % 2 != 0) {
                                        readerView.gotoPreviousPage()
                                    }
                                }
                        }

                        true
                    }

                    // speak (and underline) the sentence once the pages have turned
                    reader.readerHost.postDelayed(
                        TtsHighlightTask(this@TtsReadingPresenter, s),
                        if (canMove && reader.isAnimated) PAGE_TURN_DELAY else 0L
                    )
                })
            } else {
                (ttsPlayer as app.reader.tts.AudioPlayerView).stopAndRelease()
            }

            // This is cleared at the end of the task whether or not a sentence was found.
            searchPending = false
        })
    }

    /**
     * Besides showing the player, this drops all cached sentences and the cursor, so the next
     * speakCurrent reloads from the displayed page.
     */
    override fun setPlayerMuted(muted: Boolean) {
        if (ttsPlayer != null)
            (ttsPlayer as app.reader.tts.AudioPlayerView).showPlayerAndPlay(muted)

        val sentenceLoader = ttsCursor

        if (sentenceLoader != null) {

            sentenceLoader.sentencesByPage.map.clear()
            sentenceLoader.currentSentence = null
        }
    }

    /**
     * Same cursor reset as setPlayerMuted, without touching the player; it does nothing while
     * ttsCursor is null.
     */
    override fun onStart() {
        ttsCursor?.apply {
            sentencesByPage.map.clear()
            currentSentence = null
        }
    }

    companion object {
        /** How long a page turn takes before the sentence is spoken (ms). */
        const val PAGE_TURN_DELAY = 300L
    }
}
