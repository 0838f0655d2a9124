package com.hw.cookie.ebookreader.model;

import app.cache.document.AbstractDocument;
import library.sort.AbstractDateComparator;
import app.pdf.search.PdfLocation;
import app.reader.readium.ReadingLocation;
import app.display.options.DisplayOptions;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class Annotation extends AbstractDocument {
    public final AnnotationKind kind;
    public final Date dateAnnotation;
    public DisplayOptions content;
    /**
     * The text content of the annotation. May be null.
     */
    public String contentText;
    public String startPosition;
    public String endPosition;
    public double pageNumber;
    /**
     * chapter title (can be null)
     */
    public String chapterTitle;
    public String sectionId;
    public BackgroundType backgroundType = BackgroundType.NONE;
    public ContentType contentType = ContentType.EMPTY;

    public Integer startPageIndex;
    public Integer endPageIndex;

    public Integer pageIndex;

    /** The group member who shared this annotation; null for the user's own. */
    public Integer ownerId;

    /** The engine's rendering (layout) the positions of this annotation were computed in; see BookReader.getRenderingId(). */
    public int renderingId;

    public Annotation(final AnnotationKind kind) {
        super(DocumentType.ANNOTATION);
        this.kind = kind;
        dateAnnotation = new Date();
    }

    public ReaderSDK getReaderSdk() {
        ReaderSDK evtaTra = this.evtaTra;
        if (evtaTra == null || evtaTra == ReaderSDK.UNKNOWN) {
            if (StringUtils.isEmpty(startPosition)) {
                evtaTra = ReaderSDK.UNKNOWN;
            } else {
                evtaTra = detectReaderSdk(startPosition);
            }
        }
        return evtaTra;
    }

    /** Places the annotation at one position of the book (its start and end). */
    public void setLocation(double position) {
        this.startPosition = String.valueOf(position);
        this.endPosition = String.valueOf(position);
    }

    public static ReaderSDK detectReaderSdk(String startPosition) {
        if (new ReadingLocation(startPosition, false).isValid()) {
            return ReaderSDK.READIUM;
        } else if (PdfLocation.factory.parse(startPosition).isValid()) {
            return ReaderSDK.PDFIUM;
        }
        return ReaderSDK.RMSDK;
    }

    /**
     * Hash over the page index, kind, positions, page number, title and texts of the annotation.
     */
    public int computeHashCode() {
        int hash = 7;
        hash = 89 * hash + (startPageIndex != null ? startPageIndex.hashCode() : 0);
        hash = 89 * hash + kind.ordinal();
        hash = 89 * hash + (startPosition != null ? startPosition.hashCode() : 0);
        hash = 89 * hash + (endPosition != null ? endPosition.hashCode() : 0);
        hash = 89 * hash + (int) (Double.doubleToLongBits(pageNumber) ^ (Double.doubleToLongBits(pageNumber) >>> 32));
        hash = 89 * hash + (title != null ? title.hashCode() : 0);
        hash = 89 * hash + (contentText != null ? contentText.hashCode() : 0);
        hash = 89 * hash + (chapterTitle != null ? chapterTitle.hashCode() : 0);
        return hash;
    }

    public Integer getColorValue() {
        return null;
    }

    public BackgroundType getBackgroundType() {
        if (backgroundType == null) {
            backgroundType = BackgroundType.NONE;
        }
        return backgroundType;
    }

    public ContentType getContentType() {
        if (contentType == null) {
            contentType = ContentType.EMPTY;
        }
        return contentType;
    }

    public boolean isHighlight() {
        return kind == AnnotationKind.HIGHLIGHT;
    }

    /** Whether the annotation is drawn onto the page's bitmap: the highlights are. */
    public boolean isDrawable() {
        return isHighlight();
    }

    public boolean isBookmark() {
        return kind == AnnotationKind.BOOKMARK;
    }

    public boolean isContentEmpty() {
        return false;
    }

    /**
     * Gives the highlight style (underline, highlight, strikethrough or side mark).
     *
     * @return the style of this highlight.
     * @see HighlightStyle
     */
    public HighlightStyle getHighlightStyle() {
        return HighlightStyle.STYLE_HIGHLIGHT;
    }

    public double getZeroBasedPage() {
        return pageNumber - 1;
    }

    /** Set once the annotation is deleted: lists drop it. */
    public boolean deleted;
    /** The notebook items that link to this annotation, and whether it is itself linked into a notebook. */
    public final java.util.List<Object> linkedItems = new java.util.ArrayList<>();
    public boolean linked;

    public boolean isDeleted() {
        return deleted;
    }

    public java.util.List<Object> getLinkedItems() {
        return linkedItems;
    }

    public boolean isLinked() {
        return linked;
    }

    /** An annotation shared by another group member: it can't be edited nor deleted here. */
    public boolean isReadOnly() {
        return ownerId != null && !GroupMember.isMe(ownerId);
    }

    public boolean hasPageIndex() {
        return startPageIndex != null;
    }

    /**
     * Returns the annotation URN, or null if it has none.
     */
    public String getUrn() {
        return null;
    }

    /**
     * Returns the last sync date, or the added date if there is none.
     */
    public Date getDate() {
        return getLastSyncDate() != null ? getLastSyncDate() : getAddedDate();
    }

    public void setStartPosition(final String value) {
        startPosition = value;
    }

    @Override
    public String toString() {
        return getClass() + "{" +
                "id=" + id +
                ", uuid=" + uuid +
                ", revision=" + (annotationStore == null ? 0 : annotationStore.number) +
                ", kind=" + kind +
                ", contentText=" + contentText +
                ", startPosition=" + startPosition +
                ", endPosition=" + endPosition +
                ", pageNumber=" + pageNumber +
                ", dateAnnotation=" + dateAnnotation.getTime() +
                ", contentType=" + contentType +
                ", readerSdk=" + getReaderSdk() +
                ", title=" + title +
                '}';
    }

    public static class AnnotationDateAccessor extends AbstractDateComparator {
        @Override
        public Date getDate(Object object) {
            AbstractDocument reference = (Annotation) object;
            return reference != null ? reference.getAddedDate() : null;
        }
    }

    public enum Info {
        TITLE,
        TYPE,
        UPDATE,
        PAGES
    }
}
