/*
 * Reconciles each document's metadata links with its current metadata entries. A
 * MetadataLinkMerger, run in one SQLite transaction, fills a list from the document's entries.
 * Cached links missing from that list are unlinked, unsaved items are saved, and newly collected
 * items are linked. Finally the document's metadata is replaced by the collected list.
 */
package app.cache.synchro;

import com.hw.cookie.synchro.model.SynchroAction;

import app.db.cursor.SqliteDatabase;
import app.metadata.cache.MetadataLinkMerger;
import app.metadata.cache.MetadataCache;
import app.metadata.cache.MetadataDao;
import app.cache.document.Document2;
import app.metadata.model.MetadataItem;
import app.query.CloudPrefsUpdater;
import app.query.Database;

import java.util.ArrayList;
import java.util.Collection;

public final class RefreshChildrenTask implements CloudPrefsUpdater {
    public final GenericDocumentService service;
    public final Collection documents;

    @Override
    public final void execute() {
        for (Document2 document : (Collection<Document2>) documents) {
            MetadataDao metadataDao = service.metadataStore;
            MetadataCache cache = metadataDao.metadataCache;
            Integer id = document.getId();
            // A snapshot of the links cached for this document before the merge, used to tell
            // removed items from new ones.
            ArrayList<MetadataItem> linked = new ArrayList<>(cache.idToMetadata.valuesFor(id));
            Collection<MetadataItem> entries = document.getMetadataEntries();
            ArrayList<MetadataItem> collected = new ArrayList<>();
            Database database = metadataDao.database;
            MetadataLinkMerger collector = new MetadataLinkMerger(metadataDao, entries, collected);
            ((SqliteDatabase) database).runInTransaction(collector);
            // Unlink metadata that is no longer attached to the document
            for (MetadataItem item : linked) {
                if (!collected.contains(item)) {
                    metadataDao.unlinkDocument(document, item);
                }
            }
            // Save new metadata and link the ones that were not linked yet
            for (MetadataItem item : collected) {
                if (item.id == null) {
                    // Saved with UPDATE when the item's state is not local, and NOP otherwise. If
                    // saving leaves the id null, the check below skips linking.
                    metadataDao.saveMetadata(item, item.synchroState.notLocal() ? SynchroAction.UPDATE : SynchroAction.NOP);
                }
                // A document without an id is never linked, and items that are already linked are
                // skipped, so no link is added twice.
                if (item.id != null && document.getId() != null && !linked.contains(item)) {
                    metadataDao.linkDocument(document, item);
                }
            }
            document.replaceAllMetadata(collected);
        }
    }

    public RefreshChildrenTask(GenericDocumentService service, Collection collection) {
        this.service = service;
        this.documents = collection;
    }
}
