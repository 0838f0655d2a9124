/*
 * Orders annotations by book. sort groups annotations by startPageIndex, which it uses as a
 * document id, and resolves each group's book. Annotations with no index or an unknown book come
 * first, ordered by content. The remaining books follow in ascending title order, each with its
 * notes in page order. The host must be a NotebookActivity whose repository is a BookSynchro and a
 * GenericDocumentService, because the code casts to these types.
 */
package library.sort;

import app.metadata.cache.DocumentDao;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchro;
import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;
import app.eula.MathUtils;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.NotebookActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Contains various sort order for annotations
 */
public class AnnotationSorter extends AbstractComparator<Annotation> {
    public final TitleComparator<BookInfos> titleComparator;
    public final PositionComparator positionComparator;

	public static class ContentComparator implements Comparator<Annotation> {
		@Override
		public int compare(Annotation a1, Annotation a2) {
			// Uses String.compareTo, so the order is by code point rather than collated.
			String sortText1 = MathUtils.DialogHelper.getContentText(a1, null);
			String sortText2 = MathUtils.DialogHelper.getContentText(a2, null);
			return sortText1.compareTo(sortText2);
		}
	}

	public static class PositionComparator implements Comparator<Annotation> {
		@Override
		public int compare(Annotation a1, Annotation a2) {
			// Equal pages keep their input order, because Collections.sort is stable.
			return Double.compare(a1.pageNumber, a2.pageNumber);
		}
	}

	/** The screen whose notes are sorted: gives the books the notes belong to. */
	public interface ActivityHost {
		BookInfosRepository getBookRepository();
	}

	public final ContentComparator contentComparator;
    public final ActivityHost activity;

	public AnnotationSorter(ActivityHost activity, String label) {
		super(label);
		this.titleComparator = new TitleComparator<>(true, "title_label");
		this.positionComparator = new PositionComparator();
		this.contentComparator = new ContentComparator();
		this.activity = activity;
	}

	@Override
	public String getSortKey(Annotation a) {
		BookSynchro bookSynchro = (BookSynchro) ((NotebookActivity) activity).getBookRepository();
		BookInfos book = bookSynchro.findBookForAnnotation(a);
		// An annotation with no matching book gets an empty key.
		return book == null ? "" : book.getDisplayTitle();
	}

	@Override
	public String getSortText(Annotation a) {
		return getSortKey(a);
	}

	@Override
	public void sort(List<Annotation> annotations) {
        final BookInfosRepository bookRepository = ((NotebookActivity) activity).getBookRepository();

		final MultiValueMap<Integer, Annotation> annotationsPerPath = ListMultiValueMap.createHashed();
		List<Annotation> bookAnnotations = new ArrayList<>();
		for (Annotation annotation : annotations) {
			if (annotation.startPageIndex == null) bookAnnotations.add(annotation); // the map keeps no null key
			else annotationsPerPath.put(annotation.startPageIndex, annotation);
		}

		// The caller's list is emptied and refilled, so the result appears in the same list
		// object.
		annotations.clear();

		List<BookInfos> bookInfosList = new ArrayList<>();

		for (Integer id : annotationsPerPath.keys()) {
			if (id == null) {
				bookAnnotations.addAll(annotationsPerPath.valuesFor(id));
				continue;
			}

			// For example, notes A (no index), B (index 7, page 3), C (index 7, page 1) and D
			// (index 9, no document) end up as A and D by content, then C and B.
			BookInfos b = (BookInfos) ((GenericDocumentService) bookRepository).getDocument(id);
			if (b == null) {
				bookAnnotations.addAll(annotationsPerPath.valuesFor(id));
				continue;
			}
			bookInfosList.add(b);
		}

		Collections.sort(bookAnnotations, contentComparator);
		annotations.addAll(bookAnnotations);
        titleComparator.sort(bookInfosList);
		for (BookInfos bookInfos : bookInfosList) {
			// The lookup uses bookInfos.id, so it must equal the startPageIndex key the group was
			// stored under.
			Collection<Annotation> annotationsForPath = annotationsPerPath.valuesFor(bookInfos.id);
			List<Annotation> sortedAnnotations = new ArrayList<>(annotationsForPath);
			Collections.sort(sortedAnnotations, positionComparator);
			annotations.addAll(sortedAnnotations);
		}

	}

	public int compare(Annotation a1, Annotation a2) {
		BookSynchro bs = (BookSynchro) ((NotebookActivity) activity).getBookRepository();
		BookInfos book1 = bs.findBookForAnnotation(a1);
		BookInfos book2 = bs.findBookForAnnotation(a2);
		// Books are compared by identity. Two null books fall to content order, and two separate
		// BookInfos objects for one book go to the title comparison.
		if (a1 == a2) {
			return 0;
		} else if (book1 == book2) {
            return contentComparator.compare(a1, a2);
        } else if (book1 == null) {
            return -1;
        } else if (book2 == null) {
            return 1;
        } else {
            return titleComparator.compare(book1, book2);
        }
    }
}
