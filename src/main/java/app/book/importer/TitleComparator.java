/*
 * Orders file entries by normalized parent path, then by their own normalized path. An entry with
 * no parent counts as having an empty parent path.
 */
package app.book.importer;

import app.explorer.filesystem.FileEntry;

import common.AnnotationFactory;

import java.util.Comparator;
import org.apache.commons.lang3.ObjectUtils;

/** Sorts entries by parent folder, then by path. */
public final class TitleComparator implements Comparator<FileEntry> {

    /**
     * Stateless, so one shared instance serves every sort.
     */
    public static final TitleComparator INSTANCE = new TitleComparator();

    @Override
    public final int compare(FileEntry i, FileEntry i2) {
        FileEntry parent = i.parent();
        FileEntry parent2 = i2.parent();
        // ObjectUtils.compare sorts null before non-null, so a null normalized path comes first.
        int comparePath = ObjectUtils.compare(parent != null ? AnnotationFactory.normalize(parent.path()) : "", parent2 != null ? AnnotationFactory.normalize(parent2.path()) : "");
        return comparePath == 0 ? ObjectUtils.compare(AnnotationFactory.normalize(i.path()), AnnotationFactory.normalize(i2.path())) : comparePath;
    }
}
