/*
 * When run, hides the lock view of the CurlPageView it holds, through ViewUtils.setGone.
 */
package app.reader.panels;

import app.ui.ViewUtils;

public final class GoneRunnable implements Runnable {
    public final CurlPageView presenter;

    public GoneRunnable(CurlPageView curlPageView) {
        this.presenter = curlPageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewUtils.setGone(this.presenter.lockView);
    }
}
