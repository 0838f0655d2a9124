package app.reader.controller;

import android.util.SparseIntArray;

import app.multimap.MultiValueMap;
import app.reader.render.TouchInfo;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

/**
 * The selection of a highlight presenter: follows the touches that select text or move a highlight's handles,
 * and holds the highlight being selected or edited.
 */
public abstract class BaseHighlightController<P extends AbstractBookPresenter, H extends HighlightPresenter> {
    public final P presenter;
    public final H highlightPresenter;
    public final SparseIntArray colorMap;
    /** True while the highlight panel is open. */
    public boolean active;
    /** The selection made into a highlight whose popup is up, saved when the popup closes unless handled. */
    public Highlight pendingHighlight;
    public boolean selectionHandled;
    /** The highlight being selected or edited (not drawn with the page's saved highlights). */
    public Highlight currentHighlight;
    /** The position the selection starts from. */
    public String currentStart;
    /** True once the touch has moved enough to select. */
    public boolean currentTouch;
    public TouchInfo startTouch;
    public TouchInfo lastTouchInfo;
    public long lastTouchTime;

    public BaseHighlightController(P presenter, H highlightPresenter, SparseIntArray colorMap) {
        this.presenter = presenter;
        this.highlightPresenter = highlightPresenter;
        this.colorMap = colorMap;
    }

    /** A touch starts a selection. */
    public abstract void startSelection(TouchInfo touchInfo);

    /** The touch moves; finished when it is the last move. */
    public abstract void updateSelection(TouchInfo touchInfo, boolean finished);

    /** The touch ends: the selection is made. */
    public abstract void endSelection(TouchInfo touchInfo);

    /** The view that shows the selection (handles, popup). */
    public HighlightPresenter.SelectionListener getSelectionView() {
        return this.highlightPresenter.selectionEditor;
    }

    /** True when two pages are shown side by side. */
    public boolean isDualPageMode() {
        return this.presenter.dualPageEnabled;
    }

    /** A handle of an existing highlight is taken: the highlight is edited from the other end. */
    public void startEditing(Highlight highlight, HighlightPresenter.HighlightPosition position, TouchInfo touchInfo) {
        this.currentHighlight = highlight;
        this.startTouch = touchInfo;
        this.currentTouch = true;
    }

    public void moveHandle(Highlight highlight, HighlightPresenter.HighlightPosition position, TouchInfo touchInfo) {
        startEditing(highlight, position, touchInfo);
    }

    public void cancelMoveTask() {
    }

    public void clearSelection() {
        this.currentStart = null;
        this.currentTouch = false;
    }

    public void reset() {
        clearSelection();
        this.currentHighlight = null;
        this.startTouch = null;
        this.lastTouchInfo = null;
        this.lastTouchTime = 0;
        this.pendingHighlight = null;
        this.selectionHandled = false;
    }

    /** Shows a highlight being selected, with its rectangles by page. */
    public void showHighlight(Highlight highlight, MultiValueMap<Integer, PRectangle> coords) {
        this.currentHighlight = highlight;
        HighlightPresenter.SelectionListener view = getSelectionView();
        if (view != null) {
            view.onSelectionUpdated(highlight, coords, highlight.resolveColor(), highlight.getHighlightStyle(), true);
        }
    }

    public void redraw() {
        this.presenter.invalidatePages();
    }
}
