/*
 * Shows a web page's loading progress on an optional progress bar, and hides the bar once loading
 * reaches 100.
 */
package app.download.web;

import app.ui.ViewUtils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebChromeClient extends WebChromeClient {

    public ProgressBar progressBar;

    public ProgressWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // The bar is hidden only at exactly 100, so any lower value, including 0, shows it
            // again.
            ViewUtils.setVisibleOrGone(progressBar, progress != 100);
        }
    }
}
