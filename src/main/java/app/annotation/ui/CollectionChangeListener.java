/*
 * Reacts to CollectionArrangeDialog events for one document. After an arrangement it refreshes the
 * collections label through the binder and posts a document update. When a collection is created,
 * it attaches the document to that collection through the DocumentGroup.
 */
package app.annotation.ui;

import app.collections.ui.CollectionArrangeDialog;
import app.cache.document.Document2;
import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.metadata.model.CollectionMetadata;

import android.widget.TextView;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public class CollectionChangeListener implements CollectionArrangeDialog.ArrangeListener {


    public final DocumentInfosBinder presenter;
    public final DocumentGroup actionHandler;
    public final Document2 document;
    /**
     * Set from the collectionsIcon argument; when null, onArranged does nothing.
     */
    public final TextView titleView;

    public CollectionChangeListener(DocumentInfosBinder presenter,
                                    DocumentGroup actionHandler,
                                    Document2 document, TextView collectionsIcon) {
        this.presenter = presenter;
        this.actionHandler = actionHandler;
        this.document = document;
        this.titleView = collectionsIcon;

    }

    @Override
    public void onChanged() {
    }

    @Override
    public void onArranged(List<CollectionMetadata> removedCollections,
                           List<CollectionMetadata> addedCollections) {
        // The label is rebuilt from the document's joined COLLECTION values, not from the two
        // lists. Without a view, the update post is skipped as well.
        if (titleView != null) {
            presenter.bindTag(titleView, true, document.joinMetadataValues(TypeMetadata.COLLECTION), R.string.arrange_label);
            ((app.cache.synchro.GenericDocumentService) presenter.synchroStateProvider).postDocumentUpdate(document);
        }
    }

    /**
     * The DocumentGroup must be a CollectionTree or the cast throws ClassCastException.
     */
    @Override
    public void onCreated(CollectionMetadata collection) {
        ((CollectionTree) actionHandler).attachDocument(collection, document);
    }
}
