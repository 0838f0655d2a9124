/*
 * Draws a reflowable book's annotations over the web view, one or two pages at a time. onDraw
 * picks the page indexes from the presenter's page controller and drawPage renders each page model
 * through the page renderer that setPresenter built. The magnifier reuses the current page bitmap
 * plus this view's own drawing.
 */
package com.ixrovel.android.reader.views.readium;

import app.reader.navigation.BookNavigator;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.reader.epub.ReadiumReaderView;
import app.page.model.PageModel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ReflowableReadiumPageView<T extends Epub3AbrPresenter> extends ReadiumPageView<T> {

    public ReflowableReadiumPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isReflowable() {
        return true;
    }

    @Override
    public void onDrawMagnifyingGlass(Canvas c, boolean isSelectionBackward) {
        // save and restore bracket the optional shift, so a backward selection moves the magnifier
        // content left by one page width without affecting later drawing.
        c.save();
        if (isSelectionBackward) {
            c.translate(-((ReadiumReaderView) this.presenter.readerHost).getPageWidth(), 0);
        }
        PageModel pageModel = this.controller.videoPlayer.getCurrentPageModel();
        if (!(pageModel == null || pageModel.bitmap == null)) {
            c.drawBitmap(pageModel.bitmap, 0, 0, null);
        }
        super.draw(c);
        c.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (presenter != null) {
            int pageWidth = ((ReadiumReaderView) this.presenter.readerHost).getPageWidth();
            BookNavigator bookNavigator = this.presenter.pageController;
            int currentPage = bookNavigator.currentPage + bookNavigator.pageOffset;
            // In double-page mode an odd index is the right page of a spread. For example, index 5
            // draws page 4 at x 0 and page 5 at x = pageWidth, while an even index draws one page
            // at x 0.
            if (this.isDoublePage() && currentPage % 2 == 1) {
                drawPage(canvas, currentPage - 1, 0);
                drawPage(canvas, currentPage, pageWidth);
            } else {
                drawPage(canvas, currentPage, 0);
            }
        }
    }

    /**
     * Draws nothing when the page model is null. The translation is undone by restore, so each
     * page starts from the canvas origin.
     */
    public final void drawPage(Canvas canvas, int pageIndex, int x) {
        canvas.save();
        PageModel pageData = this.presenter.loadPageModel(pageIndex);
        if (pageData != null) {
            canvas.translate((float) x, 0);
            this.pageRenderer.pageData = pageData;
            this.pageRenderer.draw(canvas);
        }
        canvas.restore();
    }
}
