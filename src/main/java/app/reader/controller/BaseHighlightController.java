package app.reader.controller;

import android.util.SparseIntArray;

import com.ixrovel.android.reader.presenters.HighlightPresenter;

public abstract class BaseHighlightController<P extends AbstractBookPresenter, H extends HighlightPresenter> {
    public final P presenter;
    public final H highlightPresenter;
    public final SparseIntArray colorMap;
    /** True while the highlight panel is open. */
    public boolean active;
    /** The selection made into a highlight whose popup is up, saved when the popup closes unless handled. */
    public com.hw.cookie.ebookreader.model.Highlight pendingHighlight;
    public boolean selectionHandled;
    /** The highlight being edited (not drawn with the page's saved highlights). */
    public com.hw.cookie.ebookreader.model.Highlight currentHighlight;

    public BaseHighlightController(P presenter, H highlightPresenter, SparseIntArray colorMap) {
        this.presenter = presenter;
        this.highlightPresenter = highlightPresenter;
        this.colorMap = colorMap;
    }
}
