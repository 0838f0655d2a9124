/*
 * A lookup base for sync entities; subclasses supply getById and findById.
 */
package app.cache.synchro;

import app.sync.counter.SynchroEntity;

/**
 * Essentials retrieval methods.
 */
public abstract class EntityLookup<T extends SynchroEntity> {
    public abstract T getById(Integer id);
    public abstract T findById(Integer id);

    /**
     * Returns null when findById finds nothing; otherwise returns the found entity's own id.
     */
    public Integer getIdOf(final Integer rawId) {
        final SynchroEntity synchroEntity = findById(rawId);
        return synchroEntity == null ? null : synchroEntity.getId();
    }
}
