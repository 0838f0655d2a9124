package app.reader.navigation;

import app.page.model.PageModel;
import app.reader.render.PageRenderer;
import app.reader.render.ReaderViewListener;

import android.animation.ValueAnimator;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;

import java.util.ArrayList;
import java.util.List;

/** Where the reader is in the book (page, offset, position) and who listens to the page changes. */
public class BookNavigator {
    public final List<ReaderViewListener> listeners = new ArrayList<>();
    public ReaderGestureListener touchHandler;
    /** The position the book opens at. */
    public Annotation currentAnnotation;
    public int pageCount;
    public int currentPage;
    public int viewPageIndex;
    public int pageNumber;
    public int pageOffset;
    public int swipeOffset;
    /** The locations visited by links, for going back and forth. */
    public final app.library.request.LocationHistory history = new app.library.request.LocationHistory();
    /** The engine of the open book, the page it opened at and its location there. */
    public BookReader reader;
    public PageModel pageModel;
    public String currentLocation;
    /** Draws the pages (the book presenter's renderer). */
    public PageRenderer renderer;
    /** The page-turn animation: slides the page being swiped (swipeOffset) into place; it runs on the UI thread. */
    public final ValueAnimator animator = new ValueAnimator() {
        @Override
        public void start() {
            if (android.os.Looper.myLooper() == null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::start);
                return;
            }
            setIntValues(swipeOffset, 0);
            super.start();
        }

        @Override
        public void cancel() {
            if (android.os.Looper.myLooper() == null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::cancel);
                return;
            }
            super.cancel();
        }
    };

    public BookNavigator() {
        this.animator.setDuration(250);
        this.animator.addUpdateListener(animation -> this.swipeOffset = (Integer) animation.getAnimatedValue());
    }

    /** The page number shown for a page: its (1-based) number in the book plus its index among the pages shown. */
    public static int displayScale(double pageNumber, int displayIndex) {
        return (int) Math.floor(pageNumber) + displayIndex;
    }

    /** Makes a page the one shown. */
    public void gotoPage(int pageIndex) {
        this.currentPage = pageIndex;
        this.viewPageIndex = pageIndex;
    }

    /** Tells the listeners (page seek bar ...) the page number and the page count. */
    public void refresh() {
        for (ReaderViewListener listener : new ArrayList<>(this.listeners)) {
            listener.onScrolled(this.pageNumber, this.pageCount);
        }
    }

    /** Back to the start of the book, before the opening position is applied. */
    public void init() {
        this.currentPage = 0;
        this.viewPageIndex = 0;
        this.pageNumber = 0;
        this.pageOffset = 0;
        this.swipeOffset = 0;
    }
}
