/*
 * Copies an annotation's synchronised fields between an Annotation model and its sync form.
 * fromAnnotation reads the base fields through SyncDocumentBase.fillBase and then the annotation
 * fields. applyTo and createNew both go through fillAnnotation, which applies the base fields
 * first and then writes each annotation field back, so both directions map the same pairs of
 * fields. createNew builds its target with AnnotationFactory from kind, so kind must be set before
 * it is called.
 */
package app.synchro;

import common.AnnotationFactory;
import app.cache.document.Document2;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.library.services.readerengines.ReaderSDK;

public class SyncAnnotation extends SyncDocumentBase<Annotation> {
    public String noteText;
    public String highlightText;
    public String start;
    public String end;
    public AnnotationKind kind;
    public ContentType contentType;
    public BackgroundType backgroundType;
    public double page;
    public Integer highlightColor;
    public Integer highlightStyle;
    public Integer bookUuid;
    public Integer owner;
    public int readerSdk;

    public static SyncAnnotation fromAnnotation(Annotation a, Integer bookUuid) {
        SyncAnnotation document = new SyncAnnotation();
        SyncDocumentBase.fillBase(a, document);

        document.noteText = a.contentText;
        // highlightText carries the annotation's sectionId and owner carries its version;
        // fillAnnotation reverses both pairings.
        document.highlightText = a.sectionId;
        document.highlightColor = a.getColorValue();
        // getHighlightStyle() and getReaderSdk() are dereferenced for their ids, so both must
        // return non-null values.
        document.highlightStyle = a.getHighlightStyle().id;
        document.start = a.startPosition;
        document.end = a.endPosition;
        document.kind = a.kind;
        document.contentType = a.getContentType();
        document.backgroundType = a.getBackgroundType();
        document.page = a.pageNumber;
        // Goes through setBookUuid so that a 0 uuid is kept as null.
        document.setBookUuid(bookUuid);
        document.owner = a.version;
        document.readerSdk = a.getReaderSdk().id;

        return document;
    }

    @Override
    public Annotation applyTo(Annotation document) {
        Annotation a = document;
        fillAnnotation(a);
        return a;
    }

    @Override
    public Annotation createNew() {
        Annotation a = AnnotationFactory.create(kind);
        fillAnnotation(a);
        return a;
    }

    public Annotation fillAnnotation(Annotation a) {
        super.applyTo(a);

        a.contentText = noteText;

        // Only highlight annotations receive sectionId, color and style. For other kinds,
        // highlightText, highlightColor and highlightStyle are not written back.
        if (a.isHighlight()) {
            Highlight highlight = (Highlight) a;
            highlight.sectionId = highlightText;
            highlight.color = highlightColor;
            highlight.style = HighlightStyle.from(highlightStyle);
        }
        a.setStartPosition(start);
        a.endPosition = end;
        a.contentType = contentType;
        a.backgroundType = backgroundType;
        a.pageNumber = page;
        a.version = owner;
        // readerSdk is an int code turned back into a ReaderSDK value with ReaderSDK.from.
        a.evtaTra = ReaderSDK.from(readerSdk);

        return a;
    }

    public void setBookUuid(Integer uuid) {
        // Example: setBookUuid(0) and setBookUuid(null) both leave bookUuid null, while
        // setBookUuid(42) keeps 42.
        this.bookUuid = (uuid == null || uuid == 0 ? null : uuid);
    }

    @Override
    public String toString() {
        return "SyncAnnotation{" +
                super.toString() +
                "subtitle='" + null + '\'' +
                ", noteTitle='" + null + '\'' +
                ", noteText='" + noteText + '\'' +
                ", highlightText='" + highlightText + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", kind=" + kind +
                ", contentType=" + contentType +
                ", backgroundType=" + backgroundType +
                ", page=" + page +
                ", highlightColor=" + highlightColor +
                ", highlightStyle=" + highlightStyle +
                ", bookUuid=" + bookUuid +
                ", owner=" + owner +
                ", readerSdk=" + readerSdk +
                '}';
    }
}
