package app.reader.controller;

import android.util.SparseIntArray;

import com.ixrovel.android.reader.presenters.HighlightPresenter;

public abstract class BaseHighlightController<P extends AbstractBookPresenter, H extends HighlightPresenter> {
    public final P presenter;
    public final H highlightPresenter;
    public final SparseIntArray colorMap;

    public BaseHighlightController(P presenter, H highlightPresenter, SparseIntArray colorMap) {
        this.presenter = presenter;
        this.highlightPresenter = highlightPresenter;
        this.colorMap = colorMap;
    }
}
