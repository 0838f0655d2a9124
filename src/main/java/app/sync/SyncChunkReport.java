/*
 * Accumulates book and annotation update counts for a sync chunk and answers whether either kind
 * changed.
 */
package app.sync;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.synchro.model.SynchroType;

/**
 * Hold information about the last sync chunk processing.
 *
 */
public class SyncChunkReport {

    public int annotationCount;
    public int bookCount;

    public SyncChunkReport() {
        annotationCount = 0;
        bookCount = 0;
    }

    /**
     * Maps SynchroType by ordinal, so reordering that enum changes which counter grows. Ordinals 0
     * to 2 add to bookCount; 3 to 5, 7 and 8 add to annotationCount; 6 or any other ordinal is
     * ignored. For example, ordinal 1 with count 3 adds 3 to bookCount.
     */
    public void addCount(SynchroType type, int count) {
        switch (type.ordinal()) {
            // book types
            case 0:
            case 1:
            case 2:
                bookCount = bookCount + count;
                break;
            // annotation types
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                annotationCount = annotationCount + count;
                break;
            default:
                break;
        }
    }

    public boolean hasAnnotationChanges() {
        return annotationCount > 0;
    }

    /**
     * Any document type other than ANNOTATION or BOOK gives false.
     */
    public boolean hasChanges(final DocumentType documentType) {
        return (documentType == DocumentType.ANNOTATION && hasAnnotationChanges()) ||
                (documentType == DocumentType.BOOK && bookCount > 0);
    }

    public void reset() {
        bookCount = 0;
        annotationCount = 0;
    }

    @Override
    public String toString() {
        return new StringBuilder()
        .append("ChunkProcessingReport{")
        .append("nbBookObjectsUpdated=").append(bookCount)
        .append(", nbAnnotationObjectsUpdated=").append(annotationCount)
        .append('}').toString();
    }

    /**
     * Builds a report with preset counts; the annotation count comes first in the arguments.
     */
    public SyncChunkReport(int annotationCount, int bookCount) {
        this.annotationCount = annotationCount;
        this.bookCount = bookCount;
    }
}
