package app.reader.controller;

import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

/** Saves a highlight and puts it among the book's annotations (reader thread). */
public class SaveHighlightTask implements Runnable {
    public final HighlightPresenter presenter;
    public final Highlight highlight;

    public SaveHighlightTask(HighlightPresenter presenter, Highlight highlight) {
        this.presenter = presenter;
        this.highlight = highlight;
    }

    @Override
    public void run() {
        this.presenter.annotationManager.saveAnnotation(this.highlight);
        this.presenter.annotationManager.replaceAnnotation(this.highlight);
    }
}
