/*
 * Broadcasts a position index to every PositionListener in the highlight presenter's highlights
 * collection, in iteration order. With no listeners registered, running it does nothing.
 */
package app.reader.controller;

import com.ixrovel.android.reader.presenters.HighlightPresenter;

public final class HighlightNotifyTask implements Runnable {
    public final HighlightPresenter presenter;
    public final int index;

    public HighlightNotifyTask(HighlightPresenter highlightPresenter, int i) {
        this.presenter = highlightPresenter;
        this.index = i;
    }

    @Override
    public final void run() {
        HighlightPresenter highlightPresenter = this.presenter;
        int i = this.index;
        for (HighlightPresenter.PositionListener listener : highlightPresenter.highlights) {
            listener.onPositionChanged(i);
        }
    }
}
