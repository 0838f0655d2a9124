/*
 * Moves the reader to a highlight and then opens the selection popup for that highlight with the
 * given selection map.
 */
package app.reader.controller;

import com.hw.cookie.ebookreader.model.Highlight;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import app.multimap.MultiValueMap;
import timber.log.Timber;

public final class HighlightPopupTask implements Runnable {
    public final HighlightPresenter.PopupTaskListener listener;
    public final Highlight highlight;
    public final MultiValueMap selection;

    public HighlightPopupTask(HighlightPresenter.PopupTaskListener popupTaskListener, Highlight highlight, MultiValueMap multiValueMap) {
        this.listener = popupTaskListener;
        this.highlight = highlight;
        this.selection = multiValueMap;
    }

    @Override
    public final void run() {
        HighlightPresenter.PopupTaskListener listener = this.listener;
        String message = "MRA-751 >>> initHighlightPopup-in post, startPageIndex: " + this.highlight.startPageIndex + ", end: " + this.highlight.endPageIndex;
        // Logs at debug level the page index range the highlight spans.
        Timber.d(message, new Object[0]);
        AbstractBookPresenter reader = listener.presenter.reader;
        // Navigation comes first, so the popup opens on the page that holds the highlight.
        // findPosition derives that reader position from the highlight itself.
        reader.gotoPosition(reader.findPosition(this.highlight));
        listener.presenter.selectionEditor.showSelectionPopupFor(this.highlight, this.selection);
    }
}
