/*
 * Joins annotation lookups and synchronisation writing into a single service contract.
 */
package app.annotation.service;

import app.cache.synchro.SynchroWriter;

import com.hw.cookie.ebookreader.model.Annotation;

public interface AnnotationService extends AnnotationRepository, SynchroWriter<Annotation> {
}
