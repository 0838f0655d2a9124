/*
 * Drives text-to-speech for web-view books by sending IxrovelReader.tts commands through
 * readiumJSApi on the reader host. setPlayerMuted enables TTS in the page and marks a start as
 * pending. The next speakCurrent then sends start instead of next. readiumJSApi must be assigned
 * before any of these methods run.
 */
package app.reader.pagination

import app.reader.controller.AbstractBookPresenter
import app.reader.controller.BaseTtsPresenter
import app.reader.panels.ReaderActivityInterface
import app.reader.tts.AudioPlayerView

class TtsController(
    readerView: ReaderActivityInterface,
    presenter: AbstractBookPresenter
) :
    BaseTtsPresenter(readerView, presenter) {
    /**
     * Because it is lateinit, every method that uses it throws if called before it is assigned.
     */
    lateinit var readiumJSApi: ReaderJsApi
    /**
     * Set by setPlayerMuted and cleared once speakCurrent's posted script has run.
     */
    private var startPending = false

    /**
     * delayMsecs is not used here. The script runs whenever the host processes the post.
     */
    override fun postRewind(delayMsecs: Long) {
        reader.readerHost.post {
            readiumJSApi.evaluateJavascript("IxrovelReader.tts.next();")
        }
    }

    override fun postAdvance(delayMsecs: Long) {
        reader.readerHost.post {
            readiumJSApi.evaluateJavascript("IxrovelReader.tts.previous();")
        }
    }

    /**
     * Stops the base presenter first, then the page's speech, then its TTS mode.
     */
    override fun stopPlayback() {
        super.stopPlayback()
        readiumJSApi.evaluateJavascript("IxrovelReader.tts.stop();")
        readiumJSApi.setTtsEnabled(false)
    }

    override fun speakCurrent() {
        (ttsPlayer as AudioPlayerView).stopAndRelease()

        (ttsPlayer as AudioPlayerView).showPlayer()
        active = true
        // Runs as a named reader task so the current page is ensured before the script is posted
        // back to the host.
        reader.postTask("TTSReadTask", Runnable {
            reader.ensureCurrentPageFromAsync()

            reader.readerHost.post {
                if (startPending) {
                    readiumJSApi.evaluateJavascript("IxrovelReader.tts.start();")
                } else {
                    readiumJSApi.evaluateJavascript("IxrovelReader.tts.next();")
                }
                startPending = false
            }

            // Cleared inside the task itself, without waiting for the posted script to run.
            searchPending = false
        })
    }

    override fun setPlayerMuted(muted: Boolean) {
        (ttsPlayer as AudioPlayerView?)?.showPlayerAndPlay(muted)
        readiumJSApi.setTtsEnabled(true)
        // This makes the following speakCurrent send start rather than next.
        startPending = true;
    }
}
