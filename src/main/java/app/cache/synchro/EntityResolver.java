/*
 * Resolves ids to metadata items rather than documents: getById asks the service for a metadata
 * entry, while findById looks the id up as a uuid in the service's metadataStore. The source must
 * be a GenericDocumentService, and a null id yields null.
 */
package app.cache.synchro;

import app.cache.document.Document2;
import app.metadata.model.MetadataItem;

public class EntityResolver<T extends Document2> extends EntityLookup<MetadataItem> {

    public SynchroSource<T> source;

    public EntityResolver(SynchroSource<T> source) {
        this.source = source;
    }

    @Override
    public MetadataItem getById(Integer id) {
        return id == null ? null : ((GenericDocumentService) this.source).getMetadataEntry(id.intValue());
    }

    @Override
    public MetadataItem findById(Integer id) {
        return id == null ? null : ((GenericDocumentService) this.source).metadataStore.findMetadataByUuid(id.intValue());
    }
}
