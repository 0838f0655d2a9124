/*
 * Posts a LoadUrlRunnable, built with this bridge, onto the owning popup's activity UI thread
 * whenever an empty page is reported.
 */
package app.cloud.ui.share;

import app.download.web.EmptyPageCallback;

public class DomRetrieverBridge extends EmptyPageCallback {
    public final RecommendPopup owner;

    public DomRetrieverBridge(RecommendPopup recommendPopup) {
        owner = recommendPopup;
    }

    @Override
    public void onEmptyPage() {
        owner.activity.runOnUiThread(new LoadUrlRunnable(this));
    }
}
