/*
 * A two-argument predicate that tests whether an annotation matches the note type held by a
 * NoteTypeItem. Both arguments are cast without checks.
 */
package app.library.filter2;

import app.model.PairPredicate;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.note.util.NoteType;

public class NoteTypeFilter implements PairPredicate {
    @Override
    public boolean apply(Object annotationObject, Object noteTypeItemObject) {
        Annotation annotation = (Annotation) annotationObject;
        NoteType noteType = ((NoteTypeItem) noteTypeItemObject).noteType;
        // The constant at ordinal 3 matches on the highlight flag. Every other constant compares
        // the annotation's content type with that type's contentType.
        switch (noteType.ordinal()) {
            case 3:
                return annotation.isHighlight();
            default:
                return annotation.getContentType() == noteType.contentType;
        }
    }
}
