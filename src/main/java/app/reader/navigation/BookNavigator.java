package app.reader.navigation;

import app.reader.render.ReaderViewListener;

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
}
