/*
 * Adapts the shared annotation controller to the Readium reader. It casts the reader to
 * ReadiumBookReader, builds bookmarks from the reader's current location JSON, and narrows a
 * book's annotations to one spine item. Page-model readiness needs no work here.
 */
package app.reader.epub3.abr;

import app.page.model.PageModel;

import app.annotation.service.AnnotationService;
import app.annotation.service.AnnotationServiceImpl;
import app.reader.controller.AbstractAnnotationController;
import app.reader.readium.ReadiumBookReader;
import app.reader.readium.ReadingLocation;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.Bookmark;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

/**
 * Annotation controller for the Readium reader.
 */
public class AnnotationRepository extends AbstractAnnotationController {
    public AnnotationRepository(Epub3AbrPresenter bookPresenter) {
        super(bookPresenter);
    }

    @Override
    public ReadiumBookReader getBookReader() {
        return (ReadiumBookReader) super.getBookReader();
    }

    @Override
    public void onPageModelReady(PageModel pageHolder) {

    }

    @Override
    public Bookmark createBookmark(PageModel pageHolder) {
        Bookmark bookmark = new Bookmark();
        bookmark.pageNumber = pageHolder.pageNumber;
        bookmark.startPosition = bookmark.endPosition = pageHolder.href;
        // Both positions end up holding the reader's current href, the JSON stored by
        // AnnotationJsonUpdater, so the bookmark marks a single point.
        bookmark.startPosition = bookmark.endPosition = getBookReader().currentHref;
        return bookmark;
    }


    /**
     * Keeps the book's annotations whose parsed location is valid, lies in spine item idRef and
     * passes the bookmark helper; a null idRef matches only annotations whose idref is also null,
     * because StringUtils.equals treats two nulls as equal.
     */
    public List<Annotation> findAnnotations(String idRef) {
        AnnotationService service = (AnnotationService) getSession();
        BookInfos infos = reader.bookInfos;
        List<Annotation> annotations = ((AnnotationServiceImpl) service).findAllByBook(infos);
        List<Annotation> filtered = new ArrayList<>();
        for (Annotation annotation : annotations) {
            ReadingLocation theirCFI = new ReadingLocation(annotation);
            if (theirCFI.isValid() && StringUtils.equals(idRef, theirCFI.idref) && bookmarkHelper.accepts(annotation)) {
                filtered.add(annotation);
            }
        }
        return filtered;
    }

}
