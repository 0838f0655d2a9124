/*
 * Caches annotations in two stores: empty non-highlight annotations go to a sparse array keyed by
 * their id field, and all others go to the inherited entries map keyed by getId(). Lookups check
 * the inherited store first and then the sparse array, and removal clears both.
 */
package app.annotation;

import android.util.SparseArray;

import app.cache.document.Document2;
import app.metadata.cache.EntityCache;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.ContentType;

public class AnnotationCache extends EntityCache {
    /** Empty non-highlight annotations, keyed by document id. */
    public SparseArray<Annotation> unidentified = new SparseArray<>();

    @Override
    public void put2(Document2 file) {
        Annotation annotation = (Annotation) file;
        if (annotation != null) {
            // Both conditions must hold for the sparse array, so an empty highlight still goes to
            // entries.
            if (!annotation.isHighlight() && (annotation.getContentType() == ContentType.EMPTY)) {
                // An annotation of this kind with a null id is not cached at all.
                if (annotation.id != null) {
                    unidentified.put(annotation.id, annotation);
                }
            } else if (annotation.getId() != null){
                entries.put(annotation.getId(), annotation);
            }
        }
    }

    @Override
    public boolean containsId(Integer id) {
        return super.containsId(id) || (id != null && unidentified.indexOfKey(id.intValue()) >= 0);
    }

    @Override
    public Document2 getById(Integer id) {
        Annotation annotation = (Annotation) super.getById(id);
        // The fallback runs only on a miss with a non-null id, since unboxing a null id would
        // throw.
        return (annotation != null || id == null) ? annotation : unidentified.get(id.intValue());
    }

    @Override
    public void remove(Document2 file) {
        Annotation annotation = (Annotation) file;
        // Both stores are cleared because remove cannot tell which branch put2 took; a null
        // annotation does nothing.
        if (!(annotation == null || annotation.getId() == null)) {
            entries.remove(annotation.getId());
        }
        if (!(annotation == null || annotation.id == null)) {
            unidentified.remove(annotation.id.intValue());
        }
    }
}
