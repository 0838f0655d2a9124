/*
 * Reacts to tag edits from the metadata dialog. It posts an update for the holder's current
 * document through the binder's document service. Then, only when the holder has a tags icon, it
 * rebinds that icon with the document's joined tag values and the tag action label and merges the
 * document into the provider.
 */
package app.annotation.ui;

import android.widget.TextView;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.collections.ui.MetadataListDialog;

public final class TagMetadataListener implements MetadataListDialog.MetadataChangeListener {
    public final BookInfosViewHolderBase presenter;
    public final DocumentInfosBinder host;

    public TagMetadataListener(BookInfosViewHolderBase bookInfosViewHolderBase, DocumentInfosBinder documentInfosBinder) {
        this.presenter = bookInfosViewHolderBase;
        this.host = documentInfosBinder;
    }

    @Override
    public final void onMetadataChanged(Document2 document2) {
        BookInfosViewHolderBase presenter = this.presenter;
        DocumentInfosBinder host = this.host;
        Document2 document = presenter.document;
        ((GenericDocumentService) host.synchroStateProvider).postDocumentUpdate(document);
        Document2 current = presenter.document;
        TextView tagsView = presenter.tagsIcon;
        // Without a tags icon the update is still posted, but neither the icon rebind nor the
        // merge happens.
        if (tagsView != null) {
            host.bindTag(tagsView, true, current.joinMetadataValues(TypeMetadata.TAG), R.string.tag_action_label);
            host.synchroStateProvider.merge(current);
        }
    }
}
