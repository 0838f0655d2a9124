/*
 * Acts as the selection editor's magnifier bitmap provider for a reader view, and only stores that
 * view.
 */
package app.reader.panels;

import com.ixrovel.android.reader.views.SelectionEditorView;

public final class SelectionEditorListener implements SelectionEditorView.MagnifierBitmapProvider {
    public final BaseReaderView readerView;

    public SelectionEditorListener(BaseReaderView readerView) {
        this.readerView = readerView;
    }
}
