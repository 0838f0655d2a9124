/*
 * On click, opens the collection arrange dialog from the binder's activity for the holder's
 * document, as a one-element set, and its document group. A CollectionChangeListener built from
 * the binder, group, document and the holder's collections icon view is handed to the dialog as
 * its listener.
 */
package app.annotation.ui;

import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import app.cache.document.Document2;
import app.cache.synchro.DocumentGroup;
import app.collections.ui.CollectionArrangeDialog;

public final class RemoveClickListener implements View.OnClickListener {
    public final BookInfosViewHolderBase presenter;
    public final DocumentInfosBinder host;

    public RemoveClickListener(BookInfosViewHolderBase bookInfosViewHolderBase, DocumentInfosBinder documentInfosBinder) {
        this.presenter = bookInfosViewHolderBase;
        this.host = documentInfosBinder;
    }

    @Override
    public final void onClick(View view) {
        BookInfosViewHolderBase presenter = this.presenter;
        DocumentInfosBinder host = this.host;
        // The document, group and icon are read from the holder when clicked, not when this
        // listener was built.
        Document2 document = presenter.document;
        DocumentGroup group = presenter.documentActions;
        TextView collectionsView = presenter.collectionsIcon;
        CollectionArrangeDialog.show(host.activity, group, Collections.singleton(document), new CollectionChangeListener(host, group, document, collectionsView));
    }
}
