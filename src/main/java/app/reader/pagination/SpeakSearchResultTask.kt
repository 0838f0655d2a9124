/*
 * Runnable that hands a text snippet to the audio player as a search result placed at the current
 * reading position.
 */
package app.reader.pagination

import app.reader.tts.AudioPlayerView
import com.hw.cookie.ebookreader.model.SearchResult
import com.ixrovel.android.reader.presenters.model.TtsAction

class SpeakSearchResultTask(
    private val controller: TtsController,
    private val text: String
) : Runnable {

    override fun run() {
        val playState = controller.playState
        // The incremented cursor doubles as the play state's text. For example, cursor 4 becomes
        // "5".
        playState.cursor += 1
        playState.text = playState.cursor.toString()
        // Start and end both use the current position, so the result covers an empty range.
        playState.result = SearchResult(
            text,
            0,
            controller.bookReader.currentPosition,
            controller.bookReader.currentPosition
        )
        playState.action = TtsAction.PLAY
        (controller.ttsPlayer as AudioPlayerView).speakSearchResult(controller.playState)
    }
}
