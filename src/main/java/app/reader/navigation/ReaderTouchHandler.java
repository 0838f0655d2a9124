package app.reader.navigation;

import app.reader.controller.AbstractBookPresenter;

public class ReaderTouchHandler extends ReaderGestureListener {
    public final AbstractBookPresenter presenter;
    public final BookNavigator navigator;

    public ReaderTouchHandler(AbstractBookPresenter presenter, BookNavigator navigator) {
        this.presenter = presenter;
        this.navigator = navigator;
    }

    public boolean isValidPageIndex(int pageIndex) {
        return pageIndex >= 0 && pageIndex < this.navigator.pageCount;
    }
}
