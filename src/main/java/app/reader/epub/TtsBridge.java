/*
 * Receives text-to-speech callbacks from JavaScript. Each utterance is posted to the UI thread as
 * a SpeakSearchResultTask for the reader's TTS presenter, which must be a TtsController. The stop
 * callback does nothing.
 */
package app.reader.epub;

import app.reader.pagination.ReadiumReaderPresenter;
import app.reader.pagination.SpeakSearchResultTask;
import app.reader.pagination.TtsController;

import android.webkit.JavascriptInterface;

public class TtsBridge {
    public ReadiumReaderPresenter reader;

    @JavascriptInterface
    public void ttsDidStop() {
    }

    @JavascriptInterface
    public void ttsSpeakUtterance(String text) {
        TtsController ttsController = (TtsController) this.reader.getTtsPresenter();
        ttsController.reader.readerHost.runOnUi(new SpeakSearchResultTask(ttsController, text));
    }
}
