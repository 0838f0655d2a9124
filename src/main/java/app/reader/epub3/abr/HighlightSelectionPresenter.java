/*
 * Drives text selection and highlight display for the Readium reader from callbacks sent by the
 * web view; the touch-based overrides here do nothing. A selection starts as a pending highlight
 * built from its start and end CFIs and the current page number. Later extend and end callbacks
 * update that same object. Each state is drawn through showHighlight, which also redraws, and
 * every rectangle reported by the web view is filed under the current page.
 */
package app.reader.epub3.abr;

import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;
import app.reader.controller.BaseHighlightController;
import app.reader.render.TouchInfo;

import android.util.SparseIntArray;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import java.util.List;

/**
 * Holds the main annotation operations for the Readium reader.
 */
public class HighlightSelectionPresenter extends BaseHighlightController<Epub3AbrPresenter, AbrHighlightPresenter> {


    public HighlightSelectionPresenter(Epub3AbrPresenter bookPresenter, AbrHighlightPresenter highlightPresenter, SparseIntArray highlightViewIds) {
        super(bookPresenter, highlightPresenter, highlightViewIds);
    }


    // ========== Highlight presenter ========== //

    @Override
    public void showHighlight(Highlight highlight, MultiValueMap<Integer, PRectangle> coords) {
        // The redraw follows the base call so that the repaint includes the new highlight and its
        // coordinates.
        super.showHighlight(highlight, coords);
        redraw();
    }

    /** The rectangles of a selection on the current page, by page. */
    public final MultiValueMap<Integer, PRectangle> pageRects(List<PRectangle> rectangles) {
        // All rectangles go under the single key currentPage, so three rectangles on page 5 give
        // {5: [r1, r2, r3]}.
        MultiValueMap<Integer, PRectangle> coords = ListMultiValueMap.createHashed();
        coords.putAll(this.presenter.pageController.currentPage, rectangles);
        return coords;
    }

    /** The web view reports where a new selection starts and ends. */
    public void onSelectionBounds(String startCfi, String endCfi) {
        // Records the bounds only; nothing is drawn until showSelection or the extend and end
        // callbacks run.
        this.currentStart = startCfi;
        this.pendingHighlight = new Highlight(startCfi, endCfi, null, this.presenter.pageController.pageNumber);
    }

    /** The rectangles of a highlight were computed again: the highlight being edited is shown with them. */
    public void applyRects(Highlight highlight, MultiValueMap<Integer, PRectangle> boxes) {
        Highlight current = this.currentHighlight;
        // Matches by identity or by equal non-null ids, so a separately loaded copy of the edited
        // highlight still updates the display; rectangles for any other highlight, or when nothing
        // is being edited, are ignored.
        if (highlight != null && current != null
                && (current == highlight || (current.id != null && current.id.equals(highlight.id)))) {
            showHighlight(highlight, boxes);
        }
    }

    /** A new range is selected (no highlight there yet): shows it with its popup. */
    public void showSelection(List<PRectangle> rectangles, String startCfi, String endCfi) {
        Highlight highlight = new Highlight(startCfi, endCfi, null, this.presenter.pageController.pageNumber);
        // Stored before drawing so that later extend and end callbacks work on this same object.
        this.pendingHighlight = highlight;
        MultiValueMap<Integer, PRectangle> coords = pageRects(rectangles);
        showHighlight(highlight, coords);
        // The popup is optional: with no selection view registered, the selection is only drawn.
        HighlightPresenter.SelectionListener view = getSelectionView();
        if (view != null) {
            view.showSelectionPopupFor(highlight, coords);
        }
    }

    /** The selection grows while the finger moves. */
    public void onSelectionExtended(List<PRectangle> rectangles, String cfi, String text) {
        // Without a pending highlight from onSelectionBounds or showSelection the callback is
        // dropped; otherwise the start stays fixed, the new CFI replaces the end, and the reported
        // text goes into sectionId.
        if (this.pendingHighlight != null) {
            this.pendingHighlight.endPosition = cfi;
            this.pendingHighlight.sectionId = text;
            showHighlight(this.pendingHighlight, pageRects(rectangles));
        }
    }

    /** The finger is lifted: the selection is made and its popup shown. */
    public void onSelectionEnded(List<PRectangle> rectangles, String cfi, String text) {
        // Same update as onSelectionExtended, then the popup opens for the finished selection; the
        // pending highlight is kept, not cleared.
        if (this.pendingHighlight != null) {
            this.pendingHighlight.endPosition = cfi;
            this.pendingHighlight.sectionId = text;
            MultiValueMap<Integer, PRectangle> coords = pageRects(rectangles);
            showHighlight(this.pendingHighlight, coords);
            HighlightPresenter.SelectionListener view = getSelectionView();
            if (view != null) {
                view.showSelectionPopupFor(this.pendingHighlight, coords);
            }
        }
    }


    // ===== Selection


    public void onLocationSelected(String idRef, String cfi) {
    }

    public void onHighlightCoordinates(Highlight highlight, MultiValueMap<Integer, PRectangle> coords) {
    }

    public void onHighlightRectangles(List<PRectangle> rectangles, String idRef, String cfi) {

    }

    /**
     * Touch-driven selection is not used here; selection comes from the web view callbacks above.
     */
    @Override
    public void endSelection(TouchInfo endPoint) {

    }

    @Override
    public void startSelection(TouchInfo point) {

    }

    public void onSearchRectangles(List<PRectangle> rectangles, String idRef, String cfi) {
    }

    public void onSelectionRectangles(List<PRectangle> rectangles, String idRef, String cfi) {
    }

    @Override
    public void updateSelection(TouchInfo endPoint, boolean finished) {

    }
    @Override
    public void startEditing(Highlight note, HighlightPresenter.HighlightPosition positionSelected, TouchInfo position) {

    }


}
