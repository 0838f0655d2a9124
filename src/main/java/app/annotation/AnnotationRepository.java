/*
 * Marker interface whose whole contract is the inherited DocumentListener callbacks.
 */
package app.annotation;

import app.metadata.cache.DocumentListener;

import com.hw.cookie.ebookreader.model.Annotation;

public interface AnnotationRepository extends DocumentListener {}
