/*
 * Cancels the current text selection and closes its popup, casting the editor to
 * SelectionEditorView for the dismissal. It does nothing when the highlight presenter has no
 * selection editor.
 */
package app.reader.controller;

import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.android.reader.views.SelectionEditorView;

public final class SelectionCancelTask implements Runnable {
    public final HighlightPresenter presenter;

    public SelectionCancelTask(HighlightPresenter highlightPresenter) {
        this.presenter = highlightPresenter;
    }

    @Override
    public final void run() {
        HighlightPresenter highlightPresenter = this.presenter;
        if (highlightPresenter.selectionEditor != null) {
            highlightPresenter.selectionEditor.onSelectionCancelled();
            ((SelectionEditorView) highlightPresenter.selectionEditor).dismissPopupIfNeeded();
        }
    }
}
