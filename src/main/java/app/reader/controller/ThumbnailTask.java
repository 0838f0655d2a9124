package app.reader.controller;

import android.graphics.Bitmap;

import app.reader.selection.PageSnapshot;

import com.hw.jpaper.util.PRectangle;

import doc.reader.model.PageRequest;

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
        PageRequest request = AnnotationFactory
                .createPageRequest(this.owner.getRenderer2().getPageLayout(), this.pageIndex, this.size);
        Bitmap bitmap = this.owner.getRenderer2()
                .renderThumbnail(request, this.owner.reader.getPageSettings().getOptions());
        int i = this.owner.reader.pageController.currentPage;
        PRectangle rectangle = this.owner.tiles[i];
        if (this.owner.pageCovers[i] == null) {
            this.owner.pageCovers[i] = this.owner.getRenderer2()
                    .getPageBounds();
        }
        PRectangle rectangle2 = this.owner.pageCovers[i];
        boolean dualPage = this.owner.dualPage;

        return new PageSnapshot(bitmap, rectangle, rectangle2, dualPage);
    }
}
