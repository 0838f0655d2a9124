/*
 * Loads the owning recommendation popup's search URL into its web view, reaching the popup through
 * the bridge's owner field.
 */
package app.cloud.ui.share;

public final class LoadUrlRunnable implements Runnable {
    public final DomRetrieverBridge host;

    @Override // java.lang.Runnable
    public final void run() {
        RecommendPopup recommendPopup = this.host.owner;
        recommendPopup.webView.loadUrl(recommendPopup.buildSearchUrl());
    }

    public LoadUrlRunnable(DomRetrieverBridge domRetrieverBridge) {
        this.host = domRetrieverBridge;
    }
}
