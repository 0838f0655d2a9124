/*
 * Holds an annotation with its handwritten glyph notes and an image, and reads the page number
 * from the annotation by cutting it to an int.
 */
package app.model2;

import common.ink.model.glyph.data.GlyphModel;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.jpaper.platform.drawing.PImage;

import java.util.ArrayList;
import java.util.List;

public class AnnotationItem {
    public Annotation annotation;
    public List<GlyphModel> notes;
    public PImage image;

    public AnnotationItem(Annotation annotation) {
        this.annotation = annotation;
    }

    public AnnotationItem(Annotation annotation, List<GlyphModel> notes, PImage pImage) {
        this.annotation = annotation;
        this.notes = notes;
        this.image = pImage;
    }

    public int getPageNumber() {
        return (int) this.annotation.pageNumber;
    }

    /**
     * Never returns an empty list: a null or empty notes list is replaced by a new list holding
     * one blank GlyphModel, and that list is stored in the field, so later calls return the same
     * list.
     */
    public List<GlyphModel> getNotes() {
        if (this.notes == null || this.notes.size() == 0) {
            this.notes = new ArrayList();
            this.notes.add(new GlyphModel());
        }
        return this.notes;
    }
}
