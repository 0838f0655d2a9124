/*
 * Turns the entered string into a tag, adds it to every document in the captured collection, and
 * saves those documents through a refresh task run in one database transaction. It then runs the
 * dialog's optional save hook.
 */
package app.library.dialog;

import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.RefreshChildrenTask;
import app.db.cursor.SqliteDatabase;
import app.metadata.cache.BaseDao;
import app.metadata.model.MetadataItem;
import app.ui.StringCallback;

import com.hw.cookie.document.metadata.TypeMetadata;

import java.util.Collection;

public final class TagAddListener implements StringCallback {
    public final TagDialog owner;
    public final Collection selected;

    public TagAddListener(TagDialog tagDialog, Collection collection) {
        this.owner = tagDialog;
        this.selected = collection;
    }

    @Override
    public final void onResult(String str) {
        TagDialog owner = this.owner;
        Collection selected = this.selected;
        // One tag object is built per call and shared by all selected documents; it is built even
        // when the selection is empty.
        MetadataItem tag = MetadataItem.create(TypeMetadata.TAG, str);
        // Tag every selected document, save them and leave selection mode
        if (selected.size() > 0) {
            for (Document2 document : (Collection<Document2>) selected) {
                document.addMetadataEntry(tag);
            }
            // These casts assume specific service, cache and database types; any other type throws
            // ClassCastException.
            GenericDocumentService service = (GenericDocumentService) owner.queryBuilder;
            BaseDao dao = (BaseDao) service.documentCache;
            RefreshChildrenTask task = new RefreshChildrenTask(service, selected);
            ((SqliteDatabase) dao.database).runInTransaction(task);
            owner.metadataController.exitSelectionMode();
        }
        // Runs even when nothing was selected, so the save hook fires on every result.
        Runnable onSave = owner.onSave;
        if (onSave != null) {
            onSave.run();
        }
    }
}
