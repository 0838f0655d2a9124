/*
 * Applies the arrange dialog's pending choices to a set of documents when the dialog button is
 * pressed. It hides the panel and turns the added and removed metadata items into collections.
 * Then, for every document, it attaches the document to each added collection through the
 * collection tree and passes each removed collection, with the document, to the repository's
 * linkDocumentMetadata. Finally it reports both lists to the dialog's listener.
 */
package app.collections.ui;

import android.content.DialogInterface;

import app.cache.document.Document2;
import app.cache.synchro.CollectionTree;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.metadata.model.CollectionMetadata;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DialogApplyListener implements DialogInterface.OnClickListener {
    public final CollectionArrangeDialog dialog;
    /**
     * This is a raw set whose elements are treated as Document2; any other element type throws
     * ClassCastException in the loop.
     */
    public final Set documents;
    public final DocumentGroup group;

    public DialogApplyListener(CollectionArrangeDialog dialog, Set documents, DocumentGroup group) {
        this.dialog = dialog;
        this.documents = documents;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final CollectionArrangeDialog dialog2 = this.dialog;
        Set documents = this.documents;
        DocumentGroup group = this.group;

        dialog2.panel.hide();

        CollectionArrangeDialog.CollectionSelection selection = dialog2.selection;

        List<CollectionMetadata> addedItems2 = selection.toCollections(selection.addedItems);
        List<CollectionMetadata> removedItems2 = selection.toCollections(selection.removedItems);

        //noinspection unchecked

        for (Document2 doc : (Set<Document2>) documents) {
            // The group must be a CollectionTree whose repository is a GenericDocumentService, or
            // the casts in this loop throw.
            Iterator iterator = addedItems2.iterator();
            while (iterator.hasNext()) {
                CollectionMetadata collection = (CollectionMetadata) iterator.next();
                ((CollectionTree) group).attachDocument(collection, doc);
            }
            Iterator iterator2 = removedItems2.iterator();
            while (iterator2.hasNext()) {
                CollectionMetadata collection = (CollectionMetadata) iterator2.next();
                ((GenericDocumentService) ((CollectionTree) group).repository).linkDocumentMetadata(collection, doc);
            }
        }

        dialog2.listener.onArranged(addedItems2, removedItems2);
    }
}
