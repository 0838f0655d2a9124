/*
 * Click handler that calls the view holder's openInLibrary with the captured binder on every
 * click; the clicked view is not consulted.
 */
package app.annotation.ui;

import android.view.View;

public final class SyncClickListener implements View.OnClickListener {
    public final BookInfosViewHolderBase presenter;
    public final DocumentInfosBinder host;

    public SyncClickListener(BookInfosViewHolderBase bookInfosViewHolderBase, DocumentInfosBinder documentInfosBinder) {
        this.presenter = bookInfosViewHolderBase;
        this.host = documentInfosBinder;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.openInLibrary(this.host);
    }
}
