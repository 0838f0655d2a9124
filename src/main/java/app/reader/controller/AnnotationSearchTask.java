/*
 * Starts spoken playback at a highlight. It clears the reader selection, shows the TTS player
 * muted, and wraps the highlight's section and start and end positions into a SearchResult. It
 * then enqueues a SearchHighlightTask on the TTS presenter's view.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

public final class AnnotationSearchTask implements Runnable {
    public final HighlightPresenter presenter;
    public final Highlight annotation;

    public AnnotationSearchTask(HighlightPresenter highlightPresenter, Highlight highlight) {
        this.presenter = highlightPresenter;
        this.annotation = highlight;
    }

    @Override
    public final void run() {
        HighlightPresenter highlightPresenter = this.presenter;
        Annotation annotation = this.annotation;
        highlightPresenter.getReaderController()
                .clearSelection();
        highlightPresenter.reader.getTtsPresenter().setPlayerMuted(true);
        SearchResult searchResult = new SearchResult(annotation.sectionId, 0, annotation.startPosition, annotation.endPosition);
        BaseTtsPresenter ttsPresenter = highlightPresenter.reader.getTtsPresenter();
        // The stop-and-speak work runs later through the view's queue, not within this call.
        ttsPresenter.view.enqueue(new SearchHighlightTask(ttsPresenter, searchResult));
    }
}
