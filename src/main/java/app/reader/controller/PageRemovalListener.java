/*
 * Visits each cached page and removes the given annotations from it under the page's lock. Only
 * pages whose list actually changed go into the shared set, so the caller can push just those.
 * Null pages are skipped.
 */
package app.reader.controller;

import app.page.model.PageModel;
import app.reader.render.PageModelCache;

import java.util.Collection;
import java.util.Set;

public final class PageRemovalListener implements PageModelCache.PageVisitor {
    public final Collection apply;
    public final Set changedPages;

    public PageRemovalListener(Collection collection, Set set) {
        this.apply = collection;
        this.changedPages = set;
    }

    @Override
    public final void visit(PageModel pageModel) {
        Collection removed = this.apply;
        Set changed = this.changedPages;
        if (pageModel != null) {
            boolean removeAll;
            synchronized (pageModel) {
                removeAll = pageModel.annotations.removeAll(removed);
            }
            if (removeAll) {
                changed.add(pageModel);
            }
        }
    }
}
