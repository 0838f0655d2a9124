package app.reader.render;

import app.reader.controller.AbstractBookPresenter;

/**
 * Draws the open book's pages: the rendered page models are kept in the presenter's PageModelCache and shown by
 * the reader view.
 */
public class PageRenderer {
    public final AbstractBookPresenter presenter;

    public PageRenderer(AbstractBookPresenter presenter) {
        this.presenter = presenter;
    }

    /** Redraws the pages shown (on the UI thread): drops the rendered page models and has the view draw them again. */
    public void flush() {
        if (this.presenter.readerHost != null) {
            this.presenter.readerHost.runOnUi(this.presenter::reloadAndRender);
        }
    }

    /** Lets go of the rendered pages (the book is closed). */
    public void release() {
        this.presenter.pageModelCache.clear();
    }
}
