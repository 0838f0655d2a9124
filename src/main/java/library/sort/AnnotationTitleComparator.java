/*
 * Orders annotations by a derived title with a tertiary Collator, breaking ties by id. The title
 * is the annotation's own title; if that is empty, a highlight uses its sectionId abbreviated to
 * 20 chars, and another note with a startPageIndex uses its book's display title. A null
 * annotation gets "".
 */
package library.sort;

import app.annotation.service.BookSynchro;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.NotebookActivity;

import java.text.Collator;

import org.apache.commons.lang3.StringUtils;

public class AnnotationTitleComparator extends AbstractComparator<Annotation> {
    public final Collator collator;
    public final AnnotationSorter.ActivityHost host;

    public AnnotationTitleComparator(AnnotationSorter.ActivityHost host, String label) {
		super(label);
		this.host = host;
		this.collator = Collator.getInstance();
		this.collator.setStrength(Collator.TERTIARY);
	}

	@Override
	public String getSortKey(Annotation annotation) {
		String s = getAnnotationTitle(annotation);
		// For example, a 20-char title becomes its first 13 chars plus "...".
		return s.length() == 0 ? "" : StringUtils.abbreviate(s, 16);
	}

	@Override
	public String getSortText(Annotation annotation) {
		return getAnnotationTitle(annotation);
	}

	public int compare(Annotation a1, Annotation a2) {
		String name1 = getAnnotationTitle(a1);
		String name2 = getAnnotationTitle(a2);
		int compare = collator.compare(name1, name2);
		// Tertiary strength treats case and accent differences as unequal; equal titles then fall
		// back to the ids, which must be non-null.
		return compare == 0 ? a1.id.compareTo(a2.id) : compare;
	}

	public String getAnnotationTitle(Annotation annotation) {
		String s = "";
		if (annotation != null) {
			s = annotation.title;
			if (StringUtils.isEmpty(s)) {
				if (annotation.isHighlight()) {
					s = StringUtils.abbreviate(annotation.sectionId, 20);
				} else if (annotation.startPageIndex != null) {
					BookSynchro bookSynchro = (BookSynchro) ((NotebookActivity) host).getBookRepository();
					BookInfos book = bookSynchro.findBookForAnnotation(annotation);

					if (book != null) {
						s = book.getDisplayTitle();
					}
				}
			}
			if (s == null) {
				s = "";
			}
		}
		return s;
	}
}
