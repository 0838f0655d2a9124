/*
 * When run, shows the lock view of the CurlPageView it holds, through ViewUtils.setVisible.
 */
package app.reader.panels;

import app.ui.ViewUtils;

public final class VisibleRunnable implements Runnable {
    public final CurlPageView presenter;

    public VisibleRunnable(CurlPageView curlPageView) {
        this.presenter = curlPageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewUtils.setVisible(this.presenter.lockView);
    }
}
