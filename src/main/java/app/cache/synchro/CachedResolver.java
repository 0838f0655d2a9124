/*
 * Resolves document ids to documents by delegating to the synchronization source, which both
 * lookups cast to GenericDocumentService. A null id returns null without touching the source.
 */
package app.cache.synchro;

import app.cache.document.Document2;
import app.metadata.cache.DocumentDao;

public class CachedResolver<T extends Document2> extends EntityLookup<T> {
    /**
     * Must be a GenericDocumentService at runtime, or either lookup throws ClassCastException.
     */
    public SynchroSource<T> source;

    public CachedResolver(SynchroSource<T> source) {
        this.source = source;
    }

    @Override
    public T getById(Integer id) {
        return id == null ? null : (T) ((GenericDocumentService) this.source).getDocument(id);
    }

    @Override
    public T findById(Integer id) {
        return id == null ? null : (T) ((GenericDocumentService) this.source).findDocument(id);
    }
}
