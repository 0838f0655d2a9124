/*
 * Deletes orphan metadata. For each metadata type that allows orphans, every cached item of that
 * type is passed to deleteIfOrphan. processAll runs the task once on the search engine's store and
 * once on the bookmark store.
 */
package app.cache.synchro;

import com.hw.cookie.document.metadata.TypeMetadata;

import app.metadata.cache.MetadataDao;
import app.metadata.model.MetadataItem;
import app.query.CloudPrefsUpdater;

import java.util.ArrayList;

public final class OrphanCleanupTask implements CloudPrefsUpdater {
    public final GenericDocumentService service;

    @Override
    public final void execute() {
        for (TypeMetadata type : TypeMetadata.allowOrphans()) {
            MetadataDao metadataDao = service.metadataStore;
            // Walks a copy of the cached items, so deletions made inside the loop do not touch the
            // list being iterated.
            for (MetadataItem item : new ArrayList<>(metadataDao.metadataCache.byType.valuesFor(type))) {
                service.metadataStore.deleteIfOrphan(item);
            }
        }
    }

    public OrphanCleanupTask(GenericDocumentService service) {
        this.service = service;
    }

    /** Deletes the orphan metadata of the books and of the annotations, each in one transaction. */
    public static void processAll(app.reader.services.ReaderServices services) {
        for (Object store : new Object[]{services.getSearchEngine(), services.getBookmarkStore()}) {
            // Both stores are cast to GenericDocumentService, so either one must be of that type.
            GenericDocumentService service = (GenericDocumentService) store;
            service.metadataStore.runTask(new OrphanCleanupTask(service));
        }
    }
}
