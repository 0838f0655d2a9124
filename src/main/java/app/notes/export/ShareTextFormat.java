/*
 * Strategy for grouping notes in the share export: groupKey gives the category title, and
 * isSameGroup tells whether two adjacent notes belong together. BookGrouping groups by the book
 * found for each annotation, and InitialGrouping by the upper-cased first character of the title.
 */
package app.notes.export;

import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchro;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;

import org.apache.commons.lang3.StringUtils;

public interface ShareTextFormat {
    String groupKey(Annotation annotation);

    boolean isSameGroup(Annotation annotation, Annotation annotation2);

    public static class BookGrouping implements ShareTextFormat {

        public final BookInfosRepository repository;

        public BookGrouping(BookInfosRepository repository) {
            this.repository = repository;
        }

        @Override
        public String groupKey(Annotation annotation) {
            BookInfos bookInfos = ((BookSynchro) this.repository).findBookForAnnotation(annotation);
            // Annotations with no book give null, which the HTML builder replaces with a generic
            // label.
            if (bookInfos == null) {
                return null;
            }
            return bookInfos.getTitle();
        }

        @Override
        public boolean isSameGroup(Annotation annotation, Annotation annotation2) {
            // Books are compared by reference, so both lookups must return the same object; two
            // annotations without a book both give null and count as the same group.
            if (((BookSynchro) this.repository).findBookForAnnotation(annotation) == ((BookSynchro) this.repository).findBookForAnnotation(annotation2)) {
                return true;
            }
            return false;
        }
    }

    public static class InitialGrouping implements ShareTextFormat {
        @Override
        public String groupKey(Annotation annotation) {
            String title = annotation.title;
            // A null or empty title becomes a space, so its key is " " instead of a substring
            // failure; "apple" gives "A".
            if (StringUtils.isEmpty(title)) {
                title = " ";
            }
            return title.substring(0, 1).toUpperCase();
        }

        @Override
        public boolean isSameGroup(Annotation annotation, Annotation annotation2) {
            // Both keys are rebuilt on every call, so "apple" and "Avocado" fall in the same
            // group.
            return groupKey(annotation).equals(groupKey(annotation2));
        }
    }
}
