/*
 * Finishes reader start-up after the book is open. It marks the presenter ready and moves the
 * engine to the target annotation. When a layout is needed, it clears loading and restores the
 * saved position, falling back to page 0 if the presenter is still not initialised. It then tells
 * the controller and the view that loading is done and hides progress.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.Annotation;
import timber.log.Timber;

public class ReaderInitTask implements Runnable {
    public final AbstractBookPresenter presenter;
    public final Annotation annotation;

    public ReaderInitTask(AbstractBookPresenter abstractBookPresenter, Annotation annotation) {
        this.presenter = abstractBookPresenter;
        this.annotation = annotation;
    }

    public void run() {
        String str = "MRA-789 >>> initializeFromAsync, view dimensions: " + this.presenter.viewWidth + "x" + this.presenter.viewHeight;
        Timber.d(str, new Object[0]);
        this.presenter.setReady(true);
        // needsLayout is checked twice, before and after moveTo, so each branch acts on the state
        // at that moment.
        if (AbstractBookPresenter.needsLayout(this.presenter)) {
            this.presenter.setLoading(false);
        }
        this.presenter.bookReader.moveTo(this.annotation);
        if (AbstractBookPresenter.needsLayout(this.presenter)) {
            this.presenter.restorePosition();
            if (!this.presenter.isInitialized()) {
                this.presenter.showPage(0);
            }
        }
        this.presenter.getReaderController().onBookLoaded();
        this.presenter.readerView.onInitialized();
        this.presenter.getReaderController().hideProgress();
    }
}
