/*
 * Holds loaded page models in a SparseArray keyed by page index, with every method but iterator
 * and toString synchronized on this object. putPage first recycles the bitmap of any page already
 * stored at that index. iterator walks a copied list, so changes made during iteration do not
 * affect it. forEachPage instead holds the lock for the whole visit.
 */
package app.reader.render;

import android.graphics.Bitmap;
import android.util.SparseArray;

import app.page.model.PageModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import timber.log.Timber;

public class PageModels implements Iterable<PageModel> {
    public SparseArray<PageModel> pages = new SparseArray();

    public interface PageVisitor {
        void visit(PageModel page);
    }

    public synchronized void forEachPage(PageVisitor pageVisitor) {
        for (int i = 0; i < this.pages.size(); i++) {
            pageVisitor.visit((PageModel) this.pages.valueAt(i));
        }
    }

    public synchronized PageModel getPage(int pageIndex) {
        return (PageModel) this.pages.get(pageIndex);
    }

    public synchronized void putPage(int pageIndex, PageModel page) {
        if (pageIndex != page.pageNumber) {
            // A mismatch is only logged with a stack trace; the page is still stored under
            // pageIndex.
            Timber.w("Invalid page number!!!", new Object[]{new Exception()});
        }
        recyclePage(pageIndex);
        this.pages.put(pageIndex, page);
    }

    public synchronized void recyclePage(int pageIndex) {
        PageModel page = this.pages.get(pageIndex);
        if (!(page == null || page.bitmap == null)) {
            page.bitmap.recycle();
            page.bitmap = null;
        }
    }

    /**
     * Values come out in ascending page-index order, as SparseArray keeps its keys sorted.
     */
    public synchronized List<PageModel> getPageList() {
        List<PageModel> pageList = new ArrayList<>(this.pages.size());
        for (int i = 0; i < this.pages.size(); i++) {
            pageList.add(this.pages.valueAt(i));
        }
        return pageList;
    }

    @Override
    public Iterator<PageModel> iterator() {
        return getPageList().iterator();
    }

    @Override
    public String toString() {
        return "PageModels{pageModels=" + this.pages + '}';
    }
}
