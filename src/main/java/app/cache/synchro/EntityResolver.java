package app.cache.synchro;

import app.cache.document.Document2;

public class EntityResolver<T extends Document2> extends EntityLookup {

    public SynchroSource<T> source;

    public EntityResolver(SynchroSource<T> source) {
        this.source = source;
    }

    @Override
    public Object getById(Integer id) {
        return id == null ? null : ((SynchroSourceImpl) this.source).getMetadataItem(id.intValue());
    }

    @Override
    public Object findById(Integer id) {
        return id == null ? null : ((SynchroSourceImpl) this.source).metadataDao.findItem(id.intValue());
    }
}
