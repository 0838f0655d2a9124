/*
 * Receives media-overlay and text-to-speech callbacks from page JavaScript through the WebView
 * bridge; every handler has an empty body, so these calls have no effect.
 */
package app.reader.epub;

import android.webkit.JavascriptInterface;

public class MediaOverlayBridge {
    @JavascriptInterface
    public void onIsMediaOverlayAvailable(String available) {
    }

    @JavascriptInterface
    public void onMediaOverlayStatusChanged(String status) {
    }

    @JavascriptInterface
    public void onMediaOverlayTTSSpeak(String tts) {
    }

    @JavascriptInterface
    public void onMediaOverlayTTSStop() {
    }
}
