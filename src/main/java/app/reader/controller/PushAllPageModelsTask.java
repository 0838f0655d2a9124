/*
 * Pushes each given page model into the view, then pushes the current page too if the collection
 * lacked it. This way the visible page is refreshed even when the caller's set omitted it.
 */
package app.reader.controller;

import app.page.model.PageModel;

import java.util.Collection;
import java.util.Objects;

import timber.log.Timber;

public final class PushAllPageModelsTask implements Runnable {
    public final AbstractBookPresenter controller;
    public final Collection pageModels;

    public PushAllPageModelsTask(AbstractBookPresenter abstractBookPresenter, Collection collection) {
        this.controller = abstractBookPresenter;
        this.pageModels = collection;
    }

    public final void run() {
        AbstractBookPresenter abstractBookPresenter = this.controller;
        Collection collection = this.pageModels;
        Objects.requireNonNull(abstractBookPresenter);
        String str = "MRA-725 >>> pushAllPageModels, nb pageModels: " + collection.size();
        Object[] objArr = new Object[0];
        Timber.d(str, objArr);
        for (PageModel pageModel : (Collection<PageModel>) collection) {
            abstractBookPresenter.pushPageInView(pageModel);
        }
        // For example, given pages 4 and 5 with page 7 current, three pushes happen. If page 5 is
        // current, only 4 and 5 are pushed. A null current page adds nothing.
        PageModel pageModel2 = abstractBookPresenter.getCurrentPageModel();
        if (pageModel2 != null && !collection.contains(pageModel2)) {
            abstractBookPresenter.pushPageInView(pageModel2);
        }
    }
}
