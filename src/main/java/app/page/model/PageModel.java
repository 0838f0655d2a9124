/*
 * Holds the state of one rendered page: its bitmap, numbering, title, highlight rectangles, tile,
 * table-of-contents entry, and the annotations, display elements, errors and texts attached to it.
 * Each instance takes a process-wide pageId from a static counter guarded by idLock. The
 * annotation methods, apart from removeHighlight and hasVisibleAnnotation, synchronize on the
 * instance, and reads return a copy; the other public fields are plain and unguarded.
 */
package app.page.model;

import app.model2.PageTile;
import app.model2.TocEntry;
import app.reader.navigation.BookNavigator;
import app.reader.render.HighlightRects;

import android.graphics.Bitmap;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.hw.cookie.ebookreader.model.Highlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageModel {

    /**
     * Guards nextId across all instances so concurrent constructors never hand out the same
     * pageId; nextId is the next value to assign and starts at 0.
     */
    public static final Object idLock = new Object();
    public static int nextId;
    public double pageNumber;
    public Bitmap bitmap;
    public int displayIndex;
    public String title;
    public HighlightRects highlightRects;
    public TocEntry pageLayout;
    public PageTile tile;
    public final List<Annotation> annotations = new ArrayList();
    public List<DisplayElement> displayElements;
    public List<RmsdkErrorType> errors;
    public List<String> texts;
    public final int pageId;
    public int internalPageNumber;
    /** Readium pages: the spine item shown, the position in the book and the spine item's page count. */
    public String href;
    public double position;
    public int pageCount;

    public PageModel(Bitmap bitmap, int internalPageNumber) {
        this.bitmap = bitmap;
        this.internalPageNumber = internalPageNumber;
        // Reads and increments the counter as one step, so the first page built gets id 0, the
        // second gets 1, and so on.
        synchronized (idLock) {
            int i = nextId;
            nextId = i + 1;
            pageId = i;
        }
    }

    public synchronized void addAnnotation(Annotation annotation) {
        // Skips an annotation that is already present by equals, so adding the same one twice
        // keeps a single entry.
        if (!annotations.contains(annotation)) {
            annotations.add(annotation);
        }
    }

    public synchronized List<Annotation> getAnnotations() {
        // Returns a snapshot that callers can iterate without holding the lock: a new list when
        // there are entries, or the shared immutable empty list otherwise.
        return (annotations == null || annotations.isEmpty()) ? Collections.<Annotation>emptyList() : new ArrayList(annotations);
    }

    /** Drops the rectangles drawn for this highlight, so they are computed again. */
    public void removeHighlight(Highlight highlight) {
        if (highlightRects != null) {
            highlightRects.setRects(highlight, null);
        }
    }

    /** Puts the latest copy of a highlight among the page's annotations, in place of an older copy of it. */
    public synchronized void updateHighlight(Highlight highlight) {
        for (int i = 0; i < annotations.size(); i++) {
            Annotation annotation = annotations.get(i);
            // Matches by identity or by an equal non-null id; only the first match is replaced,
            // and a highlight with no match is appended.
            if (annotation == highlight || (annotation.id != null && annotation.id.equals(highlight.id))) {
                annotations.set(i, highlight);
                return;
            }
        }
        annotations.add(highlight);
    }

    /** True when one of the page's annotations is a bookmark. */
    public synchronized boolean isBookmarked() {
        for (Annotation annotation : this.annotations) {
            if (annotation instanceof com.hw.cookie.ebookreader.model.Bookmark) {
                return true;
            }
        }
        return false;
    }

    public List<DisplayElement> getDisplayElements() {
        if (displayElements == null) {
            // Replaces a null list with the immutable empty list, so callers never get null but
            // cannot add to the result.
            displayElements = Collections.emptyList();
        }
        return displayElements;
    }

    public int getDisplayScale() {
        return BookNavigator.displayScale(pageNumber, displayIndex);
    }

    public boolean hasVisibleAnnotation() {
        // Iterates the copy from getAnnotations, so the lock is held only while copying; the first
        // annotation that reports empty content makes this return true.
        for (Annotation annotation : getAnnotations()) {
            if (annotation.isContentEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "PageModel [id=" + pageId + ", pageNumber=" + pageNumber + ", internalPageNumber=" + internalPageNumber + "]";
    }
}
