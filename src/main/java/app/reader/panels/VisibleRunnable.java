package app.reader.panels;

import app.ui.ViewUtils2;

public final class VisibleRunnable implements Runnable {
    public final CurlPageView presenter;

    public VisibleRunnable(CurlPageView curlPageView) {
        this.presenter = curlPageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewUtils2.setVisible(this.presenter.lockView);
    }
}
