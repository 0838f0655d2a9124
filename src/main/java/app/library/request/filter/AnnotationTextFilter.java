/*
 * Validator that accepts an Annotation when an AnnotationFilter matches it against the fixed
 * search text.
 */
package app.library.request.filter;

import app.search.filter.AnnotationFilter;
import app.theme2.Validator;

import com.hw.cookie.ebookreader.model.Annotation;

public class AnnotationTextFilter implements Validator {
    public final String text;
    public AnnotationFilter matcher;

    public AnnotationTextFilter(String text) {
        this.text = text;
        this.matcher = new AnnotationFilter();
    }

    @Override
    public boolean isValid(Object obj) {
        // Any object that is not an Annotation throws ClassCastException here, and the stored text
        // is passed on unchanged.
        final Annotation input = (Annotation) obj;
        return matcher.apply(input, text);
    }
}
