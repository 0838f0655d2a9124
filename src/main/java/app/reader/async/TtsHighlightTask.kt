/*
 * Marks the text currently being spoken and hands it to the audio player. run posts a named task
 * to the book reader presenter. That task first draws the search result as an underline, then
 * schedules the playState update and the speak call on the UI thread, so the highlight is issued
 * before playback advances.
 */
package app.reader.async

import app.reader.chrome.ReaderChromeBase
import app.reader.tts.AudioPlayerView
import app.ui.ViewUtils
import com.hw.cookie.ebookreader.model.Highlight
import com.hw.cookie.ebookreader.model.HighlightStyle
import com.hw.cookie.ebookreader.model.SearchResult
import com.ixrovel.android.reader.presenters.model.TtsAction
import com.ixrovel.assimil.ru.en_uk.russian.R
import logging.core.AppLogger

class TtsHighlightTask(val ttsPresenter: TtsReadingPresenter, val searchResult: SearchResult?) : Runnable {
    override fun run() {
        ttsPresenter.bookReaderPresenter.postTask("TTSDisplayHighight", Runnable {
            // searchResult must be non-null by the time the task runs, since !! throws otherwise.
            val result = searchResult!!
            AppLogger.debug("highlightCurrentText: $result")
            val bookReaderPresenter = ttsPresenter.bookReaderPresenter
            // Underline the spoken text, except for reflowable books not rendered by pdfium
            if (!bookReaderPresenter.reflowable || bookReaderPresenter.isPdfiumBook) {
                val highlight = Highlight(
                    result.startLocation,
                    result.endLocation,
                    result.text,
                    bookReaderPresenter.currentPageModel?.pageNumber ?: 0.0
                )
                val readerView = ttsPresenter.view
                bookReaderPresenter.highlightPresenter.showSelectionPopup(
                    highlight,
                    ViewUtils.resolveColor((readerView.host as ReaderChromeBase).activity, R.attr.tts_highlight_color),
                    HighlightStyle.STYLE_UNDERLINE
                )
            }

            ttsPresenter.bookReaderPresenter.readerHost.runOnUiThread(Runnable {
                val ttsReadingState = ttsPresenter.playState
                // cursor is incremented before being copied into text as a decimal string, so 4
                // becomes 5 and text becomes "5".
                ttsReadingState.cursor++
                ttsReadingState.text = java.lang.Integer.toString(ttsReadingState.cursor)
                ttsReadingState.result = searchResult
                ttsReadingState.action = TtsAction.PLAY
                (ttsPresenter.ttsPlayer as AudioPlayerView).speakSearchResult(ttsReadingState)
            })
        })
    }
}
