/*
 * Renders a page image and packages it as a PageSnapshot with the current page's size, its bounds
 * and the dual-page flag. It first makes sure the reader has a current page, then builds a
 * PageTile from the renderer's natural size. It renders that tile in the reader's render mode,
 * falling back to DAY_COLOR when the reader is not an AsyncBookReaderPresenter. Page bounds are
 * computed once per page index and cached in pageCovers.
 */
package app.reader.controller;

import android.graphics.Bitmap;

import app.reader.selection.PageSnapshot;

import com.hw.jpaper.util.PRectangle;

import app.model2.PageTile;
import com.hw.cookie.ebookreader.model.RenderMode;

import common.AnnotationFactory;

import java.util.concurrent.Callable;

/**
 * Page thumbnail load task
 * Loads the thumbnail of a given page
 */
public final class ThumbnailTask implements Callable {
    public final PageTileLoader owner;
    public final int pageIndex;

    public final int size;

    public ThumbnailTask(PageTileLoader owner, int pageIndex, int size) {
        this.owner = owner;
        this.pageIndex = pageIndex;
        this.size = size;
    }

    @Override
    public final Object call() {
        owner.reader.ensureCurrentPageFromAsync();
        PageTile request = AnnotationFactory // the whole page, fit into pageIndex x size (the crop view's width x height)
                .createPageTile(this.owner.getRenderer2().getNaturalSize(), this.pageIndex, this.size, this.owner.getRenderer2().getNaturalSize());
        Bitmap bitmap = this.owner.getRenderer2()
                .renderBitmap(request, null, this.owner.reader instanceof app.reader.async.AsyncBookReaderPresenter ? ((app.reader.async.AsyncBookReaderPresenter) this.owner.reader).getRenderMode() : RenderMode.DAY_COLOR);
        // Size and bounds come from the reader's current page, not from pageIndex. Without
        // pageSizes, the renderer's natural size is used.
        int i = this.owner.reader.pageController.currentPage;
        PRectangle rectangle = this.owner.pageSizes != null ? this.owner.pageSizes[i] : this.owner.getRenderer2().getNaturalSize();
        // Fills pageCovers lazily, so getPageBounds runs once per page; for example, a second
        // thumbnail while on page 3 reuses the stored rectangle.
        if (this.owner.pageCovers[i] == null) {
            this.owner.pageCovers[i] = this.owner.getRenderer2()
                    .getPageBounds();
        }
        PRectangle rectangle2 = this.owner.pageCovers[i];
        boolean dualPage = this.owner.dualPage;

        return new PageSnapshot(bitmap, rectangle, rectangle2, dualPage);
    }
}
