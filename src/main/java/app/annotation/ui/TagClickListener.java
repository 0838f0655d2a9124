/*
 * On click, opens the metadata list dialog for the holder's current document, limited to the tag
 * metadata type, using the binder's activity and synchro state provider. A TagMetadataListener
 * built from the same holder and binder is handed to the dialog to receive its change
 * notifications.
 */
package app.annotation.ui;

import android.view.View;

import com.hw.cookie.document.metadata.TypeMetadata;

import app.cache.document.Document2;
import app.collections.ui.MetadataListDialog;

public final class TagClickListener implements View.OnClickListener {
    public final BookInfosViewHolderBase presenter;
    public final DocumentInfosBinder host;

    public TagClickListener(BookInfosViewHolderBase bookInfosViewHolderBase, DocumentInfosBinder documentInfosBinder) {
        this.presenter = bookInfosViewHolderBase;
        this.host = documentInfosBinder;
    }

    @Override
    public final void onClick(View view) {
        BookInfosViewHolderBase presenter = this.presenter;
        DocumentInfosBinder host = this.host;
        Document2 document = presenter.document;
        TypeMetadata metadata = TypeMetadata.TAG;
        TagMetadataListener listener = new TagMetadataListener(presenter, host);
        MetadataListDialog.showMetadataDialog(host.activity, host.synchroStateProvider, document, metadata, listener);
    }
}
