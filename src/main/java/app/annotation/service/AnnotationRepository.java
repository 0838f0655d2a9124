/*
 * Synchronisation source of annotations that can also find one by integer id and check whether it
 * is linked.
 */
package app.annotation.service;

import app.cache.synchro.SynchroSource;

import com.hw.cookie.ebookreader.model.Annotation;

public interface AnnotationRepository extends SynchroSource<Annotation> {

    Annotation findDocument(Integer uuid);

    boolean isLinked(Annotation document);
}
