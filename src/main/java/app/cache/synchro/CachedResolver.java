package app.cache.synchro;

import app.cache.document.Document2;
import app.metadata.cache.DocumentDao;

public class CachedResolver<T extends Document2> extends EntityLookup {
    public SynchroSource<T> source;

    public CachedResolver(SynchroSource<T> source) {
        this.source = source;
    }

    @Override
    public Object getById(Integer id) {
        return id == null ? null : ((DocumentDao) ((SynchroSourceImpl) this.source).dao).getById(id);
    }

    @Override
    public Object findById(Integer id) {
        return id == null ? null : ((DocumentDao) ((SynchroSourceImpl) this.source).dao).findById(id);
    }
}
