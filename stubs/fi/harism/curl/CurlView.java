/*
 * Stands in for fi.harism.curl.CurlView, the page-curl view of harism's android_page_curl library (an OpenGL
 * GLSurfaceView, served by no package registry), in the modified form this product used (shrunk nested names:
 * b_2 curl listener, c_2 page, d_2 page provider, f_2 size-changed observer; field y the view mode, k the current
 * index). This replacement draws the current page (or the two facing pages) from the provider's bitmaps on a plain
 * View and turns pages by a horizontal drag, without the OpenGL curl animation. Only the members the reader calls.
 */
package fi.harism.curl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View {
    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    /** Listener of the curl's progress. */
    public interface b_2 {
    }

    /** Source of the pages shown. */
    public interface d_2 {
        /** The page at this index, or null past the book's end. */
        c_2 createPage(int index);
    }

    /** Told when the view's size changes. */
    public interface f_2 {
    }

    /** One page: its bitmap and the size it was rendered at. */
    public static class c_2 {
        public final Bitmap bitmap;
        public final int width;
        public final int height;

        public c_2(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
        }
    }

    /** View mode: SHOW_ONE_PAGE or SHOW_TWO_PAGES. */
    public int y = SHOW_ONE_PAGE;
    /** Index of the current (right-hand) page. */
    public int k;

    public d_2 pageProvider;
    public Object pageView;
    public b_2 curlListener;
    public f_2 sizeChangedObserver;
    public boolean pageAnimations;
    public boolean renderLeftPage = true;
    public final Rect margins = new Rect();
    public Bitmap backgroundBitmap;
    public int pageColor;
    public c_2 leftPage;
    public c_2 rightPage;
    public float downX;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageView(Object pageView) {
        this.pageView = pageView;
    }

    public void setPageProvider(d_2 pageProvider) {
        this.pageProvider = pageProvider;
        updatePages();
    }

    public void setCurlListener(b_2 curlListener) {
        this.curlListener = curlListener;
    }

    public void setSizeChangedObserver(f_2 sizeChangedObserver) {
        this.sizeChangedObserver = sizeChangedObserver;
    }

    public void setPageAnimations(boolean pageAnimations) {
        this.pageAnimations = pageAnimations;
    }

    public void setViewMode(int viewMode) {
        this.y = viewMode;
        updatePages();
    }

    public void setRenderLeftPage(boolean renderLeftPage) {
        this.renderLeftPage = renderLeftPage;
    }

    public void setIntegerMargins(int left, int top, int right, int bottom) {
        this.margins.set(left, top, right, bottom);
        invalidate();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        invalidate();
    }

    public void setPageColor(int color) {
        this.pageColor = color;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        this.k = Math.max(0, index);
    }

    /** Asks the provider again for the pages shown at the current index. */
    public void updatePages() {
        if (this.pageProvider == null) {
            return;
        }
        this.rightPage = this.pageProvider.createPage(this.k);
        this.leftPage = this.y == SHOW_TWO_PAGES && this.renderLeftPage && this.k - 1 >= 0
                ? this.pageProvider.createPage(this.k - 1) : null;
        invalidate();
    }

    public void requestRender() {
        postInvalidate();
    }

    public void requestRenderForceRender() {
        updatePages();
        postInvalidate();
    }

    public void gotoNext() {
        int step = this.y == SHOW_TWO_PAGES ? 2 : 1;
        if (this.pageProvider != null && this.pageProvider.createPage(this.k + step) != null) {
            setCurrentIndex(this.k + step);
            updatePages();
        }
    }

    public void gotoPrevious() {
        int step = this.y == SHOW_TWO_PAGES ? 2 : 1;
        if (this.k > 0) {
            setCurrentIndex(this.k - step);
            updatePages();
        }
    }

    public void onPause() {
    }

    public void onResume() {
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - this.downX;
                if (Math.abs(dx) > getWidth() / 4f) {
                    if (dx < 0) {
                        gotoNext();
                    } else {
                        gotoPrevious();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(this.pageColor);
        int width = getWidth() - this.margins.left - this.margins.right;
        int height = getHeight() - this.margins.top - this.margins.bottom;
        if (this.backgroundBitmap != null) {
            canvas.drawBitmap(this.backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (this.y == SHOW_TWO_PAGES) {
            int half = width / 2;
            drawPage(canvas, this.leftPage, new Rect(this.margins.left, this.margins.top, this.margins.left + half, this.margins.top + height));
            drawPage(canvas, this.rightPage, new Rect(this.margins.left + half, this.margins.top, this.margins.left + width, this.margins.top + height));
        } else {
            drawPage(canvas, this.rightPage, new Rect(this.margins.left, this.margins.top, this.margins.left + width, this.margins.top + height));
        }
    }

    public final void drawPage(Canvas canvas, c_2 page, Rect target) {
        if (page != null && page.bitmap != null && !page.bitmap.isRecycled()) {
            canvas.drawBitmap(page.bitmap, null, target, null);
        }
    }
}
