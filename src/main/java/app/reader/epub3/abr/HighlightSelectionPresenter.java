package app.reader.epub3.abr;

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
        super.showHighlight(highlight, coords);
        redraw();
    }


    // ===== Selection


    public void onLocationSelected(String idRef, String cfi) {
    }

    public void onHighlightCoordinates(Highlight highlight, MultiValueMap<Integer, PRectangle> coords) {
    }

    public void onHighlightRectangles(List<PRectangle> rectangles, String idRef, String cfi) {

    }

    @Override
    public void onTouchEnd(TouchInfo endPoint) {

    }

    @Override
    public void onTouchStart(TouchInfo point, boolean selection) {

    }

    public void onSearchRectangles(List<PRectangle> rectangles, String idRef, String cfi) {
    }

    public void onSelectionRectangles(List<PRectangle> rectangles, String idRef, String cfi) {
    }

    @Override
    public void onTouchMove(TouchInfo endPoint) {

    }
    @Override
    public void startEditing(Highlight note, HighlightPresenter.HighlightPosition positionSelected, TouchInfo position) {

    }


}
