package app.reader.render;

import app.page.model.PageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The page models of the open book, by page index.
 */
public class PageModelCache {
    public final Map<Integer, PageModel> pages = new TreeMap<>();

    /** Called for each cached page model. */
    public interface PageVisitor {
        void visit(PageModel pageModel);
    }

    public synchronized PageModel get(int pageIndex) {
        return this.pages.get(pageIndex);
    }

    public PageModel getPage(int pageIndex) {
        return get(pageIndex);
    }

    public synchronized void put(int pageIndex, PageModel pageModel) {
        this.pages.put(pageIndex, pageModel);
    }

    /** Drops the page's model (rendered again when it is asked for); answers the one dropped, or null. */
    public synchronized PageModel remove(int pageIndex) {
        return pages.remove(pageIndex);
    }

    public synchronized void clear() {
        this.pages.clear();
    }

    /** A copy of the cached page models, in page order. */
    public synchronized List<PageModel> getPageModels() {
        return new ArrayList<>(this.pages.values());
    }

    public void forEachPage(PageVisitor visitor) {
        for (PageModel pageModel : getPageModels()) {
            visitor.visit(pageModel);
        }
    }
}
