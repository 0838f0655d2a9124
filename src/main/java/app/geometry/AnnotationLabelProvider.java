/*
 * Contract for looking up the document copies attached to an annotation as labels.
 */
package app.geometry;

import app.cache.document.DocumentCopy;

import com.hw.cookie.ebookreader.model.Annotation;

import java.util.List;

public interface AnnotationLabelProvider {
    List<DocumentCopy> labelsFor(Annotation annotation);
}
