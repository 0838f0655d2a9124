/*
 * Resizes the dictionary bridge's WebView to a height given in dp, using the owner activity's
 * display density.
 */
package app.annotation.ui;

import android.view.ViewGroup;

public final class HeightAdjustRunnable implements Runnable {
    public final AnnotationPresenter.DictionaryBridge parent;
    public final float heightDp;

    public HeightAdjustRunnable(AnnotationPresenter.DictionaryBridge dictionaryBridge, float f) {
        this.parent = dictionaryBridge;
        this.heightDp = f;
    }

    @Override
    public final void run() {
        AnnotationPresenter.DictionaryBridge parent = this.parent;
        float heightDp = this.heightDp;
        ViewGroup.LayoutParams layoutParams = parent.webView.getLayoutParams();
        // converts the height from dp to pixels
        int height = (int) (heightDp * parent.owner().activity.getResources().getDisplayMetrics().density);
        // The cast truncates, e.g. 100.5 dp at density 1.5 is 150.75 and becomes 150 px; when that
        // matches the current height nothing is set or re-laid out.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            parent.webView.setLayoutParams(layoutParams);
            parent.webView.requestLayout();
        }
    }
}
