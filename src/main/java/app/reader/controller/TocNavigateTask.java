/*
 * Shows the table-of-contents path for one TOC entry at the page number the PageNumberResolver
 * already computed. It does this through the resolver's callback, cast to TocSeekBarController.
 */
package app.reader.controller;

import app.reader.panels.TocSeekBarController;

import com.ixrovel.android.reader.presenters.TocPresenter;

import app.model2.TocEntry;

public final class TocNavigateTask implements Runnable {
    public final TocPresenter.PageNumberResolver holder;
    public final TocEntry page;

    public TocNavigateTask(TocPresenter.PageNumberResolver pageNumberResolver, TocEntry tocEntry) {
        this.holder = pageNumberResolver;
        this.page = tocEntry;
    }

    @Override
    public final void run() {
        TocPresenter.TocListener listener = this.holder.callback;
        int position = this.holder.pageNumber;
        ((TocSeekBarController) listener).showTocPath(position, this.page);
    }
}
