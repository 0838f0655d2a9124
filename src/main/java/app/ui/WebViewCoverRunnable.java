/*
 * Captures the reader's web view as the book's cover only when the cover store has none;
 * CoverCaptureCallback receives the captured bitmap and saves it.
 */
package app.ui;

import android.util.Log;

import app.cover.CoverStore;

public final class WebViewCoverRunnable implements Runnable {
    public final ReaderHolder state;

    public WebViewCoverRunnable(ReaderHolder readerHolder) {
        state = readerHolder;
    }

    @Override
    public final void run() {
        ReaderHolder state = this.state;
        if (!CoverStore.instance.hasCover(state.bookInfos)) {
            // An exception from captureImage is logged and not rethrown.
            try {
                state.webView.captureImage(new CoverCaptureCallback(state));
            } catch (Exception e) {
                Log.e("WebViewCover", "" + e.getMessage(), e);
            }
        }
    }
}
