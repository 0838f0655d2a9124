/*
 * Runs after page numbers are precomputed and refreshes the annotations panel's current tab, but
 * only when the panel is open and showing the TOC tab. The presenter's listener is cast to
 * ReaderAnnotationsPanel for this.
 */
package app.reader.controller;

import com.ixrovel.android.reader.presenters.TocPresenter;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;

public final class TocPanelCloseTask implements Runnable {
    public final TocPresenter.PageNumberPrecomputeTask owner;

    public TocPanelCloseTask(TocPresenter.PageNumberPrecomputeTask pageNumberPrecomputeTask) {
        this.owner = pageNumberPrecomputeTask;
    }

    @Override
    public final void run() {
        ReaderAnnotationsPanel panel = (ReaderAnnotationsPanel) this.owner.presenter.listener;
        if (panel.isOpen() && panel.currentTab == ReaderAnnotationsPanel.TabType.TOC) {
            panel.refreshCurrentTab();
        }
    }
}
