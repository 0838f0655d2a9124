/*
 * Does nothing unless the book is open. Otherwise it reloads the group members for the current
 * book and rebuilds the page models. It then pushes every cached page to the view and posts a full
 * view refresh to the UI thread.
 */
package app.reader.controller;

import app.page.model.PageModel;

import java.util.List;

public class PageModelRefreshTask implements Runnable {
    public final AbstractBookPresenter controller;

    public PageModelRefreshTask(AbstractBookPresenter abstractBookPresenter) {
        this.controller = abstractBookPresenter;
    }

    public void run() {
        if (this.controller.opened) {
            GroupMemberManager sharing = this.controller.sharing;
            sharing.members = sharing.loader.load(sharing.presenter.bookInfos);
            this.controller.reloadPageModels();
            List<PageModel> list = this.controller.pageModelCache.getPageModels();
            this.controller.pushAllPageModels(list);
            AbstractBookPresenter presenter = this.controller;
            Runnable runnable = presenter.readerView::refresh;
            presenter.readerView.runOnUiThread(runnable);
        }
    }
}
