/*
 * Tracks one selection touch: the first touch, the latest touch, which highlight end is being
 * edited, the start and end CFIs, flags for which end is selected, and an index.
 */
package app.reader.selection;

import app.reader.render.TouchInfo;

import androidx.annotation.NonNull;

import com.ixrovel.android.reader.presenters.HighlightPresenter;

public class SelectionTouchInfo {
    public boolean startSelected;
    public boolean endSelected;
    public final TouchInfo touch;
    public final HighlightPresenter.HighlightPosition positionToEdit;
    public TouchInfo currentTouch;
    public String startCfi;
    public String endCfi;
    public final int index;

    public SelectionTouchInfo(@NonNull TouchInfo touch, @NonNull HighlightPresenter.HighlightPosition positionToEdit, int index) {
        this.touch = touch;
        // currentTouch starts equal to the first touch and is the only touch toString prints; the
        // index is not printed.
        this.currentTouch = touch;
        this.positionToEdit = positionToEdit;
        this.index = index;
    }

    @Override
    public String toString() {
        return "SelectionTouchInfos{" +
                "touch=" + currentTouch +
                ", positionToEdit=" + positionToEdit +
                ", startCfi='" + startCfi + '\'' +
                ", endCfi='" + endCfi + '\'' +
                '}';
    }
}
